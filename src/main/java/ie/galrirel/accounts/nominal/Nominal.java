/*
 * Wraps one row of the nominal table, keyed by an integer code. Lookups accept the code as text
 * and convert it.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * A nominal account (table nominal, numeric key cod).
 */
public class Nominal implements BusinessObject {
    private static EntityTable thisTable;
    private JDataRow myRow;

    static {
        String[] pks = {"cod"};
        thisTable = new EntityTable("nominal", Nominal.class, pks);
    }

    public Nominal(JDataRow row) {
        myRow = row;
    }

    /** The account code is numeric: any other text throws NumberFormatException. */
    public static Nominal findbyPK(String cod) {
        // The text is parsed with Integer.valueOf: "4000" becomes 4000 and "-5" is accepted, but
        // surrounding spaces such as " 4000" throw.
        return (Nominal) thisTable.loadbyPK(Integer.valueOf(cod));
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
