package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * A detail of a price list (table pricelist_detail; column pricelist refers to pricelist.nsuk):
 * either a product, by its code (product), or a product type (product_type = product_type.nsuk).
 */
public class PriceListDetail implements BusinessObject {
    private static final String MS_BY_PRICELIST = "pricelist_detail.BY_PRICELIST";
    private static EntityTable thisTable;
    private JDataRow myRow;

    static {
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("pricelist_detail", PriceListDetail.class, pks);
        MappedStatement.registerMS(MS_BY_PRICELIST, "select * from pricelist_detail where pricelist = :pricelist order by nsuk");
        // a new detail saved with its price list takes the list's nsuk
        HashMap h = new HashMap();
        h.put("nsuk", "pricelist");
        PriceList.getET().addRelationship(PriceListDetail.class, h, null);
    }

    public PriceListDetail() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
    }

    public PriceListDetail(JDataRow row) {
        myRow = row;
    }

    /** The details of the price list nsuk. */
    public static List listDetails(int pricelist) {
        HashMap hm = new HashMap();
        hm.put("pricelist", Integer.valueOf(pricelist));
        return thisTable.buildList(hm, MS_BY_PRICELIST);
    }

    /** A new, unsaved detail for the same product or product type, not yet tied to a price list. */
    public PriceListDetail copy() {
        PriceListDetail out = new PriceListDetail();
        out.setProdCode(getProdCode());
        out.myRow.setInteger("product_type", (Integer) myRow.getColumnValue("product_type"));
        return out;
    }

    public JDataRow getRow() {
        return myRow;
    }

    public final String getProdCode() {
        return myRow.getString("product");
    }

    public final void setProdCode(String val) {
        myRow.setString("product", val);
    }

    public final boolean isnullProduct() {
        return myRow.getColumnValue("product") == null;
    }

    public final int getProductType() {
        return myRow.getInt("product_type");
    }

    public final void setProductType(int val) {
        myRow.setInt("product_type", val);
    }

    public final boolean isnullProductType() {
        return myRow.getColumnValue("product_type") == null;
    }

    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    public final void save() throws JDataUserException {
        myRow.save();
    }

    public final void setDeleted() {
        myRow.setDeleted();
    }
}
