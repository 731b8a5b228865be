package ie.galrirel.hire;

import static ie.galrirel.SwingProbe.*;
import static org.junit.Assert.*;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import ie.galrirel.TestDb;
import ie.galrirel.accounts.sales.rptUnpostedNominals;
import ie.galrirel.common.DCSTableModel;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

/** Orders / Returns, the customer search, the plant register frames and their reports. */
public class MovementsTest {

    @Rule
    public GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);

    @BeforeClass
    public static void connect() {
        ifrmContactsEditorTest.connect();
    }

    @Before
    public void data() throws Exception {
        TestDb.clear("hmdetail", "hmhead", "plant_register", "nominal_posting");
        TestDb.exec("delete from depot where cod in (1, 2)");
        TestDb.exec("insert into depot (cod, descr) values (1, 'Main Depot'), (2, 'Cork')");
        TestDb.exec("delete from cust where cod like 'MV%'");
        TestDb.exec("insert into cust (depot, cod, nam, add1, account_type) values (1, 'MV1', 'ZEBEDEE BROS', 'Quay St', 'A'),"
                + " (1, 'MV2', 'ZEBEDEE HIRE', 'Main St', 'C'), (2, 'MV3', 'ZEBEDEE CORK', 'Cork', 'A')");
        TestDb.exec("delete from pdesc where cod in ('MVMIX', 'MVGEN')");
        TestDb.exec("insert into pdesc (cod, desc1) values ('MVMIX', 'Cement Mixer'), ('MVGEN', 'Generator')");
        TestDb.exec("insert into hmhead (nsuk, typ, depot, cust, contract, dat, location, operator) values"
                + " (11, 'O', 1, 'MV1', 500, '2024-05-01', 1, 'ann'), (12, 'O', 1, 'MV1', 501, '2024-05-02', 1, 'ann'),"
                + " (13, 'R', 1, 'MV1', 500, '2024-05-09', 1, 'bob'), (14, 'O', 1, 'MV2', 502, '2024-05-03', 1, 'ann')");
        TestDb.exec("insert into hmdetail (hmhead, line_no, pdesc, reg, qty) values"
                + " (11, 2, 'MVGEN', 'G-7', 1), (11, 1, 'MVMIX', 'M-1', 2)");
        TestDb.exec("insert into plant_register (depot, asset_reg, pdesc, reg, cost) values"
                + " (1, 'H', 'MVMIX', 'M-1', 100), (1, 'H', 'MVMIX', 'M-2', 150), (1, 'H', 'MVGEN', 'G-7', 500),"
                + " (1, 'M', 'MVGEN', 'G-9', 999), (2, 'H', 'MVMIX', 'M-3', 200)");
        TestDb.exec("insert into nominal_posting (nominal, dat, ref, debit, credit, posted) values"
                + " ('4000', '2024-05-01', 'INV1', 0, 80, 'N'), ('1100', '2024-05-01', 'INV1', 80, 0, 'N'),"
                + " ('4000', '2024-04-01', 'INV0', 0, 50, 'Y')");
    }

    private static String rows(TableModel m, int... cols) {
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < m.getRowCount(); r++) {
            s.append(r == 0 ? "" : ",");
            for (int c = 0; c < cols.length; c++)
                s.append(c == 0 ? "" : " ").append(m.getValueAt(r, cols[c]));
        }
        return s.toString();
    }

    /** Orders / Returns of customer MV1, as after typing the code and Enter. */
    private static ifrmReportOrdersReturns ordersOfMV1() throws Exception {
        ifrmReportOrdersReturns f = new ifrmReportOrdersReturns();
        ((JTextField) field(f, "txtCustomer")).setText("MV1");
        enter(f);
        return f;
    }

    /** Enter in the customer field: both tabs reload. */
    private static void enter(ifrmReportOrdersReturns f) throws Exception {
        JTextField txt = field(f, "txtCustomer");
        onEdt(() -> {
            for (KeyListener l : txt.getKeyListeners())
                l.keyPressed(new KeyEvent(txt, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
    }

    /** Selects the row and clicks it, as a user does. */
    private static void click(JTable t, int row) throws Exception {
        onEdt(() -> {
            t.setRowSelectionInterval(row, row);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
    }

    /** Answers an e-mail address prompt (Cancel when address is null); returns the dialog that follows. */
    private static Window prompt(Window ask, String address) throws Exception {
        if (address != null)
            find(ask, JTextField.class).setText(address);
        String choice = address == null ? "Cancel" : "OK";
        for (JButton b : all(ask, JButton.class))
            if (choice.equals(b.getText()))
                return opens(b::doClick, JOptionPane.class);
        throw new AssertionError(choice);
    }

    /** The one mail GreenMail received: its subject, then its attachments' names, each PDF checked and removed. */
    private String received() throws Exception {
        MimeMessage[] got = mail.getReceivedMessages();
        assertEquals(1, got.length);
        StringBuilder s = new StringBuilder(got[0].getSubject());
        MimeMultipart parts = (MimeMultipart) got[0].getContent();
        for (int i = 1; i < parts.getCount(); i++) {
            String name = parts.getBodyPart(i).getFileName();
            assertEquals("%PDF", new String(parts.getBodyPart(i).getInputStream().readNBytes(4)));
            s.append(",").append(name.substring(13));   // without the yyMMddkkmmss_ stamp
            new File("C:/dcs-java/EmailSpool", name).delete();
        }
        return s.toString();
    }

    @Test
    public void enterFillsOrdersAndReturns() throws Exception {
        ifrmReportOrdersReturns f = ordersOfMV1();
        DCSTableModel orders = (DCSTableModel) ((JTable) field(f, "tblDetails")).getModel();
        DCSTableModel returns = (DCSTableModel) ((JTable) field(f, "tblDetailsReturns")).getModel();
        assertEquals("12 501,11 500", rows(orders, 0, 1));
        assertEquals("Manual Ref", orders.getColumnName(6));
        assertEquals(12, orders.getShadowValueAt(0, 0));
        assertEquals("13 500 bob", rows(returns, 0, 1, 5));
        assertEquals("2", ((JLabel) field(f, "lblResult")).getText());
        assertEquals("ZEBEDEE BROS", ((JTextField) field(f, "txtName")).getText());
    }

    @Test
    public void emailSendsTheSelectedDocument() throws Exception {
        ifrmReportOrdersReturns f = ordersOfMV1();
        click(field(f, "tblDetails"), 1);   // document 11
        Window ask = opens(((JButton) field(f, "butEmail"))::doClick, JOptionPane.class);
        assertEquals("The Hire Movement 11 has been emailed to doc@a.test.", reply(prompt(ask, "doc@a.test"), "OK"));
        assertEquals("Hire Movement 11,Hire_Movement_11.pdf", received());
    }

    /** The Returns tab picked without the mouse: its selected document is the one sent. */
    @Test
    public void emailSendsTheReturnOfTheTabPickedByKeyboard() throws Exception {
        ifrmReportOrdersReturns f = ordersOfMV1();
        click(field(f, "tblDetails"), 0);   // order 12
        JTabbedPane tabs = field(f, "tabMovementDetails");
        onEdt(() -> tabs.setSelectedIndex(1));
        click(field(f, "tblDetailsReturns"), 0);   // return 13
        Window ask = opens(((JButton) field(f, "butEmail"))::doClick, JOptionPane.class);
        reply(prompt(ask, "doc@a.test"), "OK");
        assertEquals("Hire Movement 13,Hire_Movement_13.pdf", received());
    }

    /** After a reload no row is selected: a report button then does nothing. */
    @Test
    public void reportButtonAfterReloadWithoutRowDoesNothing() throws Exception {
        ifrmReportOrdersReturns f = ordersOfMV1();
        click(field(f, "tblDetails"), 0);
        enter(f);
        onEdt(((JButton) field(f, "butEmail"))::doClick);
        assertEquals(0, mail.getReceivedMessages().length);
    }

    @Test
    public void movementDocumentHasHeaderAndLines() {
        rptHireMovement rpt = new rptHireMovement();
        rpt.getHireMovement(11, 1, "MV1");
        TableModel m = rpt.getTableModel();
        assertEquals("Hire Order 11 500 ZEBEDEE BROS Main Depot", rows(m, 0, 1, 2, 9, 14).split(",")[0]);
        assertEquals("1 MVMIX Cement Mixer M-1 2,2 MVGEN Generator G-7 1", rows(m, 15, 16, 17, 18, 19));
        rpt.getHireMovement(11, 1, "MV2");   // another customer's document
        assertEquals(0, rpt.getTableModel().getRowCount());
    }

    @Test
    public void customerSearchByNameInItsDepot() throws Exception {
        frmHireCustomerSearch d = new frmHireCustomerSearch(new javax.swing.JFrame(), true);
        ((JTextField) field(d, "txtSearch")).setText("zebedee");
        onEdt(((JButton) field(d, "cmdSearch"))::doClick);
        assertEquals("Main Depot ZEBEDEE BROS false,Main Depot ZEBEDEE HIRE true",
                rows(((JTable) field(d, "tblCustomer")).getModel(), 0, 2, 5));

        ((JTextField) field(d, "txtSearch")).setText("cork");   // only in depot 2
        assertEquals("No Customer found", answer(field(d, "cmdSearch"), "OK"));

        // Find on Orders / Returns searches the depot picked there
        ifrmReportOrdersReturns f = new ifrmReportOrdersReturns();
        JComboBox depots = field(f, "cboDepot");
        onEdt(() -> depots.setSelectedIndex(1));   // Cork
        Window search = opens(((JButton) field(f, "butFind"))::doClick, JTable.class);
        ((JTextField) field(search, "txtSearch")).setText("cork");
        SwingUtilities.invokeLater(((JButton) field(search, "cmdSearch"))::doClick);
        closed(search);
        assertEquals("MV3 ZEBEDEE CORK", ((JTextField) field(f, "txtCustomer")).getText() + " "
                + ((JTextField) field(f, "txtName")).getText());
    }

    @Test
    public void customerSearchKeepsDialogWhenAcceptedCustomerIsGone() throws Exception {
        frmHireCustomerSearch d = new frmHireCustomerSearch(new javax.swing.JFrame(), true);
        ((JTextField) field(d, "txtSearch")).setText("zebedee");
        onEdt(((JButton) field(d, "cmdSearch"))::doClick);
        TestDb.exec("delete from cust where cod = 'MV2'");   // deleted meanwhile
        JTable t = field(d, "tblCustomer");
        onEdt(() -> t.setRowSelectionInterval(1, 1));
        answer(field(d, "cmdAccept"), "OK");
        assertEquals(frmHireCustomerSearch.RET_CANCEL, d.getReturnStatus());
    }

    /** Runs Create of a register frame for depot index 1 (Main Depot), register H, and answers its message. */
    private static void create(Object frame) throws Exception {
        ((JComboBox) field(frame, "cboDepot")).setSelectedIndex(1);
        Method m = frame.getClass().getDeclaredMethod("handleCreate");
        m.setAccessible(true);
        Window done = opens(() -> {
            try {
                m.invoke(frame);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, JOptionPane.class);
        assertEquals("Report Generated", reply(done, "OK"));
    }

    /** The register with the unposted nominals; their prompt is declined, the register goes with them attached. */
    @Test
    public void plantRegisterWithUnpostedNominalsByEmail() throws Exception {
        ifrmPlantRegister f = ifrmPlantRegister.newIFrame();
        create(f);
        assertTrue(((JButton) field(f, "pr_Preview")).isEnabled());
        TableModel reg = ((rptPlantRegister2) field(f, "rptPlantReg")).getTableModel();
        assertEquals("1 MVGEN G-7 500.00,1 MVMIX M-1 100.00,1 MVMIX M-2 150.00", rows(reg, 0, 2, 4, 7));
        TableModel nom = ((rptUnpostedNominals) field(f, "rptUnposted")).getTableModel();
        assertEquals("1100 80.00 0.00,4000 0.00 80.00", rows(nom, 0, 4, 5));
        Window nominals = opens(((JButton) field(f, "pr_Email"))::doClick, JOptionPane.class);
        reply(prompt(prompt(nominals, null), "reg@a.test"), "OK");
        assertEquals("Plant Register,Plant_Register.pdf,Unposted_Nominals.pdf", received());
        onEdt(() -> f.dispose());
    }

    @Test
    public void plantRegisterSummaryTotalsPerDescription() throws Exception {
        ifrmPlantRegisterSummary f = ifrmPlantRegisterSummary.newIFrame();
        create(f);
        TableModel sum = ((rptPlantRegister2) field(f, "rpt")).getTableModel();
        assertEquals("MVGEN Generator 1 500.00,MVMIX Cement Mixer 2 250.00", rows(sum, 0, 1, 2, 3));
        onEdt(() -> f.dispose());

        rptPlantRegister2 all = new rptPlantRegister2();
        all.generateReport("-1", "H", true);
        assertEquals("MVGEN 1 500.00,MVMIX 3 450.00", rows(all.getTableModel(), 0, 2, 3));
        all.generateReport("-1", "H", false);
        assertEquals("1 MVGEN G-7,1 MVMIX M-1,1 MVMIX M-2,2 MVMIX M-3", rows(all.getTableModel(), 0, 2, 4));
    }

    @Test
    public void stoppedReportIsNotOk() {
        rptPlantRegister2 rpt = new rptPlantRegister2();
        rpt.stop();
        rpt.generateReport("1", "H", false);
        assertFalse(rpt.ok());
        assertFalse(rpt.previewDoc());
    }

    @Test
    public void secondOpenReusesTheOpenFrame() throws Exception {
        ifrmPlantRegister first = ifrmPlantRegister.newIFrame();
        assertSame(first, ifrmPlantRegister.newIFrame());
        onEdt(() -> first.dispose());
        ifrmPlantRegister second = ifrmPlantRegister.newIFrame();
        assertNotSame(first, second);
        onEdt(() -> second.dispose());
    }
}
