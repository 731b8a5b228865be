/*
 * Tests the CustListDB queries against three custlist rows. It checks the distinct list names with
 * their shadows, and the depot/customer members of one list in sorted order.
 */
package ie.galrirel.accounts.sales;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.accounts.common.CustListDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSListModel;

import org.junit.Before;
import org.junit.Test;

/** Customer lists: the given SQL of CustListDB. */
public class CustomerListTest {

    @Before
    public void lists() throws Exception {
        TestDb.clear("custlist");
        TestDb.exec("insert into custlist (list_name, depot, cust) values ('North', 2, 'B2'), ('North', 1, 'A1'), ('South', 1, 'A1')");
    }

    @Test
    public void custListDbQueries() {
        // North appears twice but is offered once, so there are two names. Each name is also its
        // own shadow.
        DCSComboBoxModel names = CustListDB.getComboModel();
        assertEquals(2, names.getSize());
        assertEquals("North", names.getElementAt(0));
        assertEquals("South", names.getShadowElementAt(1));

        // A name with surrounding spaces still finds both North members.
        DCSListModel members = CustListDB.getListModel(" North ");
        assertEquals(2, members.size());
        // Members come out as depot/cust, ordered by depot, so 1/A1 comes before 2/B2 even though
        // it was inserted second.
        assertEquals("1/A1", members.get(0).toString().trim());
        assertEquals("2/B2", members.get(1).toString().trim());
    }
}
