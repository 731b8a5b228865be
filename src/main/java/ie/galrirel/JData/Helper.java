package ie.galrirel.JData;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.awt.Component;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/** Static helpers of the data layer: queries, models, message boxes. */
public class Helper {

    private static final Logger logger = Logger.getLogger("JData");

    public static final DateFormat UK_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    /** The result of sql, or null when the query fails (the error is logged). */
    public static ResultSet executeQuery(String sql) {
        try {
            return ConnectDB.getConnection().createStatement().executeQuery(sql);
        } catch (SQLException e) {
            logger.log(Level.WARNING, "Query failed: " + sql, e);
            return null;
        }
    }

    /** The result of ms, or null when the query fails (the error is logged). */
    public static ResultSet executeQuery(MappedStatement ms) {
        try {
            return ms.getPS().executeQuery();
        } catch (SQLException e) {
            logger.log(Level.WARNING, "Query failed: " + ms.getSQL(), e);
            return null;
        }
    }

    /** Runs ms and returns the number of rows it changed. */
    public static int executeUpdate(MappedStatement ms) {
        try (PreparedStatement ps = ms.getPS()) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new JDataRuntimeException("Update failed: " + ms.getSQL() + ": " + e.getMessage(), e);
        }
    }

    /** Binds params to the positions 1..n of ps. */
    public static void bind(PreparedStatement ps, List params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
    }

    /** "select * from table where col = ? and ..." for the criteria, their values bound. */
    public static PreparedStatement selectWhere(String table, Map criteria) throws SQLException {
        StringBuilder sql = new StringBuilder("select * from " + table);
        for (Object col : criteria.keySet()) {
            sql.append(sql.indexOf(" where ") < 0 ? " where " : " and ").append(col).append(" = ?");
        }
        PreparedStatement ps = ConnectDB.getConnection().prepareStatement(sql.toString());
        bind(ps, new ArrayList(criteria.values()));
        return ps;
    }

    /** Inserts the columns into table; returns the columns of the stored row (empty if not told). */
    public static Map<String, Object> insertRow(String table, Map<String, Object> columns) throws SQLException {
        String sql = "insert into " + table + " (" + String.join(", ", columns.keySet()) + ") values ("
            + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
        Map<String, Object> stored = new HashMap<>();
        try (PreparedStatement ps = ConnectDB.getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, new ArrayList<>(columns.values()));
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                if (keys.next()) {
                    ResultSetMetaData md = keys.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        stored.put(md.getColumnLabel(i).toLowerCase(), keys.getObject(i));
                    }
                }
            }
        }
        return stored;
    }

    /** A cell or item text: strings trimmed, null as "". */
    static Object display(Object value) {
        return value == null ? "" : value instanceof String ? ((String) value).trim() : value;
    }

    /**
     * A table model of every row of rs (read to the end and closed with its statement): the
     * dataCols under the headings, the shadowCols as the row's shadow. A null rs gives an empty
     * model.
     */
    public static DCSTableModel buildTM(ResultSet rs, String[] dataCols, String[] shadowCols, String[] headings) {
        DCSTableModel tm = new DCSTableModel();
        for (String h : headings) {
            tm.addColumn(h);
        }
        if (rs == null) {
            return tm;
        }
        try {
            while (rs.next()) {
                Object[] data = new Object[dataCols.length];
                for (int i = 0; i < data.length; i++) {
                    data[i] = display(rs.getObject(dataCols[i]));
                }
                Object[] shadow = new Object[shadowCols.length];
                for (int i = 0; i < shadow.length; i++) {
                    shadow[i] = rs.getObject(shadowCols[i]);
                }
                tm.addDataRow(data, shadow);
            }
        } catch (SQLException e) {
            throw new JDataRuntimeException("Cannot build table: " + e.getMessage(), e);
        } finally {
            killResultSetandStatement(rs);
        }
        return tm;
    }

    /** A combo model showing each business object's displayCol, with the objects as shadows. */
    public static DCSComboBoxModel buildCBM(List objects, String displayCol) {
        Vector items = new Vector();
        HashMap shadows = new HashMap();
        for (int i = 0; i < objects.size(); i++) {
            items.add(display(JDataRow.of(objects.get(i)).getColumnValue(displayCol)));
            shadows.put(Integer.valueOf(i), objects.get(i));
        }
        return new DCSComboBoxModel(items, shadows);
    }

    public static void killResultSet(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            // nothing more to release
        }
    }

    /** Closes rs and the statement that made it. */
    public static void killResultSetandStatement(ResultSet rs) {
        if (rs == null) {
            return;
        }
        try {
            Statement st = rs.getStatement();
            rs.close();
            if (st != null) {
                st.close();
            }
        } catch (SQLException e) {
            // nothing more to release
        }
    }

    /** The frame dialogs belong to: the desktop's frame, else Swing's shared owner frame. */
    public static Frame getMasterFrame() {
        Component desktop = HelperSwing.getDesktop();
        Frame f = desktop == null ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, desktop);
        return f != null ? f : JOptionPane.getRootFrame();
    }

    public static void msgBoxI(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void msgBoxE(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /** True when the user chose OK. */
    public static boolean msgBoxOKCancel(Component parent, String message, String title) {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION)
            == JOptionPane.OK_OPTION;
    }

    /** Logs e with message and shows both in an error box. */
    public static void errorMessageLogged(Component parent, Exception e, String message) {
        logger.log(Level.SEVERE, message, e);
        msgBoxE(parent, message + "\n" + e.getMessage(), "Error");
    }

    /** Sets each column's width to its widest header or cell, plus margin pixels either side. */
    public static void packTable(JTable table, int margin) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn col = table.getColumnModel().getColumn(c);
            TableCellRenderer hr = col.getHeaderRenderer() != null ? col.getHeaderRenderer()
                : table.getTableHeader().getDefaultRenderer();
            int width = hr.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, -1, c)
                .getPreferredSize().width;
            for (int r = 0; r < table.getRowCount(); r++) {
                width = Math.max(width, table.prepareRenderer(table.getCellRenderer(r, c), r, c).getPreferredSize().width);
            }
            col.setPreferredWidth(width + 2 * margin);
        }
    }

    /** Shows model in a table in a modal dialog. */
    public static void displayTable(TableModel model) {
        JDialog d = new JDialog(getMasterFrame(), "Table", true);
        d.getContentPane().add(new JScrollPane(new JTable(model)));
        d.setSize(800, 500);
        d.setLocationRelativeTo(null);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.setVisible(true);
    }
}
