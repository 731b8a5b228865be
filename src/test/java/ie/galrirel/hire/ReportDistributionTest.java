/*
 * Checks two report behaviours against the test database: the report combo model lists only
 * reports of type E, and a distribution's body is stored as a short value after being inserted
 * with a 300-character one.
 */
package ie.galrirel.hire;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.common.DCSComboBoxModel;

import org.junit.Before;
import org.junit.Test;

/** The report combo: only the e-mailed reports (typ E); a distribution's body saved again. */
public class ReportDistributionTest {

    @Before
    public void clear() throws Exception {
        // Both tables start empty, so the size and index checks below see only the rows this class
        // inserts.
        TestDb.clear("report", "rpt_distribution");
    }

    @Test
    public void reportComboHoldsEmailReports() throws Exception {
        TestDb.exec("insert into report (description, typ) values ('Plant List', 'E'), ('Site Analysis', 'E'), ('Other', 'X')");
        DCSComboBoxModel reports = HireReport.getComboModel();
        // Three rows are inserted but one has type X, so only two entries are expected.
        assertEquals(2, reports.getSize());
        // The second E row is expected at index 1, and it is second both by insertion and by name.
        assertEquals("Site Analysis", reports.getElementAt(1));
        // The shadow element at the same index is expected to hold that report's nsuk key.
        assertEquals(TestDb.value("select nsuk from report where description = 'Site Analysis'"), reports.getShadowElementAt(1));
    }

    @Test
    public void shortBodyAfterLongBodyIsKept() throws Exception {
        ReportDistribution d = new ReportDistribution();
        d.setString("body", "x".repeat(300));
        d.insert();
        d.setString("body", "Short");
        d.update();
        assertEquals("Short", TestDb.value("select body from rpt_distribution"));
    }
}
