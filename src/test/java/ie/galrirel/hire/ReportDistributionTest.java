package ie.galrirel.hire;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Reports, their contacts and distributions (a body over 255 characters, two details). */
public class ReportDistributionTest {

    @Before
    public void clear() throws Exception {
        TestDb.clear("report", "reports_contact", "rpt_distribution", "rpt_dist_detail");
    }

    @Test
    public void reportComboAndContacts() throws Exception {
        TestDb.exec("insert into report (description, typ) values ('Plant List', 'E'), ('Site Analysis', 'E'), ('Other', 'X')");
        DCSComboBoxModel reports = HireReport.getComboModel();
        assertEquals(2, reports.getSize());
        assertEquals("Site Analysis", reports.getElementAt(1));
        assertEquals(TestDb.value("select nsuk from report where description = 'Site Analysis'"), reports.getShadowElementAt(1));

        TestDb.exec("insert into reports_contact (typ, source) values ('E', 7), ('E', 8), ('X', 7)");
        List contacts = ReportsContact.LoadContacts("E", 7);
        assertEquals(1, contacts.size());
        assertEquals("E", ((ReportsContact) contacts.get(0)).getString("typ").trim());
    }

    @Test
    public void insertAndUpdateLongBodyWithTwoDetails() throws Exception {
        ReportDistribution rd = new ReportDistribution();
        rd.setInteger("report", 1);
        rd.setInteger("depot", 3);
        rd.setString("cod", "C1");
        rd.setString("body", "x".repeat(300));
        addTwoDetails(rd);
        rd.insert();
        int nsuk = rd.getSerial();
        assertEquals("x".repeat(300), TestDb.value("select body from rpt_distribution where nsuk = ?", nsuk));
        assertEquals(2L, TestDb.value("select count(*) from rpt_dist_detail where distribution = ?", nsuk));

        HashMap key = new HashMap();
        key.put("report", 1);
        key.put("depot", 3);
        key.put("cod", "C1");
        ReportDistribution loaded = new ReportDistribution(key);
        loaded.setString("body", "y".repeat(400));
        addTwoDetails(loaded);
        loaded.update();
        assertEquals("y".repeat(400), TestDb.value("select body from rpt_distribution where nsuk = ?", nsuk));
        assertEquals(2L, TestDb.value("select count(*) from rpt_dist_detail where distribution = ?", nsuk));
    }

    private static void addTwoDetails(ReportDistribution rd) {
        for (int typ = 1; typ <= 2; typ++) {
            ReportDistributionDetail d = new ReportDistributionDetail();
            d.setInteger("recipient_typ", typ);
            d.setString("email", "to" + typ + "@example.com");
            rd.AddDistributionDetail(d);
        }
    }
}
