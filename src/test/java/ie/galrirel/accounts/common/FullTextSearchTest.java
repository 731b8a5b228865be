/*
 * Tests Customer.getFTS() over three fixture customers spread across depots 1 and 2. It checks
 * matching across code, name and address, matching of several words, the DEPOT restriction, and
 * singleSearch returning a match only when exactly one customer qualifies.
 */
package ie.galrirel.accounts.common;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSTableModel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The customer search: every word in code, name or address; the DEPOT clause. */
public class FullTextSearchTest {

    @Before
    public void customers() throws Exception {
        TestDb.clear("cust");
        TestDb.exec("insert into cust (depot, cod, nam, add1, add2) values "
            + "(1, 'ACME', 'Acme Plant Ltd', '1 Main St', 'Galway'), "
            + "(1, 'BROWN', 'Brown Builders', '2 High St', 'Ennis'), "
            + "(2, 'CLARK', 'Clark Civil', '3 Quay Rd', 'Acme Park')");
    }

    /**
     * The depot is passed as a Short under the key "DEPOT", and null means no depot restriction.
     */
    private static Map depot(Integer depot) {
        Map m = new HashMap();
        m.put("DEPOT", depot == null ? null : Short.valueOf(depot.shortValue()));
        return m;
    }

    @Test
    public void searchWithAndWithoutDepot() {
        // "acme" matches ACME by code and name and CLARK by add2 "Acme Park", regardless of case.
        // Each row's shadow column 0 holds the Customer, and column 2 shows the name.
        DCSTableModel all = Customer.getFTS().search("acme", depot(null));
        assertEquals(2, all.getRowCount());
        assertEquals("ACME", ((Customer) all.getShadowValueAt(0, 0)).getCod().trim());
        assertEquals("CLARK", ((Customer) all.getShadowValueAt(1, 0)).getCod().trim());
        assertEquals("Clark Civil", all.getValueAt(1, 2));

        // every word must match, each in any column
        assertEquals(1, Customer.getFTS().search("ACME galway", depot(null)).getRowCount());
        // "acme" and "ennis" match different customers, and no single row has both, so nothing is
        // returned.
        assertEquals(0, Customer.getFTS().search("acme ennis", depot(null)).getRowCount());

        // Depot 2 leaves only CLARK out of the two "acme" matches.
        DCSTableModel depot2 = Customer.getFTS().search("acme", depot(2));
        assertEquals(1, depot2.getRowCount());
        assertEquals(2, ((Customer) depot2.getShadowValueAt(0, 0)).getDepot());
    }

    @Test
    public void singleSearchOnlyMatchOrNull() {
        assertEquals("BROWN", ((Customer) Customer.getFTS().singleSearch("brown", depot(null))).getCod().trim());
        // Two customers match "acme", so singleSearch returns null. Restricting to depot 1 leaves
        // ACME alone.
        assertNull(Customer.getFTS().singleSearch("acme", depot(null)));
        assertEquals("ACME", ((Customer) Customer.getFTS().singleSearch("acme", depot(1))).getCod().trim());
    }
}
