package ie.galrirel.common;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose rows each carry hidden "shadow" values (keys, objects) beside the data
 * shown. Cells are not editable.
 */
public class DCSTableModel extends DefaultTableModel {

    private final Vector<Object[]> shadows = new Vector<>();

    public DCSTableModel() {
    }

    /** Appends a row of data with its shadow values. */
    public void addDataRow(Object[] data, Object[] shadow) {
        addRow(data);
        shadows.set(shadows.size() - 1, shadow);
    }

    /** The shadow value col of row, or null. */
    public Object getShadowValueAt(int row, int col) {
        Object[] shadow = shadows.get(row);
        return shadow == null || col >= shadow.length ? null : shadow[col];
    }

    public void removeDataRow(int row) {
        removeRow(row);
    }

    public void removeAllDataRows() {
        setRowCount(0);
    }

    // The inherited row operations keep the shadows in step (rows added plainly have none).

    public void insertRow(int row, Vector rowData) {
        shadows.add(row, null);
        // The inherited insert cuts the row to the declared columns; values past them are kept.
        Vector values = rowData == null ? null : new Vector(rowData);
        super.insertRow(row, rowData);
        if (values != null && values.size() > getColumnCount()) {
            dataVector.set(row, values);
        }
    }

    public void removeRow(int row) {
        shadows.remove(row);
        super.removeRow(row);
    }

    public void setRowCount(int rowCount) {
        shadows.setSize(rowCount);
        super.setRowCount(rowCount);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
