/*
 * Tests DlgUserProfile with two operators. One has a single profile, which the dialog returns at
 * once. The other has two profiles, so no profile is chosen until one is picked from the list and
 * OK is clicked.
 */
package ie.galrirel.accounts.common;

import static org.junit.Assert.*;

import ie.galrirel.JData.Configuration;
import ie.galrirel.TestDb;

import javax.swing.ListModel;

import org.junit.Test;

/** The profile offered: the operator's only one at once, else a choice among his own. */
public class DlgUserProfileTest {

    @Test
    public void oneProfileIsTakenSeveralAreOffered() throws Exception {
        Configuration.create("config.ini");
        TestDb.clear("user_profile", "profile", "operator");
        // Operator 1 holds profile 11. Operator 2 holds profiles 12 and 13, and profile 11 belongs
        // to someone else, so it must not be offered to operator 2.
        TestDb.exec("INSERT INTO operator (nsuk, login, name) VALUES (1, 'one', 'One'), (2, 'several', 'Several')");
        TestDb.exec("INSERT INTO profile (nsuk, name) VALUES (11, 'Alpha'), (12, 'Gamma'), (13, 'Beta')");
        TestDb.exec("INSERT INTO user_profile (profile, operator) VALUES (11, 1), (12, 2), (13, 2)");

        assertEquals("Alpha", new DlgUserProfile(Operator.findbyLogin("one")).getProfile().getName());

        DlgUserProfile dlg = new DlgUserProfile(Operator.findbyLogin("several"));
        assertNull(dlg.getProfile());
        ListModel names = dlg.lstProfiles.getModel();
        assertEquals(2, names.getSize());
        // The names are listed alphabetically, so Beta (13) comes before Gamma (12) whatever the
        // key order.
        assertEquals("Beta", names.getElementAt(0));
        assertEquals("Gamma", names.getElementAt(1));
        // Index 1 is Gamma, so OK returns profile 12.
        dlg.lstProfiles.setSelectedIndex(1);
        dlg.btnOK.doClick();
        assertEquals(12, dlg.getProfile().getNsuk());
        dlg.dispose();
    }
}
