/*
 * Wraps one row of the vat table, keyed by a short code. It supplies the percentage rate that
 * Money multiplies by for VAT and VAT-inclusive values.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;

/**
 * A VAT rate by code (table vat, key cod). The rate is a percentage, e.g. 13.50.
 */
public class Vat implements BusinessObject {
    private static EntityTable thisTable;
    private JDataRow myRow;

    static {
        String[] pks = {"cod"};
        thisTable = new EntityTable("vat", Vat.class, pks);
    }

    public Vat(JDataRow row) {
        myRow = row;
    }

    /** Throws JDataNotFoundException when there is no such code. */
    public static Vat findbyPK(short cod) {
        // The primitive code is boxed as a Short, the key type this table is looked up with.
        return (Vat) thisTable.loadbyPK(Short.valueOf(cod));
    }

    public final short getCod() {
        return myRow.getshort("cod");
    }

    public final BigDecimal getRate() {
        // The column is cast to BigDecimal. A null rate comes back as null, and Money's arithmetic
        // on it would throw NullPointerException.
        return (BigDecimal) myRow.getColumnValue("rate");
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
