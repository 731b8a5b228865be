/*
 * Wraps one row of the default_profile table and gives read access to its key and value. Rows are
 * loaded only through the row constructor, from getAllKeys or the framework. getAllKeys runs the
 * mapped statement named default_profile.SELECT_ALL, which this class does not register.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.List;

/**
 * A key with its default value (table default_profile); a new profile is seeded from these.
 */
public class DefaultProfile implements BusinessObject {
    private static EntityTable thisTable;
    private JDataRow myRow;

    static {
        // Rows are identified by key_name alone, so the key name is also the lookup key.
        String[] pks = {"key_name"};
        thisTable = new EntityTable("default_profile", DefaultProfile.class, pks);
    }

    public DefaultProfile(JDataRow row) {
        myRow = row;
    }

    public static List getAllKeys() {
        // The null parameter map means the statement is run without named parameters.
        return thisTable.buildList(null, "default_profile.SELECT_ALL");
    }

    public final String getKeyName() {
        return myRow.getString("key_name");
    }

    public final String getKeyValue() {
        return myRow.getString("key_value");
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
