package ie.galrirel.accounts.salesUI;

import static ie.galrirel.SwingProbe.*;
import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.beans.PanelDetailsTable;

import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Configuration > Customer Lists, driven through the two dialogs' buttons (modal dialogs answered from this thread). */
public class CustomerListDialogsTest {

    private dlgEditCustomerList lists;
    private PanelDetailsTable listPanel;

    @Before
    public void data() throws Exception {
        TestDb.clear("custlist", "cust");
        TestDb.exec("insert into cust (depot, cod, nam, add1, add2) values "
            + "(1, 'ACME', 'Acme Plant Ltd', '1 Main St', 'Galway'), "
            + "(1, 'BROWN', 'Brown Builders', '2 High St', 'Ennis'), "
            + "(2, 'CLARK', 'Clark Civil', '3 Quay Rd', 'Acme Park')");
        TestDb.exec("insert into custlist (list_name, depot, cust) values ('NORTH', 1, 'ACME'), ('SOUTH', 2, 'CLARK')");
        onEdt(() -> lists = new dlgEditCustomerList());
        listPanel = find(lists, PanelDetailsTable.class);
    }

    @After
    public void close() throws Exception {
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    public void newAndDeleteList() throws Exception {
        JTable table = listPanel.getTable();
        assertEquals(2, table.getRowCount());
        click(listPanel, "New");
        assertEquals(3, table.getRowCount());
        assertEquals("NEW LIST", table.getValueAt(2, 0));
        assertEquals(2, table.getSelectedRow());

        select(table, 1);
        assertEquals("Do you want to delete \"SOUTH\" customer List?", answer(button(listPanel, "Delete"), "Cancel"));
        assertEquals(1L, count("SOUTH"));
        answer(button(listPanel, "Delete"), "OK");
        assertEquals(0L, count("SOUTH"));
        assertEquals(2, table.getRowCount());
        assertEquals("NEW LIST", table.getValueAt(1, 0));
    }

    @Test
    public void addRemoveCustomersAndRename() throws Exception {
        select(listPanel.getTable(), 0);
        Window detail = clickForDialog(button(listPanel, "Edit"));
        PanelDetailsTable panel = find(detail, PanelDetailsTable.class);
        JTable table = panel.getTable();
        assertEquals(1, table.getRowCount());

        // several matches: the list shows them and OK takes the selected one
        Window search = clickForDialog(button(panel, "New"));
        assertTrue(search instanceof DialogSearch);
        assertEquals("Please enter a search criteria", answer(button(search, "Search"), "OK"));
        JTextField words = find(search, JTextField.class);
        onEdt(() -> words.setText("acme"));
        click(search, "Search");
        JTable results = find(search, JTable.class);
        assertEquals(2, results.getRowCount());
        select(results, 1);
        click(search, "OK");
        assertFalse(search.isShowing());
        assertEquals(1L, TestDb.value("select count(*) from custlist where list_name = 'NORTH' and depot = 2 and cust = 'CLARK'"));

        // one match is taken at once
        search = clickForDialog(button(panel, "New"));
        JTextField words2 = find(search, JTextField.class);
        onEdt(() -> words2.setText("brown"));
        click(search, "Search");
        assertFalse(search.isShowing());
        assertEquals(3L, count("NORTH"));
        assertEquals(3, table.getRowCount());

        select(table, 0);
        assertEquals("Do you want to delete this customer from the list?", answer(button(panel, "Delete"), "OK"));
        assertEquals(0L, TestDb.value("select count(*) from custlist where list_name = 'NORTH' and cust = 'ACME'"));
        assertEquals(2, table.getRowCount());

        find(detail, TextField.class).setText(" EAST ");
        assertEquals("Do you want to rename this customer list?", answer(button(detail, "Close"), "OK"));
        assertEquals(0L, count("NORTH"));
        assertEquals(2L, count("EAST"));
        assertFalse(detail.isShowing());
        // back in the first dialog, reloaded
        assertEquals("EAST", listPanel.getTable().getValueAt(0, 0));
    }

    private static long count(String list) throws Exception {
        return ((Number) TestDb.value("select count(*) from custlist where list_name = ?", list)).longValue();
    }

    private static void select(JTable t, int row) throws Exception {
        onEdt(() -> t.setRowSelectionInterval(row, row));
    }

    private static void click(Container c, String text) throws Exception {
        AbstractButton b = button(c, text);
        onEdt(b::doClick);
        // a click that closes a modal dialog lets the handler that opened it finish first
        onEdt(() -> { });
    }

    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText().trim())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
