/*
 * Wraps one profile_detail row, a key and its value owned by a profile. A new entry is built with
 * the no-argument constructor, given its profile, key and value through the setters, then saved.
 * Rows read from the table come in through the row constructor.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * One key/value entry of a profile (table profile_detail, column profile refers to profile.nsuk).
 */
public class ProfileDetail implements BusinessObject {
    private static EntityTable thisTable;
    private JDataRow myRow;

    static {
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("profile_detail", ProfileDetail.class, pks);
    }

    public ProfileDetail() {
        // A fresh row is marked as in creation, unlike rows handed to the other constructor.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
    }

    public ProfileDetail(JDataRow row) {
        myRow = row;
    }

    public JDataRow getRow() {
        return myRow;
    }

    public final void setProfile(int profile) {
        // Takes the owning profile's nsuk. Nothing here sets it automatically, so a new entry
        // needs it set before save.
        myRow.setInt("profile", profile);
    }

    public final String getKeyName() {
        return myRow.getString("key_name");
    }

    public final void setKeyName(String keyName) {
        myRow.setString("key_name", keyName);
    }

    public final String getKeyValue() {
        return myRow.getString("key_value");
    }

    public final void setKeyValue(String keyValue) {
        myRow.setString("key_value", keyValue);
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
