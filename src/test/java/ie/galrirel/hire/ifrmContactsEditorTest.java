/*
 * Exercises the contacts editor and the contact dialog against the test database for one seeded
 * customer. Before each test, setup clears the contact and distribution tables and rebuilds depot
 * 1, customer CE01 and its custlist entry. find and pick are package-visible so that the report
 * distribution test can reuse them. The main test registers a plant list runner as an observer of
 * the editor's CStruct. It then checks that new, edited and deleted contacts reach both the
 * database and the runner's recipient table.
 */
package ie.galrirel.hire;

import static ie.galrirel.SwingProbe.*;
import static org.junit.Assert.*;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.TestDb;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCException;
import ie.galrirel.beans.beanCustomerSearch;

import java.awt.Window;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Contacts editor: new, edit in jdlgContact, delete, and the plant list runner refreshed through CStruct. */
public class ifrmContactsEditorTest {

    /**
     * Configuration must be created first, because the connection is built from its Database
     * entry; this runs once for the class.
     */
    @BeforeClass
    public static void connect() {
        Configuration.create("config.ini");
        DBConnection.newConnection(Configuration.get("Database"));
    }

    /** Depot 1 and customer CE01 with no contacts or distributions. */
    @Before
    public void customer() throws Exception {
        // Detail rows are cleared before the distributions and contacts their inserts point to.
        TestDb.clear("rpt_dist_detail", "rpt_distribution", "contact", "report");
        TestDb.exec("insert into report (nsuk, description, typ) values (1, 'Plant List', 'E')");
        // The depot is added only if it is missing, since other data may already hold it;
        // comparing through toString avoids depending on the count's numeric type.
        if (TestDb.value("select count(*) from depot where cod = 1").toString().equals("0"))
            TestDb.exec("insert into depot (cod, descr) values (1, 'Main Depot')");
        // Deleting before inserting gives a fresh CE01 on every run, whatever an earlier run left
        // behind.
        TestDb.exec("delete from cust where depot = 1 and cod = 'CE01'");
        TestDb.exec("insert into cust (depot, cod, nam) values (1, 'CE01', 'Test Customer')");
        TestDb.exec("delete from custlist where list_name = 'CE'");
        TestDb.exec("insert into custlist (list_name, depot, cust) values ('CE', 1, 'CE01')");
    }

    /**
     * Customers are keyed by depot and code, so the map is built with depot fixed at 1.
     */
    static Customer find(String cod) {
        HashMap key = new HashMap();
        key.put("depot", Integer.valueOf(1));
        key.put("cod", cod);
        return Customer.findbyPK(key);
    }

    /**
     * Setting the customer on the form's search bean, on the event thread, is how each form is
     * given its customer in these tests.
     */
    static void pick(Object form, Customer c) throws Exception {
        beanCustomerSearch bean = field(form, "beanCustomerSearch");
        onEdt(() -> bean.setCustomer(c));
    }

    private static void fill(ifrmContactsEditor ed, String name, String email, String typ, boolean pdf) throws Exception {
        ((JTextField) field(ed, "txtName")).setText(name);
        ((JTextField) field(ed, "txtEmail")).setText(email);
        ((JTextField) field(ed, "txtType")).setText(typ);
        ((JCheckBox) field(ed, "chkPDF")).setSelected(pdf);
    }

    /**
     * Returns the text of a count, so results compare as "0" or "1" whatever number type the
     * driver returns.
     */
    private static Object count(String sql) throws Exception {
        return TestDb.value(sql).toString();
    }

