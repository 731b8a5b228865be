package ie.galrirel.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A sorted view of another table model. Clicking a column header sorts by that column, ascending
 * (descending with Shift held); the wrapped model is not changed.
 */
public class TableSorter extends AbstractTableModel {

    private final TableModel model;
    /** View row i shows model row indexes[i]. */
    private Integer[] indexes;

    public TableSorter(TableModel model) {
        this.model = model;
        reallocateIndexes();
        model.addTableModelListener(e -> {
            reallocateIndexes();
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        });
    }

    private void reallocateIndexes() {
        indexes = new Integer[model.getRowCount()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
    }

    public TableModel getModel() {
        return model;
    }

    /** Sorts the view by the model column. */
    public void sortByColumn(int column, boolean ascending) {
        Comparator<Integer> byValue = (a, b) -> compare(model.getValueAt(a, column), model.getValueAt(b, column));
        Arrays.sort(indexes, ascending ? byValue : byValue.reversed());
        fireTableDataChanged();
    }

    /** Nulls first; numbers by value; same-class Comparables by compareTo; else by text. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /** Header clicks on table sort this model (which must be the table's model), in place of an earlier sorter's. */
    public void addMouseListenerToHeaderInTable(JTable table) {
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().removeMouseListener((MouseListener) table.getClientProperty(TableSorter.class));
        MouseListener header = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                if (e.getClickCount() == 1 && viewColumn != -1) {
                    sortByColumn(table.convertColumnIndexToModel(viewColumn), !e.isShiftDown());
                }
            }
        };
        table.putClientProperty(TableSorter.class, header);
        table.getTableHeader().addMouseListener(header);
    }

    /** The shadow value of a view row, from the wrapped DCSTableModel. */
    public Object getShadowValueAt(int row, int col) {
        return ((DCSTableModel) model).getShadowValueAt(indexes[row], col);
    }

    public int getRowCount() {
        return indexes.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(indexes[row], column);
    }
}
