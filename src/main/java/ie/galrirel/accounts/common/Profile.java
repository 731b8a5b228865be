/*
 * Wraps one row of the "profile" entity table together with its ProfileDetail key/value rows,
 * which point back to the profile through their "profile" column. Static finders and lazily
 * registered mapped statements load profiles, and instances delegate state, deletion and saving to
 * the wrapped row. A profile not yet persisted gets its details seeded from the DefaultProfile
 * keys, and save writes the row before those details. setupProfile reads the stored details and
 * pushes the depot, currency, bank and cash entries into SystemInfo and Money.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.nominal.Nominal;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

public class Profile implements BusinessObject {
    private static Logger logger;
    static {
        logger = Logger.getLogger("JData");
    }
    
    /**
     * Names under which the SQL for listUserProfiles and getAllProfiles is registered; each
     * statement is registered only on the first call that finds it missing.
     */
    private static String MS_SELECT_USERS;
    private static String MS_ALL_PROFILES;
    private static EntityTable thisTable;
    /**
     * Cache filled by getDetails; while it is null, saveDetails does nothing, so details are only
     * written after getDetails has been called.
     */
    private List details;
    
    public static final String TYPE_DEPOT = "DEPOT";
    public static final String TYPE_CURRENCY = "CURRENCY";
    public static final String TYPE_BANK = "BANK";
    public static final String TYPE_CASH = "CASH";
    public static final String TYPE_PRINTER = "PRINTER";
    public static final String TYPE_RECEIPT = "RECEIPT";
    private JDataRow myRow;
    
    static {
        Profile.MS_SELECT_USERS = "profile.SELECT_USER_PROFS";
        Profile.MS_ALL_PROFILES = "profile.MS_ALL_PROFILES";
        // "nsuk" is the single primary key column, which findbyPK looks up with an Integer and
        // getNsuk reads as an int.
        final String[] keys = { "nsuk" };
        Profile.thisTable = new EntityTable("profile", Profile.class, keys);
        // profile details refer to their profile through the "profile" column
        final HashMap h = new HashMap();
        h.put("nsuk", "profile");
        // Maps this table's nsuk to the detail's "profile" column, which is how listDetails finds
        // the rows for one profile.
        Profile.thisTable.addRelationship(ProfileDetail.class, h, null);
    }
    
    /**
     * A new profile starts in creation, so cancel deletes it instead of reverting it.
     */
    public Profile() {
        this.myRow = new JDataRow(Profile.thisTable);
        this.myRow.setInCreation(true);
        this.initialise();
    }
    
    /**
     * Wraps a row that already exists; the in-creation flag is left as the row has it.
     */
    public Profile(final JDataRow pRow) {
        this.myRow = pRow;
    }
    
    private void initialise() {
    }
    
    public static final Profile findbyPK(final Integer nsuk) {
        return (Profile)Profile.thisTable.loadbyPK(nsuk);
    }
    
    public static Profile findbyHashMap(final HashMap map, final String modType) {
        return (Profile)Profile.thisTable.loadbyHashMap(map, modType);
    }
    
    public final void setDeleted() {
        this.myRow.setDeleted();
    }
    
    public final void unDelete() {
        this.myRow.unDelete();
    }
    
    public final boolean isDeleted() {
        return this.myRow.isDeleted();
    }
    
    public void setRow(final JDataRow newRow) {
        this.myRow = newRow;
    }
    
    public JDataRow getRow() {
        return this.myRow;
    }
    
    public static EntityTable getET() {
        return Profile.thisTable;
    }
    
    @Override
    public boolean equals(final Object obj) {
        return obj instanceof Profile && this.myRow.equals(((Profile)obj).getRow());
    }
    
    public void revert() {
        this.myRow.revert();
    }
    
    /**
     * A profile still in creation has no earlier state to go back to, so cancelling marks it
     * deleted; otherwise the row reverts its changes.
     */
    public final void cancel() {
        if (this.isInCreation()) {
            this.setDeleted();
        }
        else {
            this.revert();
        }
    }
    
    /**
     * Runs the same checks as save and clears the in-creation flag, but snapshots the row instead
     * of calling its save and does not touch the details.
     */
    public final void virtualSave() throws JDataUserException {
        this.readyToSave();
        this.myRow.setInCreation(false);
        this.myRow.snapShot();
    }
    
    public final int getNsuk() {
        return this.myRow.getInt("nsuk");
    }
    
    public final String getName() {
        return this.myRow.getString("name");
    }
    
    public final void setName(final String name) {
        this.myRow.setString("name", name);
    }
    
    public final boolean isnullName() {
        return this.myRow.getColumnValue("name") == null;
    }
    
    public final boolean isInCreation() {
        return this.myRow.isInCreation();
    }
    
    public boolean isPersistent() {
        return this.myRow.isPersistent();
    }
    
    private final void readyToSave() throws JDataUserException {
    }
    
    /**
     * The row is saved before the details because saveDetails stamps each new detail with getNsuk
     * from this row.
     */
    public final void save() throws JDataUserException {
        this.readyToSave();
        this.myRow.save();
        this.saveDetails();
    }
    
    @Override
    public String toString() {
        return this.myRow.toString();
    }
    
    /**
     * Returns the profiles linked to operator empNo through user_profile, sorted by profile name.
     */
    public static final List listUserProfiles(final int empNo) {
        if (!MappedStatement.isRegisteredMS(Profile.MS_SELECT_USERS)) {
            MappedStatement.registerMS(Profile.MS_SELECT_USERS, "select *  from user_profile UP, profile P where P.nsuk = UP.profile and UP.operator = :user order by P.name");
        }
        final MappedStatement ms = MappedStatement.getRegisteredMS(Profile.MS_SELECT_USERS);
        ms.setInt("user", empNo);
        return Profile.thisTable.buildListFromPS(ms.getPS());
    }
    
    public static final List getAllProfiles() {
        if (!MappedStatement.isRegisteredMS(Profile.MS_ALL_PROFILES)) {
            MappedStatement.registerMS(Profile.MS_ALL_PROFILES, "select * from Profile");
        }
        final MappedStatement ms = MappedStatement.getRegisteredMS(Profile.MS_ALL_PROFILES);
        return Profile.thisTable.buildListFromPS(ms.getPS());
    }
    
    public final List listDetails() {
        return this.myRow.getRelations(ProfileDetail.class);
    }
    
    /**
     * A persistent profile loads its stored detail rows, and an unsaved one gets fresh defaults;
     * whichever list is built first is cached and returned on every later call.
     */
    public final List getDetails() {
        if (this.details != null) {
            return this.details;
        }
        if (this.isPersistent()) {
            this.details = this.myRow.getRelations(ProfileDetail.class);
        }
        else {
            this.details = this.createNewDetails();
        }
        return this.details;
    }
    
    public void saveDetails() throws JDataUserException {
        if (this.details == null) {
            return;
        }
        // A new detail is given this profile's key and saved; any detail whose row is still dirty
        // is then saved as well.
        for (int i = 0; i < this.details.size(); ++i) {
            final ProfileDetail prd = (ProfileDetail)this.details.get(i);
            if (!prd.isPersistent()) {
                prd.setProfile(this.getNsuk());
                prd.save();
            }
            if (prd.getRow().isDirty()) {
                prd.save();
            }
        }
    }
    
    /**
     * Builds one unsaved ProfileDetail per DefaultProfile entry, copying its key name and value;
     * nothing reaches the database until saveDetails.
     */
    private List createNewDetails() {
        final Vector newDetails = new Vector(0, 1);
        final List profileEntries = DefaultProfile.getAllKeys();
        for (int i = 0; i < profileEntries.size(); ++i) {
            final DefaultProfile dp = (DefaultProfile)profileEntries.get(i);
            final ProfileDetail pd = new ProfileDetail();
            pd.setKeyName(dp.getKeyName());
            pd.setKeyValue(dp.getKeyValue());
            newDetails.add(pd);
        }
        return newDetails;
    }
    
    /**
     * The value must parse as a short: "3" loads Depot 3, while "abc" or "40000" raises
     * NumberFormatException, which is rethrown as JDataRuntimeException.
     */
    private final void setupProfileDepot(final String entry) {
        try {
            SystemInfo.setDepot(Depot.findbyPK(Short.parseShort(entry)));
        }
        catch (NumberFormatException nfe) {
            throw new JDataRuntimeException("Cannot handle Depot [" + entry + "]");
        }
    }
    
    /**
     * The Nominal lookup result is discarded; only NumberFormatException is caught, and the entry
     * string itself becomes the bank account.
     */
    private final void setupProfileBankAccount(final String entry) {
        try {
            Nominal.findbyPK(entry);
            SystemInfo.setBankAccount(entry);
        }
        catch (NumberFormatException nfe) {
            throw new JDataRuntimeException("Cannot handle Bank Account [" + entry + "]");
        }
    }
    
    private final void setupProfileCashAccount(final String entry) {
        try {
            Nominal.findbyPK(entry);
            SystemInfo.setCashAccount(entry);
        }
        catch (NumberFormatException nfe) {
            throw new JDataRuntimeException("Cannot handle Bank Account [" + entry + "]");
        }
    }
    
    /**
     * Sets the base currency in both Money and SystemInfo so that the two hold the same value.
     */
    private final void setupProfileCurrency(final String entry) {
        Profile.logger.info("Base Currency set to [" + entry + "]");
        Money.setBaseCurrency(entry);
        SystemInfo.setBaseCurrency(entry);
    }
    
    private final void setupProfilePrinter(final String entry) {
    }
    
    private final void setupProfileReceipt(final String entry) {
    }
    
    /**
     * Key names must match the TYPE_ constants exactly, and unknown keys are skipped. Details are
     * applied in list order, so a later detail with the same key replaces the earlier one's
     * setting. This method goes through listDetails, not the cached list from getDetails.
     */
    public final void setupProfile() {
        for (final ProfileDetail detail : (List<ProfileDetail>)this.listDetails()) {
            if (Profile.TYPE_DEPOT.equals(detail.getKeyName())) {
                this.setupProfileDepot(detail.getKeyValue());
            }
            else if (Profile.TYPE_CURRENCY.equals(detail.getKeyName())) {
                this.setupProfileCurrency(detail.getKeyValue());
            }
            else if (Profile.TYPE_BANK.equals(detail.getKeyName())) {
                this.setupProfileBankAccount(detail.getKeyValue());
            }
            else if (Profile.TYPE_CASH.equals(detail.getKeyName())) {
                this.setupProfileCashAccount(detail.getKeyValue());
            }
            else if (Profile.TYPE_PRINTER.equals(detail.getKeyName())) {
                this.setupProfilePrinter(detail.getKeyValue());
            }
            else {
                if (!Profile.TYPE_RECEIPT.equals(detail.getKeyName())) {
                    continue;
                }
                this.setupProfileReceipt(detail.getKeyValue());
            }
        }
    }
    
    /**
     * Returns the value of the first detail whose name equals keyName, or null if none does; a
     * null keyName throws NullPointerException when any detail exists.
     */
    public final String getValue(final String keyName) {
        for (final ProfileDetail entry : (List<ProfileDetail>)this.listDetails()) {
            if (keyName.equals(entry.getKeyName())) {
                return entry.getKeyValue();
            }
        }
        return null;
    }
}
