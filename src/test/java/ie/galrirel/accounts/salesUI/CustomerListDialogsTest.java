package ie.galrirel.accounts.salesUI;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.beans.PanelDetailsTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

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
        SwingUtilities.invokeAndWait(() -> lists = new dlgEditCustomerList());
        listPanel = all(lists, PanelDetailsTable.class).get(0);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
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
        Window detail = opened(button(listPanel, "Edit"));
        PanelDetailsTable panel = all((Container) detail, PanelDetailsTable.class).get(0);
        JTable table = panel.getTable();
        assertEquals(1, table.getRowCount());

        // several matches: the list shows them and OK takes the selected one
        Window search = opened(button(panel, "New"));
        assertTrue(search instanceof DialogSearch);
        assertEquals("Please enter a search criteria", answer(button((Container) search, "Search"), "OK"));
        JTextField words = all((Container) search, JTextField.class).get(0);
        SwingUtilities.invokeAndWait(() -> words.setText("acme"));
        click((Container) search, "Search");
        JTable results = all((Container) search, JTable.class).get(0);
        assertEquals(2, results.getRowCount());
        select(results, 1);
        click((Container) search, "OK");
        assertFalse(search.isShowing());
        assertEquals(1L, TestDb.value("select count(*) from custlist where list_name = 'NORTH' and depot = 2 and cust = 'CLARK'"));

        // one match is taken at once
        search = opened(button(panel, "New"));
        JTextField words2 = all((Container) search, JTextField.class).get(0);
        SwingUtilities.invokeAndWait(() -> words2.setText("brown"));
        click((Container) search, "Search");
        assertFalse(search.isShowing());
        assertEquals(3L, count("NORTH"));
        assertEquals(3, table.getRowCount());

        select(table, 0);
        assertEquals("Do you want to delete this customer from the list?", answer(button(panel, "Delete"), "OK"));
        assertEquals(0L, TestDb.value("select count(*) from custlist where list_name = 'NORTH' and cust = 'ACME'"));
        assertEquals(2, table.getRowCount());

        all((Container) detail, TextField.class).get(0).setText(" EAST ");
        assertEquals("Do you want to rename this customer list?", answer(button((Container) detail, "Close"), "OK"));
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
        SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(row, row));
    }

    private static void click(Container c, String text) throws Exception {
        AbstractButton b = button(c, text);
        SwingUtilities.invokeAndWait(b::doClick);
        // a click that closes a modal dialog lets the handler that opened it finish first
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText().trim())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Clicks b later on the event thread and returns the new modal dialog the click opens. */
    private static Window opened(AbstractButton b) throws Exception {
        List<Window> before = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                before.add(w);
            }
        }
        SwingUtilities.invokeLater(b::doClick);
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && !before.contains(w)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    /** Answers the option pane the click opens with the button so labelled; returns its message. */
    private static String answer(AbstractButton b, String choice) throws Exception {
        Window dialog = opened(b);
        JOptionPane pane = all((Container) dialog, JOptionPane.class).get(0);
        click(pane, choice);
        return String.valueOf(pane.getMessage());
    }

    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }
}
