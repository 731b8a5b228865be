/*
 * Tests PriceList against the configured database through TestDb. Each test starts from emptied
 * rate, detail, tender and price list tables and the default config.ini. Fixtures are mostly
 * inserted with plain SQL, and results are read back the same way, so each assertion checks the
 * stored rows rather than the objects. Tests that need the new contract style load a temporary
 * config, and @After reloads the default afterwards.
 */
package ie.galrirel.SalesOrder;

import static org.junit.Assert.*;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.TestDb;
import ie.galrirel.common.DCSComboBoxModel;
import ie.jpoint.hire.ChargeRate;
import ie.jpoint.hire.Hrates;
import ie.jpoint.hire.RentalRate;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A price list saved with its Tender, details and rates, in both contract styles. */
public class PriceListTest {

    /**
     * Configuration.create is static and replaces the settings for every later caller, so it runs
     * before each test to undo a switch made by newContractStyle.
     */
    @Before
    public void clear() throws Exception {
        Configuration.create("config.ini"); // NewContractStyle=NO
        // Rates and details are deleted before the tender and price list rows they refer to.
        TestDb.clear("hrates", "charge_rate", "pricelist_detail", "tender", "pricelist");
    }

    /**
     * Reloads the default after each test so that later test classes don't run with
     * NewContractStyle=YES.
     */
    @After
    public void restore() {
        Configuration.create("config.ini");
    }

    /**
     * Builds a temporary copy of the source config.ini with NewContractStyle=YES appended after
     * its own settings, then makes it the active configuration.
     */
    private static void newContractStyle() throws Exception {
        File f = File.createTempFile("config", ".ini");
        // The file is removed when the JVM exits, not when the test ends.
        f.deleteOnExit();
        String ini = new String(Files.readAllBytes(Paths.get("src/main/resources/config.ini")));
        Files.write(f.toPath(), (ini + "\nNewContractStyle=YES\n").getBytes());
        Configuration.create(f.getAbsolutePath());
    }

    /** A new price list row; its nsuk. */
    private static int priceList(String cod, int discountable) throws Exception {
        // The description is set to the cod. The result is cast through Number so the int is taken
        // whatever numeric type the driver returns for the key.
        return ((Number) TestDb.value("insert into pricelist (cod, discountable, description) values (?, ?, ?) returning nsuk",
            cod, discountable, cod)).intValue();
    }

    /**
     * Only strings are trimmed, so padded text columns compare with plain literals. Counts come
     * back unchanged, which is why they are compared with 1L and 0L.
     */
    private static Object sql(String query, Object... params) throws Exception {
        Object v = TestDb.value(query, params);
        return v instanceof String ? ((String) v).trim() : v;
    }

    /**
     * One PriceList.save stores the list, a tender of the same cod, the detail and the rate. Later
     * saves update or delete all of them together.
     */
    @Test
    public void saveUpdateAndDeleteKeepTenderInStep() throws Exception {
        PriceList pl = new PriceList();
        pl.setCod("TRADE");
        pl.setDescription("Trade");
        pl.setDiscountable(true);
        PriceListDetail det = new PriceListDetail();
        det.setProdCode("P1");
        pl.listDetails();
        pl.addDetail(det);
        // An old-style Hrates rate is used here, which matches the NewContractStyle=NO set in
        // clear.
        Hrates rate = new Hrates();
        rate.setPdesc("EXC");
        pl.listRentalRates();
        pl.addRentalRate(rate);
        // The rate is never given a tender. Its tender column is filled with "TRADE" through the
        // cod-to-tender relationship that Hrates registers on PriceList.
        pl.save();

        assertEquals("Trade", sql("select description from tender where cod = 'TRADE'"));
        // setDiscountable(true) is stored on the tender as allow_disc "Y".
        assertEquals("Y", sql("select allow_disc from tender where cod = 'TRADE'"));
        assertEquals(pl.getNsuk(), sql("select pricelist from pricelist_detail where product = 'P1'"));
        assertEquals("TRADE", sql("select tender from hrates where pdesc = 'EXC'"));

        pl.setDescription("Retail");
        pl.setDiscountable(false);
        pl.save();
        // The second save updates the existing tender row instead of inserting another, so the
        // count stays at 1.
        assertEquals(1L, sql("select count(*) from tender"));
        assertEquals("Retail", sql("select description from tender where cod = 'TRADE'"));
        assertEquals("N", sql("select allow_disc from tender where cod = 'TRADE'"));

        // Deleting the price list also deletes its tender, details and rates, as the four zero
        // counts check.
        pl.setDeleted();
        pl.save();
        assertEquals(0L, sql("select count(*) from tender"));
        assertEquals(0L, sql("select count(*) from pricelist"));
        assertEquals(0L, sql("select count(*) from pricelist_detail"));
        assertEquals(0L, sql("select count(*) from hrates"));
    }

