/*
 * Tests the report distribution editor for customer CE01. That customer is seeded through the
 * contacts editor test's setup, with two contacts of types ACC and OPS. The first test saves a new
 * distribution with a 400-character body and recipient choices, then reopens the form and checks
 * what it shows. It also reads the same data back through HireReportDistribution. The second test
 * edits an existing distribution, changes a contact's e-mail behind the form, and checks that the
 * saved recipients replace the old ones.
 */
package ie.galrirel.hire;

import static ie.galrirel.SwingProbe.*;
import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.common.DCSTableModel;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Report distribution editor: save and reload, new and existing, with a long body. */
public class ifrmReportDistributionTest {

    /**
     * The sentence is 53 characters long, so 8 copies give 424 characters, and cutting them gives
     * exactly 400; the saved length(body) is checked against that.
     */
    private static final String LONG = "Dear customer, please find your plant list attached. ".repeat(8).substring(0, 400);

    @BeforeClass
    public static void connect() {
        ifrmContactsEditorTest.connect();
    }

    /** Customer CE01 with contacts Ann (ACC) and Bob (OPS). */
    @Before
    public void contacts() throws Exception {
        // customer is an instance method, so a throwaway instance runs it.
        new ifrmContactsEditorTest().customer();
        TestDb.exec("insert into contact (depot, cod, typ, nam, email, pdf, csv, xsl, mdb) values"
                + " (1, 'CE01', 'ACC', 'Ann', 'ann@a.test', 'Y', 'N', 'N', 'N'),"
                + " (1, 'CE01', 'OPS', 'Bob', 'bob@a.test', 'N', 'N', 'Y', 'N')");
    }

    private static ifrmReportDistribution open() throws Exception {
        ifrmReportDistribution f = new ifrmReportDistribution();
        ifrmContactsEditorTest.pick(f, ifrmContactsEditorTest.find("CE01"));
        return f;
    }

    private static void save(ifrmReportDistribution f) throws Exception {
        onEdt(((JButton) field(f, "butSave"))::doClick);
    }

    private static String recipients() throws Exception {
        return String.valueOf(TestDb.value("select string_agg(trim(email) || ' ' || recipient_typ || pdf || xsl, ',' order by email)"
                + " from rpt_dist_detail"));
    }

    @Test
    public void newDistributionSavedAndReloaded() throws Exception {
        ifrmReportDistribution f = open();
        ((JTextField) field(f, "txtSubject")).setText("Your plant list");
        ((JTextArea) field(f, "txtBody")).setText(LONG);
        ((JComboBox) field(f, "cboType")).setSelectedIndex(1);
        JTable t = field(f, "tblRecipients");
        t.setValueAt("To", 0, 2);     // Ann, PDF from her preference
        t.setValueAt("Cc", 1, 2);     // Bob, Excel from his, plus PDF
        t.setValueAt(Boolean.TRUE, 1, 3);
        save(f);

        // To, Cc and Bcc are expected to be stored as 1, 2 and 3. The first contact gets pdf Y
        // from its preference, and the second gets pdf Y from the tick and xsl Y from its
        // preference.
        assertEquals("ann@a.test 1YN,bob@a.test 2YY", recipients());
        // Combo index 1 is expected to be stored as type A, and length 400 shows that the whole
        // body was kept.
        assertEquals("1|1|CE01|A|400", TestDb.value("select report || '|' || depot || '|' || trim(cod) || '|' || typ"
                + " || '|' || length(body) from rpt_distribution"));

        ifrmReportDistribution again = open();
        assertEquals("Your plant list", ((JTextField) field(again, "txtSubject")).getText());
        assertEquals(LONG, ((JTextArea) field(again, "txtBody")).getText());
        assertEquals(1, ((JComboBox) field(again, "cboType")).getSelectedIndex());
        JTable r = field(again, "tblRecipients");
        // Rows read as name, e-mail, recipient kind, then the pdf and excel flags as booleans.
        assertEquals("Ann ann@a.test To true false", row(r, 0));
        assertEquals("Bob bob@a.test Cc true true", row(r, 1));

        // As the runner and the mail handler read it.
        DCSTableModel runner = HireReportDistribution.getDistributionContacts(1, 1, "CE01");
        assertEquals("Ann ann@a.test To Y N", row(runner, 0));
        assertEquals("Bob bob@a.test Cc Y Y", row(runner, 1));
        // The key is read through Number so that the driver's integer type does not matter.
        int nsuk = ((Number) TestDb.value("select nsuk from rpt_distribution")).intValue();
        List details = HireReportDistribution.getReportDistributionDetailList(nsuk);
        assertEquals("bob@a.test", ((HireReportDistributionDetail) details.get(1)).getString("email").trim());
    }

    @Test
    public void existingDistributionUpdatedWithLongBodyReplacesRecipients() throws Exception {
        // An existing distribution with type A and a short body; the cross join gives it one To
        // detail per contact.
        TestDb.exec("insert into rpt_distribution (subject, body, typ, report, depot, cod) values ('Old', 'Short', 'A', 1, 1, 'CE01')");
        TestDb.exec("insert into rpt_dist_detail (distribution, contact, recipient_typ, email, pdf, xsl)"
                + " select d.nsuk, c.nsuk, 1, c.email, 'Y', 'N' from rpt_distribution d, contact c");
        ifrmReportDistribution f = open();
        assertEquals("Short", ((JTextArea) field(f, "txtBody")).getText());
        JTable t = field(f, "tblRecipients");
        assertEquals("Ann ann@a.test To true false", row(t, 0));
        ((JTextArea) field(f, "txtBody")).setText(LONG);
        ((JComboBox) field(f, "cboType")).setSelectedIndex(0);
        // A blank kind drops the first contact; the second becomes Bcc.
        t.setValueAt("", 0, 2);
        t.setValueAt("Bcc", 1, 2);
        // The e-mail is changed after the form has loaded; the saved detail is expected to carry
        // this new address.
        TestDb.exec("update contact set email = 'bob@b.test' where typ = 'OPS'");  // edited meanwhile
        save(f);

        // Saving an existing distribution updates its row rather than adding a second one.
        assertEquals("1", TestDb.value("select count(*) from rpt_distribution").toString());
        // Only the Bcc recipient remains, so the old details were replaced rather than merged.
        assertEquals("bob@b.test 3YN", recipients());
        ifrmReportDistribution again = open();
        assertEquals(LONG, ((JTextArea) field(again, "txtBody")).getText());
        assertEquals("Old", ((JTextField) field(again, "txtSubject")).getText());
        assertEquals(0, ((JComboBox) field(again, "cboType")).getSelectedIndex());
        // A blank kind shows as an empty cell, which leaves two spaces between e-mail and flags.
        assertEquals("Ann ann@a.test  true false", row(field(again, "tblRecipients"), 0));
    }

    /**
     * Accepts either a JTable or a bare TableModel and joins one row's cells with single spaces.
     */
    private static String row(Object table, int row) {
        javax.swing.table.TableModel m = table instanceof JTable ? ((JTable) table).getModel() : (javax.swing.table.TableModel) table;
        StringBuilder s = new StringBuilder();
        for (int c = 0; c < m.getColumnCount(); c++) {
            s.append(c == 0 ? "" : " ").append(m.getValueAt(row, c));
        }
        return s.toString();
    }
}