    @Test
    public void newEditDeleteRefreshesRunner() throws Exception {
        ifrmContactsEditor ed = new ifrmContactsEditor();
        ifrmReportRunnerPlantlist runner = new ifrmReportRunnerPlantlist(1);
        // With the runner observing CStruct, the editor's changes are expected to appear in the
        // runner's recipient table without reloading it.
        ed.CStruct.addObserver(runner);
        pick(ed, find("CE01"));

        fill(ed, "Ann", "ann@a.test", "acc", true);
        onEdt(((JButton) field(ed, "butNew"))::doClick);
        // The lower-case type "acc" is expected to be stored as ACC, with pdf Y from the ticked
        // box and xsl N; the form fields are expected to be cleared after the save.
        assertEquals("1|CE01|ACC|Ann|ann@a.test|Y|N", TestDb.value(
                "select depot || '|' || trim(cod) || '|' || trim(typ) || '|' || trim(nam) || '|' || trim(email)"
                + " || '|' || pdf || '|' || xsl from contact"));
        assertEquals("", ((JTextField) field(ed, "txtName")).getText());

        // Ann receives report 1; the runner shows her.
        Object contact = TestDb.value("select nsuk from contact");
        // The distribution and its detail are inserted directly, so that the runner has one
        // recipient tied to the new contact.
        TestDb.exec("insert into rpt_distribution (subject, body, typ, report, depot, cod) values ('s', 'b', 'E', 1, 1, 'CE01')");
        TestDb.exec("insert into rpt_dist_detail (distribution, contact, recipient_typ, email, pdf, xsl)"
                + " select nsuk, ?, 1, 'ann@a.test', 'Y', 'N' from rpt_distribution", contact);
        pick(runner, find("CE01"));
        // the desktop's constructor attaches the name-and-address bean to the search bean
        assertEquals("Test Customer", ((JTextField) field(field(runner, "beanCustomerNameAddress"), "txtName")).getText());
        JTable recipients = field(runner, "tblEmailADRR");
        assertEquals("Ann", recipients.getValueAt(0, 0));

        JTable contacts = field(ed, "tblContacts");
        onEdt(() -> contacts.setRowSelectionInterval(0, 0));
        // clickForDialog clicks Edit for the selected row and returns the dialog it opens,
        // expected to be a jdlgContact.
        Window dlg = clickForDialog(field(ed, "butEdit"));
        assertTrue(dlg instanceof jdlgContact);
        ((JTextField) field(dlg, "txtName")).setText("Ann Other");
        ((JTextField) field(dlg, "txtEmail")).setText("ann@b.test");
        onEdt(((JButton) field(dlg, "butSave"))::doClick);
        closed(dlg);
        assertEquals("Ann Other", TestDb.value("select trim(nam) from contact"));
        // The e-mail saved through the dialog is expected to reach the distribution detail as well
        // as the contact.
        assertEquals("ann@b.test", TestDb.value("select trim(email) from rpt_dist_detail"));
        assertEquals("Ann Other", contacts.getValueAt(0, 1));
        assertEquals("Ann Other", recipients.getValueAt(0, 0));
        assertEquals("ann@b.test", recipients.getValueAt(0, 1));

        onEdt(() -> contacts.setRowSelectionInterval(0, 0));
        // Deleting asks for confirmation, and answering Yes removes the contact together with its
        // distribution detail; both tables must then be empty.
        assertEquals("Delete contact Ann Other ?", answer(field(ed, "butDelete"), "Yes"));
        assertEquals("0", count("select count(*) from contact"));
        assertEquals("0", count("select count(*) from rpt_dist_detail"));
        assertEquals(0, contacts.getRowCount());
        assertEquals(0, recipients.getRowCount());
    }

    @Test
    public void contactMainOpensAndSavesTheContactGiven() throws Exception {
        TestDb.exec("insert into contact (depot, cod, typ, nam, email, pdf, xsl) values (1, 'CE01', 'OPS', 'Bea', 'bea@a.test', 'Y', 'N')");
        String nsuk = TestDb.value("select nsuk from contact").toString();
        // The dialog is opened through main with the contact's nsuk as text, and opens returns the
        // window holding a JTextField.
        Window dlg = opens(() -> {
            try {
                jdlgContact.main(new String[] {nsuk});
            } catch (DCException e) {
                // The lambda cannot throw the checked DCException, so it is wrapped in an
                // unchecked one.
                throw new RuntimeException(e);
            }
        }, JTextField.class);
        assertEquals("Bea", ((JTextField) field(dlg, "txtName")).getText());
        ((JTextField) field(dlg, "txtEmail")).setText("bea@b.test");
        onEdt(((JButton) field(dlg, "butSave"))::doClick);
        closed(dlg);
        assertEquals("bea@b.test", TestDb.value("select trim(email) from contact"));
    }

    @Test
    public void newRefusesUsedTypeAndBlankName() throws Exception {
        ifrmContactsEditor ed = new ifrmContactsEditor();
        pick(ed, find("CE01"));
        fill(ed, "Ann", "ann@a.test", "ACC", false);
        onEdt(((JButton) field(ed, "butNew"))::doClick);

        // The type " acc", with a leading space and in lower case, is still expected to clash with
        // the saved ACC.
        fill(ed, "Cal", "cal@a.test", " acc", false);
        assertEquals("Sorry Type Entered is Already used.\nPlease try another code.", answer(field(ed, "butNew"), "OK"));
        // A name of only a space counts as blank.
        fill(ed, " ", "cal@a.test", "OPS", false);
        assertEquals("The Name Field must be filled", answer(field(ed, "butNew"), "OK"));
        // Only the first contact is saved; both refused attempts leave the count at one.
        assertEquals("1", count("select count(*) from contact"));
    }
}
