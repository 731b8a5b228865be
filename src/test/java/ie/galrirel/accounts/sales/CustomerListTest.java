package ie.galrirel.accounts.sales;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.accounts.common.CustListDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSListModel;
import ie.galrirel.common.DCSTableModel;

import org.junit.Before;
import org.junit.Test;

/** Customer lists: the given SQL of CustListDB and CustomerList's registered statements. */
public class CustomerListTest {

    @Before
    public void lists() throws Exception {
        TestDb.clear("custlist");
        TestDb.exec("insert into custlist (list_name, depot, cust) values ('North', 2, 'B2'), ('North', 1, 'A1'), ('South', 1, 'A1')");
    }

    @Test
    public void custListDbQueries() {
        DCSComboBoxModel names = CustListDB.getComboModel();
        assertEquals(2, names.getSize());
        assertEquals("North", names.getElementAt(0));
        assertEquals("South", names.getShadowElementAt(1));

        DCSListModel members = CustListDB.getListModel(" North ");
        assertEquals(2, members.size());
        assertEquals("1/A1", members.get(0).toString().trim());
        assertEquals("2/B2", members.get(1).toString().trim());
    }

    @Test
    public void listDetailsRemoveRenameDelete() {
        DCSTableModel details = CustomerList.modelGetListDetails("North ");
        assertEquals(2, details.getRowCount());
        assertEquals(2, ((Number) details.getValueAt(1, 0)).intValue());
        assertEquals("B2", details.getValueAt(1, 1));
        assertEquals("North", details.getShadowValueAt(1, 0));

        CustomerList.removeCustFromList("North", 1, "A1");
        assertEquals(1, CustomerList.modelGetListDetails("North").getRowCount());
        assertEquals(1, CustomerList.modelGetListDetails("South").getRowCount());

        CustomerList.updateCustListName("North", "East");
        DCSTableModel names = CustomerList.modelGetAllListNames();
        assertEquals(2, names.getRowCount());
        assertEquals("East", names.getShadowValueAt(0, 0));

        CustomerList.deleteCustomerList(" East");
        names = CustomerList.modelGetAllListNames();
        assertEquals(1, names.getRowCount());
        assertEquals("South", names.getValueAt(0, 0));
    }
}
