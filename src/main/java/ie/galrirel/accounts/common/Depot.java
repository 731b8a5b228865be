/*
 * Wraps one depot row, keyed by a short code. Lookups load one depot by code or list every depot
 * in code order for a combo box model. Equality and hashing both delegate to the row, so a depot
 * taken from a combo model's shadow can be matched against one loaded separately.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSComboBoxModel;

/**
 * A depot (table depot, key cod).
 */
public class Depot implements BusinessObject {
    private static final String MS_ALL = "depot.SELECT_ALL_BY_COD";
    private static EntityTable thisTable;
    private JDataRow myRow;

    static {
        String[] pks = {"cod"};
        thisTable = new EntityTable("depot", Depot.class, pks);
        // Registered in the static initializer, so the statement exists before getCBM can run.
        MappedStatement.registerMS(MS_ALL, "select * from depot order by cod");
    }

    public Depot(JDataRow row) {
        myRow = row;
    }

    public static Depot findbyPK(Short cod) {
        return (Depot) thisTable.loadbyPK(cod);
    }

    /** The depot descriptions in code order, each with its Depot as shadow. */
    public static DCSComboBoxModel getCBM() {
        // Each entry shows the descr column; the list order from MS_ALL becomes the combo order.
        return Helper.buildCBM(thisTable.buildList(null, MS_ALL), "descr");
    }

    public static String getDescription(Short cod) {
        // Reads descr from the depot that findbyPK loads, so it depends on that lookup finding a
        // row for the code.
        return findbyPK(cod).getDescription();
    }

    public JDataRow getRow() {
        return myRow;
    }

    public final short getCod() {
        return myRow.getshort("cod");
    }

    public final String getDescription() {
        return myRow.getString("descr");
    }

    /** Depots are equal when their rows are (same cod): combo models select a depot by its shadow. */
    public boolean equals(Object obj) {
        return obj instanceof Depot && myRow.equals(((Depot) obj).getRow());
    }

    public int hashCode() {
        // Delegates to the row, as equals does, so equal depots hash alike and behave consistently
        // as map or set keys.
        return myRow.hashCode();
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
