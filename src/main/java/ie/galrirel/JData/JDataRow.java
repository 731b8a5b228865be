package ie.galrirel.JData;

import ie.galrirel.common.ConnectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One row of an EntityTable: values by (lower-case) column name, with in-creation, deleted and
 * persistent flags, a snapshot to revert to, and save() writing the row back by its key columns.
 */
public class JDataRow {

    private final EntityTable table;
    private Map<String, Object> values = new LinkedHashMap<>();
    /** The values as the database holds them (empty while the row is not persistent). */
    private Map<String, Object> original = new HashMap<>();
    private Map<String, Object> snapshot = new LinkedHashMap<>();
    private boolean snapshotDeleted;
    private boolean inCreation;
    private boolean deleted;
    private boolean persistent;

    public JDataRow(EntityTable table) {
        this.table = table;
    }

    /** The current row of rs, as loaded from the database. */
    JDataRow(EntityTable table, ResultSet rs) throws SQLException {
        this.table = table;
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            values.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
        }
        persistent = true;
        original = new HashMap<>(values);
        snapshot = new LinkedHashMap<>(values);
    }

    /** The row of a business object (through its getRow() method). */
    static JDataRow of(Object bo) {
        try {
            return (JDataRow) bo.getClass().getMethod("getRow").invoke(bo);
        } catch (ReflectiveOperationException e) {
            throw new JDataRuntimeException("No row in " + bo.getClass().getName(), e);
        }
    }

    public Object getColumnValue(String col) {
        return values.get(col.toLowerCase());
    }

    public String getString(String col) {
        Object v = getColumnValue(col);
        return v == null ? null : v.toString();
    }

    public int getInt(String col) {
        Object v = getColumnValue(col);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public short getshort(String col) {
        Object v = getColumnValue(col);
        return v == null ? 0 : ((Number) v).shortValue();
    }

    private void set(String col, Object value) {
        values.put(col.toLowerCase(), value);
    }

    public void setString(String col, String value) {
        set(col, value);
    }

    public void setInt(String col, int value) {
        set(col, Integer.valueOf(value));
    }

    public void setInteger(String col, Integer value) {
        set(col, value);
    }

    public void setshort(String col, short value) {
        set(col, Short.valueOf(value));
    }

    public void setShort(String col, Short value) {
        set(col, value);
    }

    /** The key value: the single key column's value, or a map of the key columns. */
    public Object getKey() {
        String[] keys = table.getKeyColumns();
        if (keys.length == 1) {
            return getColumnValue(keys[0]);
        }
        HashMap<String, Object> key = new HashMap<>();
        for (String k : keys) {
            key.put(k, getColumnValue(k));
        }
        return key;
    }

    public boolean isInCreation() {
        return inCreation;
    }

    public void setInCreation(boolean b) {
        inCreation = b;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted() {
        deleted = true;
    }

    public void unDelete() {
        deleted = false;
    }

    public boolean isPersistent() {
        return persistent;
    }

    /** True when a value differs from the stored row (for a new row: when any value is set). */
    public boolean isDirty() {
        return !changedColumns().isEmpty();
    }

    private List<String> changedColumns() {
        List<String> changed = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (!Objects.equals(e.getValue(), original.get(e.getKey()))) {
                changed.add(e.getKey());
            }
        }
        return changed;
    }

    public void snapShot() {
        snapshot = new LinkedHashMap<>(values);
        snapshotDeleted = deleted;
    }

    /** Back to the last snapshot (or to the row as loaded, if none was taken). */
    public void revert() {
        values = new LinkedHashMap<>(snapshot);
        deleted = snapshotDeleted;
    }

    /**
     * Deletes the row if flagged deleted (and stored), inserts it if not yet stored (a serial nsuk
     * is filled back), else updates the changed columns. A constraint violation is a
     * JDataUserException, any other database error a JDataRuntimeException.
     */
    public void save() throws JDataUserException {
        Connection c = ConnectDB.getConnection();
        try {
            if (deleted) {
                if (persistent) {
                    execute(c, "delete from " + table.getTableName() + keyWhere(), keyValues());
                    persistent = false;
                }
            } else if (!persistent) {
                insert();
                persistent = true;
            } else {
                List<String> cols = changedColumns();
                if (!cols.isEmpty()) {
                    List<Object> params = new ArrayList<>();
                    StringBuilder sql = new StringBuilder("update " + table.getTableName() + " set ");
                    for (String col : cols) {
                        sql.append(params.isEmpty() ? "" : ", ").append(col).append(" = ?");
                        params.add(values.get(col));
                    }
                    params.addAll(keyValues());
                    execute(c, sql + keyWhere(), params);
                }
            }
        } catch (SQLException e) {
            String msg = "Cannot save " + table.getTableName() + ": " + e.getMessage();
            if (e.getSQLState() != null && e.getSQLState().startsWith("23")) {
                throw new JDataUserException(msg, e);
            }
            throw new JDataRuntimeException(msg, e);
        }
        inCreation = false;
        original = persistent ? new HashMap<>(values) : new HashMap<>();
        snapShot();
    }

    private void insert() throws SQLException {
        Map<String, Object> cols = new LinkedHashMap<>(values);
        Object nsuk = cols.get("nsuk");
        if (nsuk == null || (nsuk instanceof Number && ((Number) nsuk).intValue() == 0)) {
            cols.remove("nsuk"); // the serial is filled by the database
        }
        values.putAll(Helper.insertRow(table.getTableName(), cols));
    }

    private String keyWhere() {
        StringBuilder sb = new StringBuilder();
        for (String k : table.getKeyColumns()) {
            sb.append(sb.length() == 0 ? " where " : " and ").append(k).append(" = ?");
        }
        return sb.toString();
    }

    /** The key as stored, so a row whose key column was changed is still found. */
    private List<Object> keyValues() {
        List<Object> keys = new ArrayList<>();
        for (String k : table.getKeyColumns()) {
            keys.add(original.get(k.toLowerCase()));
        }
        return keys;
    }

    private static void execute(Connection c, String sql, List<Object> params) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            Helper.bind(ps, params);
            ps.executeUpdate();
        }
    }

    /**
     * Saves this row, then every BusinessObject of the lists (null lists skipped), in one
     * transaction. An object related to this table (EntityTable.addRelationship) first takes this
     * row's values in its relation columns. After a rollback the objects keep their in-memory state.
     */
    public void saveWithDetails(List[] lists) throws JDataUserException {
        Connection c = ConnectDB.getConnection();
        try {
            c.setAutoCommit(false);
            try {
                save();
                for (List list : lists) {
                    if (list != null) {
                        for (Object o : list) {
                            Map<String, String> rel = table.getRelationship(o.getClass());
                            if (rel != null) {
                                JDataRow child = of(o);
                                for (Map.Entry<String, String> e : rel.entrySet()) {
                                    child.set(e.getValue(), getColumnValue(e.getKey()));
                                }
                            }
                            ((BusinessObject) o).save();
                        }
                    }
                }
                c.commit();
            } catch (JDataUserException | RuntimeException e) {
                c.rollback();
                throw e;
            } finally {
                c.setAutoCommit(true);
            }
        } catch (SQLException e) {
            throw new JDataRuntimeException("Cannot save " + table.getTableName() + ": " + e.getMessage(), e);
        }
    }

    /** The objects of class child related to this row (EntityTable.addRelationship). */
    public List getRelations(Class child) {
        Map<String, String> rel = table.getRelationship(child);
        if (rel == null) {
            throw new JDataRuntimeException("No relationship from " + table.getTableName() + " to " + child.getName());
        }
        Map<String, Object> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : rel.entrySet()) {
            criteria.put(e.getValue(), getColumnValue(e.getKey()));
        }
        return EntityTable.forClass(child).listWhere(criteria);
    }

    /** Rows are equal when of the same table with the same, complete key; a new row only to itself. */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JDataRow) || ((JDataRow) obj).table != table) {
            return false;
        }
        JDataRow other = (JDataRow) obj;
        for (String k : table.getKeyColumns()) {
            Object v = getColumnValue(k);
            Object w = other.getColumnValue(k);
            boolean same = v instanceof Number && w instanceof Number
                ? ((Number) v).longValue() == ((Number) w).longValue() : v != null && v.equals(w);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        return table.hashCode();
    }

    public String toString() {
        return table.getTableName() + values;
    }
}
