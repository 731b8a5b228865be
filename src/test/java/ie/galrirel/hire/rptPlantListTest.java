/*
 * Builds the plant list for depot 6 and customer RP1 from seeded hire lines, and checks the table
 * model's columns and charges. It also covers the switch to the old plant list, the .xls layout,
 * and the PDF and CSV files written into folders that do not yet exist. Failure cases cover a
 * generation error and .xls paths that cannot be opened or written. Setup removes only RP-prefixed
 * rows and depot 6, then rebuilds them, so other data is left untouched.
 */
package ie.galrirel.hire;

import static ie.galrirel.SwingProbe.cells;
import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.JDataRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.nio.file.Files;

import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** Plant list: gen_plantlist / jfreeplist into the model, the .xls, the PDF and CSV. */
public class rptPlantListTest {

    @Before
    public void data() throws Exception {
        // The generated tables are cleared so that nothing from an earlier run can show up in the
        // model.
        TestDb.clear("cdetail", "genplist", "jfplist");
        TestDb.exec("delete from depot where cod = 6");
        // Expands to deletes such as "cust where cod like 'RP%'", one for each table.
        for (String t : new String[] {"cust where cod", "custsite where cust", "pdesc where cod"})
            TestDb.exec("delete from " + t + " like 'RP%'");
        TestDb.exec("insert into depot (cod, descr, add1, phone) values (6, 'Galway Depot', 'Dock Rd', '091 1')");
        TestDb.exec("insert into cust (depot, cod, nam, add1) values (6, 'RP1', 'Reilly Plant', 'Main St')");
        TestDb.exec("insert into custsite (depot, cust, site, description) values (6, 'RP1', 10, 'Bypass'), (6, 'RP1', 20, 'School')");
        TestDb.exec("insert into pdesc (cod, desc1, desc2) values ('RPDIG', 'Mini Digger', '1.5 t'), ('RPGEN', 'Generator', null)");
        // on hire: two at site 20, one at site 10; returned and another customer's: not listed
        TestDb.exec("insert into cdetail (contract, depot, cust, site, pdesc, pregister, qty, date_out, date_in, weekly_rate,"
                + " order_no, invoiced, invoiced_to) values"
                + " (71, 6, 'RP1', 20, 'RPGEN', 'G-1', 2, current_date - 14, null, 45, 'PO-2', 0, null),"
                + " (70, 6, 'RP1', 10, 'RPDIG', 'D-1', 1, current_date - 21, null, 250, 'PO-1', 500, current_date - 7),"
                + " (72, 6, 'RP1', 20, 'RPDIG', 'D-2', 1, current_date - 7, null, 100, null, null, null),"
                + " (73, 6, 'RP1', 10, 'RPGEN', 'G-2', 1, current_date - 30, current_date - 2, 45, null, 0, null),"
                + " (74, 6, 'RP2', 10, 'RPGEN', 'G-3', 1, current_date - 7, null, 45, null, 0, null)");
    }

    /**
     * Joins columns 24 to 29, skipping 27 (the order number), with trailing zeros stripped, to
     * give five charge values separated by bars.
     */
    private static String money(TableModel m, int r) {
        String s = "";
        for (int c = 24; c <= 29; c++)
            if (c != 27)
                s += (c == 24 ? "" : "|") + ((BigDecimal) m.getValueAt(r, c)).stripTrailingZeros().toPlainString();
        return s;
    }

    @Test
    public void customersPlantOnHireReachesTheModel() {
        // The code is given with a trailing space and is still expected to match RP1.
        TableModel m = new rptPlantList(6, "RP1 ").getTableModel();
        assertEquals(3, m.getRowCount());
        assertEquals("Reilly Plant|Main St|6|RP1|Galway Depot|Dock Rd|091 1", cells(m, 0, 0, 1, 5, 6, 7, 8, 12));
        // Rows are expected in site order: site 10's contract 70 first, then contracts 71 and 72
        // at site 20.
        assertEquals("10|Bypass|Mini Digger 1.5 t|1|70|RPDIG|D-1|PO-1", cells(m, 0, 16, 17, 18, 19, 21, 22, 23, 27));
        assertEquals("20|School|Generator|2|71|G-1", cells(m, 1, 16, 17, 18, 19, 21, 23));
        assertEquals("20|72|D-2", cells(m, 2, 16, 21, 23));
        // weekly rate, hire since invoiced_to (or date out) by the day, weekly charge, invoiced, total
        assertEquals("250|250|250|500|750", money(m, 0));
        // Quantity 2 at 45, out 14 days and never invoiced: 2 weeks × 45 × 2 = 180, a weekly
        // charge of 90, and a total of 180.
        assertEquals("45|180|90|0|180", money(m, 1));
        // Out 7 days at 100 with quantity 1: 100 for hire, weekly charge and total.
        assertEquals("100|100|100|0|100", money(m, 2));
    }

