/*
 * Tests that Profile.setupProfile throws JDataRuntimeException with the expected message when a
 * profile's DEPOT or BANK detail value is not numeric. Each bad value is stored on its own
 * profile, so each failure is checked separately.
 */
package ie.galrirel.accounts.common;

import static org.junit.Assert.*;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.TestDb;

import org.junit.Test;

/** setupProfile refuses a depot or an account that is not a number, with the code's message. */
public class ProfileTest {

    @Test
    public void setupProfileRejectsNonNumericDepotAndAccount() throws Exception {
        Configuration.create("config.ini");
        TestDb.clear("profile_detail", "profile");
        TestDb.exec("INSERT INTO profile (nsuk, name) VALUES (21, 'Bad depot'), (22, 'Bad bank')");
        // Profile 21 has a non-numeric DEPOT, and profile 22 has a non-numeric BANK. Each has no
        // other detail row.
        TestDb.exec("INSERT INTO profile_detail (profile, key_name, key_value) VALUES (21, 'DEPOT', 'abc'), (22, 'BANK', 'x12')");

        assertSetupFails(21, "Cannot handle Depot [abc]");
        assertSetupFails(22, "Cannot handle Bank Account [x12]");
    }

    private static void assertSetupFails(int nsuk, String message) {
        try {
            // The profile is loaded by an Integer key, and its setupProfile must throw.
            Profile.findbyPK(Integer.valueOf(nsuk)).setupProfile();
            fail("accepted: " + message);
        }
        catch (JDataRuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
