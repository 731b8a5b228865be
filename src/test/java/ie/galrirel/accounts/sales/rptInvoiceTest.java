package ie.galrirel.accounts.sales;

import static ie.galrirel.SwingProbe.cells;
import static org.junit.Assert.*;

import ie.galrirel.TestDb;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/** The invoice report through its given OUTER query, and savePDF(Sledger, Customer). */
public class rptInvoiceTest {

    static class Probe extends rptInvoice {
        Object statTitle() {
            return getReport().getProperty("Stat Title");
        }
    }

    @Before
    public void data() throws Exception {
        for (String t : new String[] {"ihead", "ihdetail", "iddetail", "iodetail"})
            TestDb.exec("delete from " + t + " where cust like 'IV%'");
        for (String t : new String[] {"cust where cod", "custsite where cust", "pdesc where cod", "product where cod"})
            TestDb.exec("delete from " + t + " like 'IV%'");
        TestDb.exec("delete from note where seq = 951");
        TestDb.clear("vat");
        TestDb.exec("insert into vat (cod, rate) values (1, 23), (2, 13.5), (3, 0), (9, 5)");
        TestDb.exec("insert into cust (depot, cod, nam, add1, account_type, inv_location) values"
                + " (8, 'IV1', 'Ivers Ltd', null, 'A', 8), (8, 'IV2', 'Cash', null, 'C', 8)");
        TestDb.exec("insert into custsite (depot, cust, site, description) values (8, 'IV1', 1, 'Depot Yard')");
        TestDb.exec("insert into pdesc (cod, desc1) values ('IVGEN', 'Generator'), ('IVTOW', 'Tower'), ('IVFUEL', 'Diesel')");
        TestDb.exec("insert into product (cod, description) values ('IVGLOVE', 'Gloves')");
        TestDb.exec("insert into note (seq, lin, txt) values (951, 2, 'compound gate'), (951, 1, 'Deliver to the north')");
        // STAT invoice 100 at a site missing from custsite; plain invoice 101 at site 1
        TestDb.exec("insert into ihead (doc_type, location, cust, ref, ac_location, site, goods, vat, tot, return_docket, typ)"
                + " values ('IN', 8, 'IV1', 100, 8, 99, 355, 50.75, 405.75, 99999999, 'S'),"
                + " ('IN', 8, 'IV1', 101, 8, 1, 10, 2.3, 12.3, null, 'M')");
        TestDb.exec("insert into ihdetail (doc_type, location, cust, ref, line_number, plant_desc, plant_ref, time_in,"
                + " time_charged, charge_period, vcode, goods, vat, return_docket, note) values"
                + " ('IN', 8, 'IV1', 100, 1, 'IVGEN', 'G-1', null, 4, 'W', 1, 100, 23, 99999999, 951),"
                + " ('IN', 8, 'IV1', 100, 2, 'IVTOW', 'T-1', '16:45', 2, 'W', 2, 200, 27, 3456, null),"
                + " ('IN', 8, 'IV1', 101, 1, 'IVTOW', 'T-2', '10:00', 1, 'D', 1, 10, 2.3, 3457, null)");
        TestDb.exec("insert into iddetail (doc_type, location, cust, ref, line_number, pdesc, vcode, goods, vat)"
                + " values ('IN', 8, 'IV1', 100, 3, 'IVFUEL', 3, 40, 0)");
        TestDb.exec("insert into iodetail (doc_type, location, cust, ref, line_number, product, vcode, goods, vat, note)"
                + " values ('IN', 8, 'IV1', 100, 4, 'IVGLOVE', 9, 15, 0.75, 0), ('IN', 8, 'IV1', 101, 2, 'IVGLOVE', 9, 5, 0.25, 951)");
    }

