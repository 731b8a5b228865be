/*
 * Drives the desktop's start-up end to end against the test database. The profile that is applied
 * and the profile assignment are seeded first. The constructor runs on its own thread so that the
 * test thread stays free to find and answer the login and profile dialogs it shows. Once that
 * thread is joined, the test checks the values the chosen profile put into SystemInfo, the frame
 * size, the External Reports menu and the About window.
 */
package ie.galrirel.hire;

import static ie.galrirel.SwingProbe.*;
import static org.junit.Assert.*;

import ie.galrirel.JData.Configuration;
import ie.galrirel.TestDb;
import ie.galrirel.accounts.common.DlgLogin;
import ie.galrirel.accounts.common.DlgUserProfile;
import ie.galrirel.accounts.common.SystemInfo;

import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;

import org.junit.Test;

/** The desktop's start: login (wrong, then right password), profile choice, profile applied, menus, About. */
public class frmPlantListDesktopTest {

    @Test
    public void startLogsInPicksProfileAndOpensMenus() throws Exception {
        Configuration.create("config.ini");
        // Clearing user_profile leaves the operator with no profile of his own, which is why both
        // profiles are offered later.
        TestDb.clear("user_profile", "profile_detail", "profile", "operator", "depot", "nominal");
        TestDb.exec("INSERT INTO operator (nsuk, login, name) VALUES (1, 'plantlist', 'Plant Operator')");
        TestDb.exec("INSERT INTO depot (cod, descr) VALUES (3, 'Galway')");
        TestDb.exec("INSERT INTO nominal (cod) VALUES (1200), (1210)");
        TestDb.exec("INSERT INTO profile (nsuk, name) VALUES (11, 'Main'), (12, 'Other')");
        // Only profile 11 gets details: depot 3 and the nominal codes 1200 and 1210 match the rows
        // inserted above, and the assertions after the join expect exactly these values.
        String[][] details = {{"DEPOT", "3"}, {"CURRENCY", "EUR"}, {"BANK", "1200"}, {"CASH", "1210"}};
        for (String[] d : details) {
            TestDb.exec("INSERT INTO profile_detail (profile, key_name, key_value) VALUES (11, ?, ?)", d[0], d[1]);
        }

        // The one-element array lets the lambda hand the constructed frame back to the test
        // thread.
        frmPlantListDesktop[] desktop = new frmPlantListDesktop[1];
        Thread start = new Thread(() -> desktop[0] = new frmPlantListDesktop());
        start.start();
        DlgLogin login = (DlgLogin) waitFor(DlgLogin.class);
        ((JTextField) field(login, "txtUser")).setText("plantlist");
        ((JTextField) field(login, "txtPassword")).setText("wrong");
        // answer clicks the button and dismisses the resulting message with OK, returning its
        // text; after a rejected password the login dialog must still be showing.
        String message = answer(field(login, "btnOK"), "OK");
        assertTrue(message, message.contains("password authentication failed"));
        assertTrue(login.isShowing());

        ((JTextField) field(login, "txtPassword")).setText("plantlist");
        // The click runs on the event thread because it changes Swing state.
        onEdt(((AbstractButton) field(login, "btnOK"))::doClick);
        assertTrue(login.ok());
        assertEquals("Plant Operator", SystemInfo.getOperator().getName());

        // The operator has no profile of his own: every profile is offered.
        DlgUserProfile choose = (DlgUserProfile) waitFor(DlgUserProfile.class);
        // Two entries are expected because no profile is tied to the operator.
        JList names = field(choose, "lstProfiles");
        assertEquals(2, names.getModel().getSize());
        onEdt(() -> names.setSelectedValue("Main", false));
        onEdt(((AbstractButton) field(choose, "btnOK"))::doClick);
        // Waits for the constructor to finish, for at most 60 seconds, before reading what the
        // profile set.
        start.join(60000);

        assertEquals(3, SystemInfo.getDepot().getCod());
        assertEquals("EUR", SystemInfo.getBaseCurrency());
        assertEquals("1200", SystemInfo.getBankAccount());
        assertEquals("1210", SystemInfo.getCashAccount());
        // packed to a usable size where no window manager maximises it
        assertTrue(desktop[0].getSize().toString(), desktop[0].getWidth() >= 800 && desktop[0].getHeight() >= 600);
        // Menu index 1 is expected to be External Reports, with its items in the order listed
        // below.
        JMenu reports = desktop[0].getJMenuBar().getMenu(1);
        assertEquals("External Reports", reports.getText());
        String[] items = {"Run PlantList", "Orders / Returns", "Plant Register", "Plant Register Summary"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], reports.getItem(i).getText());
        }
        // opens runs the click and returns the window that appears containing a JLabel.
        Window about = opens(((AbstractButton) field(desktop[0], "mnuHelpAbout"))::doClick, JLabel.class);
        List<JLabel> lines = all(about, JLabel.class);
        assertEquals("Version: 2.2", lines.get(0).getText());
        assertEquals("Release Date: 09/12/2005", lines.get(1).getText());
        onEdt(about::dispose);
        desktop[0].dispose();
    }

    /**
     * Polls every open window up to 600 times at 50 ms intervals, about 30 seconds in all, and
     * returns the first showing window of the given type; otherwise it fails with an
     * AssertionError naming the type.
     */
    private static Window waitFor(Class<?> type) throws Exception {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
