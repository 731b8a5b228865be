package ie.galrirel.JData;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.accounts.common.Profile;

import org.junit.Test;

/** A JData row through Profile: insert with the serial filled back, revert, update, delete. */
public class JDataRowTest {

    @Test
    public void saveRevertAndDelete() throws Exception {
        TestDb.clear("profile_detail", "profile");  // other tests insert profiles with fixed serials
        Profile p = new Profile();
        p.setName("Office");
        p.save();
        int nsuk = p.getNsuk();
        assertTrue(p.isPersistent());
        assertEquals("Office", TestDb.value("select name from profile where nsuk = ?", nsuk));

        p.setName("Changed");
        p.revert();
        assertEquals("Office", p.getName());
        assertFalse(p.getRow().isDirty());

        Profile loaded = Profile.findbyPK(nsuk);
        assertEquals(p, loaded);
        loaded.setName("Yard");
        loaded.save();
        assertEquals("Yard", TestDb.value("select name from profile where nsuk = ?", nsuk));

        loaded.setDeleted();
        loaded.save();
        assertNull(TestDb.value("select name from profile where nsuk = ?", nsuk));
        try {
            Profile.findbyPK(nsuk);
            fail("found a deleted profile");
        } catch (JDataNotFoundException e) {
            // the finders' callers catch this
        }
    }
}