    @Test
    public void removeSavedDetailAndHasDetailErrors() throws Exception {
        // The fixture has two details: one keyed by product P1, and one keyed by product_type 7
        // with a null product.
        int nsuk = priceList("P", 0);
        TestDb.exec("insert into pricelist_detail (pricelist, product, product_type) values (?, 'P1', null), (?, null, 7)", nsuk, nsuk);
        PriceList pl = PriceList.findbyPK(nsuk);

        PriceListDetail byType = new PriceListDetail();
        byType.setProductType(7);
        // A search detail that has only a product type finds the row keyed by type 7.
        assertTrue(pl.hasDetail(byType));
        PriceListDetail neither = new PriceListDetail();
        // hasDetail needs exactly one of product and product type. Both null fails, and both set
        // fails, each with its own message.
        assertHasDetailFails(pl, neither, "Cannot search for Pricelistdetail, both keys are null");
        byType.setProdCode("P1");
        assertHasDetailFails(pl, byType, "Cannot search for Pricelistdetail, both keys are NOT null");
        try {
            // Removing a detail that is not in the loaded list throws instead of doing nothing.
            pl.removeDetail(neither);
            fail("removed a detail not in the list");
        } catch (JDataRuntimeException e) {
            assertEquals("detail not in details list", e.getMessage());
        }

        // The first listed detail is P1, so after the save only the type 7 row remains. The reload
        // below no longer finds P1.
        pl.removeDetail((PriceListDetail) pl.listDetails().get(0));
        pl.save();
        assertEquals(1L, sql("select count(*) from pricelist_detail"));
        assertEquals(7, sql("select product_type from pricelist_detail"));
        PriceListDetail p1 = new PriceListDetail();
        p1.setProdCode("P1");
        assertFalse(PriceList.findbyPK(nsuk).hasDetail(p1));
    }

    private static void assertHasDetailFails(PriceList pl, PriceListDetail d, String message) {
        try {
            pl.hasDetail(d);
            fail("searched: " + message);
        } catch (JDataRuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void listRentalRatesByContractStyle() throws Exception {
        // Rates of both kinds are inserted for the same list. Old-style rates are found through
        // the tender cod "HIRE", and new-style rates through the price list nsuk.
        int nsuk = priceList("HIRE", 1);
        TestDb.exec("insert into tender (cod, description, allow_disc) values ('HIRE', 'Hire', 'Y')");
        TestDb.exec("insert into hrates (tender, pdesc) values ('HIRE', 'OLD')");
        TestDb.exec("insert into charge_rate (pricelist, pdesc) values (?, 'NEW')", nsuk);

        PriceList old = PriceList.findbyPK(nsuk);
        // With the default style, only the hrates row is listed, so "NEW" from charge_rate is not
        // found.
        assertTrue(old.listRentalRates().get(0) instanceof Hrates);
        assertTrue(old.hasRentalRate("OLD"));
        assertFalse(old.hasRentalRate("NEW"));

        newContractStyle();
        // The list is loaded again after the switch, and only the charge_rate row is listed.
        PriceList pl = PriceList.findbyPK(nsuk);
        assertEquals(1, pl.listRentalRates().size());
        assertTrue(pl.listRentalRates().get(0) instanceof ChargeRate);
        assertTrue(pl.hasRentalRate("NEW"));
    }

    @Test
    public void findByCodeAndComboModels() throws Exception {
        int a = priceList("A", 0);
        int b = priceList("B", 1);
        assertEquals(b, PriceList.findByCode("B").getNsuk());
        assertTrue(PriceList.findByCode("A").equals(PriceList.findbyPK(a)));

        DCSComboBoxModel pk = PriceList.getCBMpk();
        // The key combo holds a blank entry with a null shadow, followed by the two lists: 3
        // entries in all.
        assertEquals(3, pk.getSize());
        assertEquals("", pk.getElementAt(0));
        assertNull(pk.getShadowElementAt(0));
        // The parent combo of A leaves out A itself, so it offers only B, with the PriceList as
        // its shadow.
        DCSComboBoxModel parents = PriceList.findbyPK(a).getParentCBM();
        assertEquals(1, parents.getSize());
        assertEquals("B", parents.getElementAt(0));
        assertEquals(b, ((PriceList) parents.getShadowElementAt(0)).getNsuk());
    }

    /**
     * The copy keeps discountable and the details and rates, but has no cod and unsaved rates.
     * Saving it with a new cod inserts a separate list.
     */
    @Test
    public void copySavedAsNewList() throws Exception {
        newContractStyle();
        int base = priceList("BASE", 1);
        TestDb.exec("insert into pricelist_detail (pricelist, product_type) values (?, 3)", base);
        TestDb.exec("insert into charge_rate (pricelist, pdesc) values (?, 'EXC')", base);

        PriceList copy = PriceList.findbyPK(base).copy();
        assertTrue(copy.isDiscountable());
        assertNull(copy.getCod());
        RentalRate rate = (RentalRate) copy.listRentalRates().get(0);
        assertFalse(rate.isPersistent());
        copy.setCod("COPY");
        copy.save();

        int nsuk = copy.getNsuk();
        assertTrue(nsuk != base);
        assertEquals(3, sql("select product_type from pricelist_detail where pricelist = ?", nsuk));
        assertEquals("EXC", sql("select pdesc from charge_rate where pricelist = ?", nsuk));
        // The original's rate stays, so charge_rate holds 2 rows: the base's and the copy's.
        assertEquals(2L, sql("select count(*) from charge_rate"));
        // The copy's tender is created with allow_disc "Y", carried over from discountable 1 on
        // the base list.
        assertEquals("Y", sql("select allow_disc from tender where cod = 'COPY'"));
    }
}