    @Test
    public void statInvoiceLinesVatBucketsAndNote() {
        Probe p = new Probe();
        p.getInvoice(8, "IV1", 100);
        TableModel m = p.getTableModel();

        assertEquals(5, m.getRowCount());
        assertEquals("** STAT ** : A = Hire Continuing B = Hire Complete", p.statTitle());
        assertEquals("Ivers Ltd|INVOICE:  100||null", cells(m, 0, 0, 5, 46, 45));
        // hire line still out (A) with its note, returned line (B) and its return docket row
        assertEquals("IVGEN/G-1|A|Generator, Deliver to the north compound gate|4.00 WEEKS|23.00%|100.00",
                cells(m, 0, 9, 21, 11, 14, 16, 17));
        assertEquals("IVTOW/T-1|B|13.50%|200.00", cells(m, 1, 9, 21, 16, 17));
        assertEquals("|Return Docket: 3456|Return Time: |16:45|null|null", cells(m, 2, 9, 11, 12, 13, 16, 17));
        assertEquals("IVFUEL/|Plant Sold|0.00%|40.00", cells(m, 3, 9, 12, 16, 17));
        assertEquals("IVGLOVE|Gloves|N/A|15.00", cells(m, 4, 9, 11, 16, 17));
        // VAT per code 1-3 and every other code, summed on the last row
        assertEquals("23.00%|13.50%|0.00%|Other", cells(m, 4, 22, 23, 24, 25));
        assertEquals("23.0|27.0|0.0|0.75", cells(m, 4, 26, 27, 28, 29));
        assertEquals("100.0|200.0|40.0|15.0", cells(m, 4, 30, 31, 32, 33));
        assertEquals("123.0|227.0|40.0|15.75", cells(m, 4, 34, 35, 36, 37));
    }

    @Test
    public void plainInvoiceHasNoStatusNorReturnRowAndJoinsNoteLines() {
        Probe p = new Probe();
        p.getInvoice(8, "IV1", 101);
        TableModel m = p.getTableModel();
        assertEquals(2, m.getRowCount());
        assertNull(p.statTitle());
        assertEquals("|Depot Yard|1.00 DAYS", cells(m, 0, 21, 46, 14));
        // a product line's note lines joined by a space
        assertEquals("IVGLOVE|Deliver to the north compound gate", cells(m, 1, 9, 11));
    }

    @Test
    public void secondHeaderStartsItsOwnSums() throws Exception {
        // a credit note with the same ref: one sundry line in code 2, of a plant with no description
        TestDb.exec("insert into pdesc (cod) values ('IVBARE')");
        TestDb.exec("insert into ihead (doc_type, location, cust, ref, ac_location, site, goods, vat, tot, typ)"
                + " values ('CR', 8, 'IV1', 100, 8, 1, 10, 1.35, 11.35, 'M')");
        TestDb.exec("insert into iddetail (doc_type, location, cust, ref, line_number, pdesc, vcode, goods, vat)"
                + " values ('CR', 8, 'IV1', 100, 1, 'IVBARE', 2, 10, 1.35)");
        Probe p = new Probe();
        p.getInvoice(8, "IV1", 100);
        TableModel m = p.getTableModel();
        assertEquals(6, m.getRowCount());
        for (int r = 0; r < 6; r++) {
            for (int k = 0; k < 4; k++) {
                double sum = (Double) m.getValueAt(r, 26 + k) + (Double) m.getValueAt(r, 30 + k);
                assertEquals("row " + r + " Total" + (k + 1), sum, (Double) m.getValueAt(r, 34 + k), 0.001);
            }
            if (m.getValueAt(r, 9).equals("IVBARE/"))
                assertEquals("", m.getValueAt(r, 11));
        }
    }

    @Test
    public void savePdfByLedgerType() throws Exception {
        HashMap<String, Object> key = new HashMap<>();
        key.put("depot", 8);
        key.put("cod", "IV1");
        Customer account = Customer.findbyPK(key);
        key.put("cod", "IV2");
        Customer cash = Customer.findbyPK(key);
        Calendar cal = Calendar.getInstance();
        String day = String.format("%tY%<tm%<td.pdf", cal);

        String[][] cases = {{"2", "IN"}, {"2", "CA"}, {"12", "CR"}};
        for (String[] c : cases) {
            Customer cust = c[1].equals("CA") ? cash : account;
            String path = rptInvoice.savePDF(new Sledger(Short.parseShort(c[0]), 100), cust);
            assertEquals("C://dcs-java//spooler//" + c[1] + "_100_[8-" + cust.getCod() + "]" + day, path);
            File f = new File(path);
            assertTrue(path, f.isFile() && f.length() > 0);
            f.delete();
        }
        assertNull(rptInvoice.savePDF(new Sledger((short) 3, 100), account));
    }
}
