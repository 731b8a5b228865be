package ie.jpoint.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * A tender (table tender, key cod), kept in step with the price list of the same cod:
 * description and allow_disc "Y"/"N".
 */
public class Tender implements BusinessObject {
    private static EntityTable thisTable;
    private JDataRow myRow;

    static {
        String[] pks = {"cod"};
        thisTable = new EntityTable("tender", Tender.class, pks);
    }

    public Tender() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
    }

    public Tender(JDataRow row) {
        myRow = row;
    }

    /** Throws JDataNotFoundException when there is no tender with that cod. */
    public static Tender findbyPK(String cod) {
        return (Tender) thisTable.loadbyPK(cod);
    }

    public final void setCod(String val) {
        myRow.setString("cod", val);
    }

    public final void setDescription(String val) {
        myRow.setString("description", val);
    }

    public final void setAllowDisc(String val) {
        myRow.setString("allow_disc", val);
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
