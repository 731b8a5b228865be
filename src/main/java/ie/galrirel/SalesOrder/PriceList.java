/*
 * Wraps one pricelist row and keeps a price list's product details and rental rates in step with
 * the database. The detail and rate lists load lazily through listDetails and listRentalRates, and
 * they must be loaded before anything is added to them. Removing a saved detail or rate queues it
 * in a pending-delete list. save() first deletes the queued rows, then writes or deletes the
 * Tender with the same code, then saves the row together with both lists. revertBack drops the
 * loaded lists and the queued deletes, so the next access reloads them.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSComboBoxModel;
import ie.jpoint.hire.Tender;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PriceList implements BusinessObject {

    /**
     * The wrapped row, which holds every column value. Each getter and setter below reads or
     * writes it by column name.
     */
    private JDataRow myRow = null;
    /**
     * Shared by every instance. It is set up once in the static block with nsuk as the only
     * primary key.
     */
    private static EntityTable thisTable;

    private static final String MS_FIND_BY_CODE = "pricelist.FIND_BY_CODE";

    /**
     * Null until listDetails runs. After that it is the working list that save() passes to
     * saveWithDetails.
     */
    private List details = null;
    /**
     * Details that were removed but already exist in the database; save() deletes them and then
     * empties this list.
     */
    private List deleted_details = new Vector();

    /**
     * Same lazy pattern as details: null until listRentalRates fills it.
     */
    private List charge_rates = null;
    private List deleted_crates = new Vector();

    static {
        // nsuk is the key used by findbyPK, getNsuk and the parent-list query.
        String[] pks = {"nsuk"};

        thisTable = new EntityTable("pricelist", PriceList.class, pks);

        HashMap hm = new HashMap();

        // Setup a potential MappedStatement
        MappedStatement.registerMS("pricelist.SELECT_PARENT_LIST",
                "select * from pricelist where nsuk <> :nsuk ");

    }

    /**
     * Creates a new empty object with default values
     */
    public PriceList() {
        // A brand-new row is marked as in creation, so cancel() marks it deleted instead of
        // reverting it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Creates a new object using an existing row
     *
     * @param r JDataRow
     */
    public PriceList(JDataRow r) {
        // Wraps a row that already exists, so the row is neither marked as in creation nor
        // initialised.
        myRow = r;
    }

    /**
     * Initialise an object with default values for columns etc..
     */
    private void initialise() {
    }

    public final static PriceList findbyPK(Integer nsuk) {
        return(PriceList)thisTable.loadbyPK(nsuk);
    }
    public static PriceList findbyHashMap(HashMap pks, String MSName) {
        return(PriceList)thisTable.loadbyHashMap(pks,MSName);
    }

    public final void setDeleted(){myRow.setDeleted();}
    public final void unDelete(){myRow.unDelete();}
    public final boolean isDeleted(){return myRow.isDeleted();}
    public void setRow(JDataRow val){this.myRow = val;}
    public JDataRow getRow(){return myRow;}
    public static EntityTable getET(){return thisTable;}
    public boolean equals(Object obj){return obj instanceof PriceList && this.myRow.equals(((PriceList)obj).getRow());}
    public void revert(){this.myRow.revert();}

    /**
     * A list that was never saved is dropped by marking it deleted. A saved one has its row
     * reverted to its last snapshot.
     */
    public final void cancel(){
        if(isInCreation()){
            this.setDeleted();
        }else{
            revert();
        }
    }

    /**
     * Clearing the in-creation flag means a later cancel() reverts to this point rather than
     * deleting the list. Nothing is written to the database here.
     */
    public final void virtualSave()throws JDataUserException{
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    
    public final String getCod() {
    return myRow.getString("cod");
}
public final void setCod(String val) {
    myRow.setString("cod",val);
}
/**
 * Holds 1 for discountable; isDiscountable treats any other value as not discountable.
 */
public final short getDiscountable() {
    return myRow.getshort("discountable");
}
public final void setDiscountable(short val) {
    myRow.setshort("discountable",val);
}
public final String getDescription() {
    return myRow.getString("description");
}
public final void setDescription(String val) {
    myRow.setString("description",val);
}
public final int getNsuk() {
    return myRow.getInt("nsuk");
}
public final int getParent() {
    return myRow.getInt("parent");
}
public final void setParent(int val) {
    myRow.setInt("parent",val);
}
public final void setParent(Integer val) {
    myRow.setInteger("parent",val);
}
    public final boolean isnullParent(){
    if(myRow.getColumnValue("parent") == null)return true;
    return false;
}


    public final boolean isInCreation(){return myRow.isInCreation();}
    public boolean isPersistent(){return myRow.isPersistent();}

    private final void readyToSave()throws JDataUserException{
        
    }

    /**
     * Only rows that are already in the database and not yet marked deleted get deleted and saved.
     * Unsaved entries are simply discarded when the list is cleared.
     */
    private final void removeDeleted(List delList)throws JDataUserException{
        Iterator it = delList.iterator();
        while(it.hasNext()){
            BusinessObject bo = (BusinessObject)it.next();
            if(bo.isPersistent()){// has been saved to the db
                if(!bo.isDeleted()){ // isn't logcally deleted
                    bo.setDeleted();
                    bo.save();
                }
            }
        }
        delList.clear();
    }

    public final void save()throws JDataUserException{
        readyToSave();

        // Queued deletes are processed before the Tender sync and before the row save, so removed
        // rates and details are gone from the database first.
        removeDeleted(deleted_crates);
        removeDeleted(deleted_details);

        // Keep the matching Tender in step with this price list
        Tender tndr = null;
        try{
            // When no Tender has this code, a new one is built with the code copied over. It is
            // only written if this list is not deleted.
            tndr = Tender.findbyPK(this.getCod());
        }catch(JDataNotFoundException jde){
            tndr = new Tender();
            tndr.setCod(this.getCod());
        }
        if(!this.isDeleted()){
            
        tndr.setDescription(this.getDescription());
        // The short discountable flag is turned into the Tender's Y/N form: 1 gives "Y" and any
        // other value gives "N".
        if(this.getDiscountable() == 1)
            tndr.setAllowDisc("Y");
        else
            tndr.setAllowDisc("N");
        tndr.save();
        }else{
            // A deleted price list removes its Tender only if that Tender was already saved; a
            // Tender that was just built is never written.
            if(tndr.isPersistent()){
                tndr.setDeleted();
                tndr.save();
            }
        }


        // Both lists are passed as they stand, including null for any list that was never loaded.
        myRow.saveWithDetails(new List[]{details, charge_rates});

    }

    public String toString(){
        return myRow.toString();
    }

    /**
     * Provides a list of all objects
     *
     * @return all price lists
     */
    public final static List listAll() {
        return thisTable.buildList(null,"pricelist.SELECT_ALL");
    }
    
    /**
     * Builds a combo of codes from every other price list, excluding this one by its nsuk, to
     * choose a parent from.
     */
    public DCSComboBoxModel getParentCBM() {
        HashMap hm = new HashMap();
        hm.put("nsuk", new Integer(this.getNsuk()));
        return Helper.buildCBM(thisTable.buildList(hm,
                "pricelist.SELECT_PARENT_LIST"), "cod");
    }
    
    public static final DCSComboBoxModel getComboModel(){
        return thisTable.getComboModel("cod",true);
    }
    
    public static DCSComboBoxModel getCBMpk(){
        // Same as getCBMpkAll, but with a blank entry with a null key inserted at position 0.
        DCSComboBoxModel dcm = thisTable.getComboModel("cod", false);
        dcm.insertElementAt("",null,0);
        return dcm;
    }
    
    public static DCSComboBoxModel getCBMpkAll(){
        return thisTable.getComboModel("cod", false);
    }
    
    public static String getDescription(Integer nsuk){
        return findbyPK(nsuk).getDescription();
    }
    public static String getDescription(int nsuk){
        return findbyPK(new Integer(nsuk)).getDescription();
    }    
    
    public static PriceList findByCode(String code){
        // The find-by-code statement is generated from the cod column the first time it is used
        // and then reused.
        if (MappedStatement.isRegisteredMS(MS_FIND_BY_CODE) == false){
            String[] fields = {"cod"};
            thisTable.generateMSfromArray(MS_FIND_BY_CODE, fields, null, null);
        }
        HashMap hm = new HashMap();
        hm.put("cod", code);

        return PriceList.findbyHashMap(hm, MS_FIND_BY_CODE);
    }
    
    public final boolean isDiscountable() {
        return getDiscountable() == 1;
    }
    
    public final void setDiscountable(boolean b) {
        // true is stored as 1 and false as 0, matching isDiscountable.
        setDiscountable(b ? (short) 1 : (short) 0);
    }
    
    /** 
     * Return the list of details for this PriceList
     */
    public List listDetails() {
        if (details == null) {
            // A list that is not yet persistent starts with an empty Vector rather than querying
            // the database.
            if (isPersistent()) { // pricelist may not exist at all yet
                details = PriceListDetail.listDetails(this.getNsuk());
            } else {
                details = new Vector();
            }
            
        }
        return details;
    }
    
    /**
     * Add a new PricelistDetail to this PriceList
     */
    public void addDetail(PriceListDetail det) {
        // details is null until listDetails has run, so that call must come first.
        details.add(det);
    }
    
    public void removeDetail(PriceListDetail det) {
        // A detail that is not in the list is rejected with an exception rather than being
        // ignored.
        if (details.contains(det) == false) {
            throw new JDataRuntimeException("detail not in details list");
        }
        details.remove(det);
        
        // Unsaved details are just dropped. Saved ones are queued so save() deletes them from the
        // database.
        if (det.isPersistent()) { 
            //if the detail is in the database then move to delete list
            deleted_details.add(det);
        }
    }
    
    /**
     * Unlike revert(), this also discards the loaded detail and rate lists and the queued deletes.
     * Nothing removed since the last save gets deleted, and the lists reload on next access.
     */
    public void revertBack() {
        details = null;
        deleted_details = new Vector();
        
        charge_rates = null;
        deleted_crates = new Vector();
        
        revert();
    }
    
    /**
     * Does the pricelist contain a detail row for the product code?
     */
    private boolean hasProduct(String code) {
        // A null code is rejected up front. Otherwise the scan loads the details if needed and
        // stops at the first detail with an equal product code.
        if (code== null) {
            throw new JDataRuntimeException("Cannot search for null Product Code");
        }
        Iterator it = listDetails().iterator();
        PriceListDetail pd;
        while (it.hasNext()) {
            pd = (PriceListDetail)it.next();
            if (code.equals(pd.getProdCode()) ) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Does the pricelist contain a detail row for the product group?
     */
    private boolean hasProductType(int id) {
        Iterator it = listDetails().iterator();
        PriceListDetail pd;
        while (it.hasNext()) {
            pd = (PriceListDetail)it.next();
            if (id == pd.getProductType()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Check if the pricelist being edited contains a reference to the passed in detail.
     */
    public boolean hasDetail(PriceListDetail pl) {
        // A detail must set exactly one of product or product type. For example, product set with
        // no type searches by product code, and both null or both set throws.
        if (pl.isnullProduct() && pl.isnullProductType()) {
            throw new JDataRuntimeException("Cannot search for Pricelistdetail, both keys are null");
        }
        if (pl.isnullProduct() == false && pl.isnullProductType() == false) {
            throw new JDataRuntimeException("Cannot search for Pricelistdetail, both keys are NOT null");
        }
        
        if (pl.isnullProduct() == false) {
            return hasProduct(pl.getProdCode());
        } else {
            return hasProductType(pl.getProductType());
        }
    }
    
    public List listRentalRates() {
        if (charge_rates == null) {
            if (isPersistent()) {
                // The source of the rates depends on the contract style: ChargeRate rows are
                // looked up by nsuk, and Hrates rows by this list's cod.
                if (SystemConfiguration.usingNewContractStyle()) {
                    charge_rates = ie.jpoint.hire.ChargeRate.listPriceList(getNsuk());
                } else {
                    charge_rates = ie.jpoint.hire.Hrates.listTender(getCod());
                }
            } else {
                charge_rates = new Vector();
            }
        }
        return charge_rates;
    }
    
    public void addRentalRate(ie.jpoint.hire.RentalRate rt) {
        // charge_rates is null until listRentalRates has run, so that call must come first.
        charge_rates.add(rt);
    }
    
    public void removeRentalRate(ie.jpoint.hire.RentalRate rt) {
        if (charge_rates.contains(rt) == false) {
            throw new JDataRuntimeException("rate not in charge_rates list");
        }
        charge_rates.remove(rt);
        // Same queueing rule as removeDetail: only rates already in the database are kept for
        // deletion on save().
        if (rt.isPersistent()) { //if the rate is in the database then move to delete list
            deleted_crates.add(rt);
        }
    }
    
    /**
     * Does this price list allready contain a rate for that product type
     */
    public boolean hasRentalRate(String prod_type) {
        // Compares prod_type with each rate's getPdesc value, so prod_type must not be null.
        Iterator it = listRentalRates().iterator();
        ie.jpoint.hire.RentalRate rt;
        while (it.hasNext()) {
            rt = (ie.jpoint.hire.RentalRate)it.next();
            if (prod_type.equals(rt.getPdesc()) ) {
                return true;
            }
        }
        return false;
    }

    public static PriceList findbyPK(int key){
        return findbyPK(new Integer(key));
    }
    
    public PriceList copy() {
        // Only the discountable flag and copies of the rates and details carry over. The code,
        // description and parent are left at their defaults on the new list.
        PriceList out = new PriceList();
        out.setDiscountable( this.isDiscountable() );

        // Calling these on the new list makes both lists non-null before the add calls below,
        // which would otherwise hit null lists.
        out.listDetails();
        out.listRentalRates();
        
        Iterator it_crates = this.listRentalRates().iterator();
        while (it_crates.hasNext()) {
            ie.jpoint.hire.RentalRate existing = (ie.jpoint.hire.RentalRate)it_crates.next();
            ie.jpoint.hire.RentalRate rr = existing.copy();
            out.addRentalRate(rr);
        }
        
        
        Iterator it_details = this.listDetails().iterator();
        while (it_details.hasNext()) {
            PriceListDetail existing = (PriceListDetail)it_details.next();
            PriceListDetail pd = existing.copy();
            out.addDetail(pd);
        }
        return out;
    }

    
}