    @Test
    public void oldPlantlistLeavesTheNewColumnsEmpty() throws Exception {
        // A temporary ini sets UseOldPlantlist; the finally block restores config.ini so that
        // later tests build the new list.
        File ini = File.createTempFile("oldplist", ".ini");
        try (FileWriter w = new FileWriter(ini)) {
            w.write("UseOldPlantlist=yes\n");
        }
        try {
            Configuration.create(ini.getPath());
            TableModel m = new rptPlantList(6, "RP1").getTableModel();
            assertEquals(3, m.getRowCount());
            // The weekly rate in column 25 is still filled, but columns 26 to 29 are expected to
            // be null.
            assertEquals("250", ((BigDecimal) m.getValueAt(0, 25)).stripTrailingZeros().toPlainString());
            for (int c = 26; c <= 29; c++)
                assertNull(m.getValueAt(0, c));
        } finally {
            Configuration.create("config.ini");
            ini.delete();
        }
    }

    @Test
    public void xlsHasTheCustomerHeaderAndOneHeadingPerSite() throws Exception {
        rptPlantList list = new rptPlantList(6, "RP1");
        File xls = File.createTempFile("plist", ".xls");
        list.GenerateXSLReport(xls.getPath());
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
            HSSFSheet s = wb.getSheetAt(0);
            assertEquals("Reilly Plant", s.getRow(3).getCell(1).getStringCellValue());
            assertEquals("Galway Depot", s.getRow(3).getCell(7).getStringCellValue());
            // The depot and customer are shown together as "6 / RP1".
            assertEquals("6 / RP1", s.getRow(9).getCell(1).getStringCellValue());
            // per site: border row, heading, border row, then its lines
            assertEquals("10   Bypass", s.getRow(17).getCell(0).getStringCellValue());
            // Cells 0, 2 and 8 of a line hold the contract, the plant description and the register
            // number.
            assertEquals("70 Mini Digger 1.5 t D-1", s.getRow(19).getCell(0).getStringCellValue() + " "
                    + s.getRow(19).getCell(2).getStringCellValue() + " " + s.getRow(19).getCell(8).getStringCellValue());
            assertEquals("20   School", s.getRow(21).getCell(0).getStringCellValue());
            assertEquals("71", s.getRow(23).getCell(0).getStringCellValue());
            assertEquals("72", s.getRow(24).getCell(0).getStringCellValue());
            assertEquals(24, s.getLastRowNum());
        } finally {
            xls.delete();
        }
    }

    @Test
    public void pdfAndCsvAreWrittenIntoNewFolders() throws Exception {
        File dir = Files.createTempDirectory("plist").toFile();
        rptPlantList list = new rptPlantList(6, "RP1");
        // The folders a/b and c do not exist, so both writers are expected to create them.
        list.savePDF(dir + "/a/b/list.pdf");
        list.GenerateCSVReport(dir + "/c/list.csv");
        byte[] pdf = Files.readAllBytes(new File(dir, "a/b/list.pdf").toPath());
        // Every PDF file starts with the bytes %PDF.
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
        String csv = new String(Files.readAllBytes(new File(dir, "c/list.csv").toPath()), "UTF-8");
        assertTrue(csv, csv.contains("Reilly Plant") && csv.contains("Bypass") && csv.contains("School"));
        // 750.00 is contract 70's total, and 1,030.00 is the sum of all three rows, 750 + 180 +
        // 100.
        assertTrue(csv, csv.contains("750.00") && csv.contains("1,030.00"));

    }

    @Test
    public void failedGenerationBuildsNoListFromTheLastRun() throws Exception {
        // A successful RP1 run fills the generated tables first, so a failed RP3 run could
        // otherwise return RP1's rows.
        new rptPlantList(6, "RP1");
        // RP3's weekly charge does not fit numeric(12,2): gen_plantlist fails
        TestDb.exec("insert into cdetail (contract, depot, cust, site, pdesc, pregister, qty, date_out, weekly_rate)"
                + " values (75, 6, 'RP3', 10, 'RPDIG', 'D-3', 2, current_date - 7, 9000000000)");
        try {
            // Reaching getRowCount means no exception was thrown; the message then reports how
            // many stale rows came back.
            fail(new rptPlantList(6, "RP3").getTableModel().getRowCount() + " rows of RP1's run");
        } catch (JDataRuntimeException e) {
        }
    }

    @Test
    public void xlsThatCannotBeOpenedOrWrittenFails() throws Exception {
        rptPlantList list = new rptPlantList(6, "RP1");
        File dir = Files.createTempDirectory("plist").toFile();
        try {
            // Unlike the PDF and CSV writers above, the .xls writer is expected to fail on a
            // missing folder, with a FileNotFoundException as the cause.
            list.GenerateXSLReport(dir + "/missing/list.xls");
            fail("no error for a missing folder");
        } catch (JDataRuntimeException e) {
            assertTrue(e.getCause() instanceof FileNotFoundException);
        }
        // /dev/full exists only on some systems, and any write to it fails for lack of space;
        // elsewhere the rest of the test is skipped.
        Assume.assumeTrue(new File("/dev/full").exists());
        try {
            list.GenerateXSLReport("/dev/full");
            fail("no error for a full disk");
        } catch (JDataRuntimeException e) {
        }
    }
}
