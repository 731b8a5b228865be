/*
 * Seeds depot 7 with customer SA1, its two sites, two goods descriptions and four siteha rows, one
 * of them for customer SA2. It then builds the report for depot 7 and SA1, and checks both its
 * table model and the .xls it writes.
 */
package ie.galrirel.hire;

import static ie.galrirel.SwingProbe.cells;
import static org.junit.Assert.*;

import ie.galrirel.TestDb;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** Site analysis: siteha rows per site with the customer and depot details, and its .xls. */
public class rptSiteAnalysisTest {

    @Test
    public void periodsDaysAndGoodsPerSite() throws Exception {
        TestDb.exec("delete from depot where cod = 7");
        // Each pass builds one statement, for example "delete from siteha where cod like 'SA%'",
        // which clears rows left by a previous run so the inserts below do not collide.
        for (String t : new String[] {"siteha where cod", "cust where cod", "custsite where cust", "pdesc where cod"})
            TestDb.exec("delete from " + t + " like 'SA%'");
        TestDb.exec("insert into depot (cod, descr, add1, fax) values (7, 'Sligo Depot', 'Quay', '071 2')");
        TestDb.exec("insert into cust (depot, cod, nam, add2) values (7, 'SA1', 'Sheehan', 'Sligo')");
        TestDb.exec("insert into custsite (depot, cust, site, description) values (7, 'SA1', 1, 'Hospital'), (7, 'SA1', 2, 'Harbour')");
        TestDb.exec("insert into pdesc (cod, desc1, desc2) values ('SADIG', 'Digger', '3 t'), ('SAGEN', 'Generator', null)");
        // The SA2 row belongs to another customer and must not appear, which is why three rows are
        // expected; the rows are also inserted out of site and period order.
        TestDb.exec("insert into siteha (depot, cod, site, period, pdesc, dayes, goods) values"
                + " (7, 'SA1', 2, '2024-11-30', 'SAGEN', 7, 140.25),"
                + " (7, 'SA1', 1, '2024-11-30', 'SADIG', 12, 600),"
                + " (7, 'SA1', 1, '2024-10-31', 'SADIG', 20, 1000),"
                + " (7, 'SA2', 1, '2024-10-31', 'SADIG', 5, 50)");

        rptSiteAnalysis rpt = new rptSiteAnalysis(7, "SA1");
        TableModel m = rpt.getTableModel();

        assertEquals(3, m.getRowCount());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // The expected order puts site 1 before site 2 and, within site 1, October before
        // November; the null desc2 of SAGEN leaves the description as just Generator.
        String[] expected = {"1|Hospital|Digger 3 t|SADIG|2024-10-31|20|1000.0",
            "1|Hospital|Digger 3 t|SADIG|2024-11-30|12|600.0", "2|Harbour|Generator|SAGEN|2024-11-30|7|140.25"};
        for (int r = 0; r < 3; r++) {
            // Columns 20 and 22 are cast to Date and BigDecimal, and doubleValue makes 1000 print
            // as 1000.0 whatever scale the column returns.
            String got = cells(m, r, 16, 17, 18, 19) + "|" + f.format((Date) m.getValueAt(r, 20)) + "|" + m.getValueAt(r, 21)
                    + "|" + ((BigDecimal) m.getValueAt(r, 22)).doubleValue();
            assertEquals(expected[r], got);
        }
        // customer and depot details on every row; nulls print as a blank
        assertEquals("Sheehan| |Sligo|7|SA1|Sligo Depot|Quay|071 2", cells(m, 2, 0, 1, 2, 5, 6, 7, 8, 13));

        // the .xls in the plant list layout: per site a heading between border rows, then its lines
        File xls = File.createTempFile("site", ".xls");
        rpt.GenerateXSLReport(xls.getPath());
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
            HSSFSheet s = wb.getSheetAt(0);
            // Site 1's heading sits at row 17 and its first line at row 19; site 2's heading sits
            // at row 22 and its single line at row 24, which the last check confirms is the
            // sheet's final row.
            assertEquals("1   Hospital", s.getRow(17).getCell(0).getStringCellValue());
            assertEquals("20 Digger 3 t SADIG", s.getRow(19).getCell(0).getStringCellValue() + " "
                    + s.getRow(19).getCell(2).getStringCellValue() + " " + s.getRow(19).getCell(6).getStringCellValue());
            assertEquals("2   Harbour", s.getRow(22).getCell(0).getStringCellValue());
            assertEquals("7", s.getRow(24).getCell(0).getStringCellValue());
            assertEquals(24, s.getLastRowNum());
        } finally {
            xls.delete();
        }
    }
}
