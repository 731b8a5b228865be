package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of the table a subclass names in setTableName(): column values by (lower-case) name,
 * loaded by a map of column values, inserted (the serial nsuk filled by the database) or updated
 * by nsuk.
 */
public abstract class DBTable {

    protected String tableName;
    private final Map<String, Object> columns = new LinkedHashMap<>();
    private int serial;

    public DBTable() {
        setTableName();
    }

    /** Loads the first row whose columns equal the map's values; DCException if there is none. */
    public DBTable(HashMap key) throws DCException {
        setTableName();
        try (PreparedStatement ps = Helper.selectWhere(tableName, key); ResultSet rs = ps.executeQuery()) {
            if (!rs.next()) {
                DCException dce = new DCException(DCSError.NOT_FOUND.errorNumber(),
                    DCSError.NOT_FOUND.errorText() + ": " + tableName + " " + key);
                dce.setMethodName("DBTable");
                throw dce;
            }
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                columns.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
            }
        } catch (SQLException e) {
            throw DCException.from(e, "DBTable");
        }
    }

    protected abstract void setTableName();

    /** The value, or null when the column is null or not set. */
    public Object getColumn(String col) {
        return columns.get(col.toLowerCase());
    }

    public String getString(String col) {
        Object v = getColumn(col);
        return v == null ? null : v.toString();
    }

    public int getInt(String col) {
        Object v = getColumn(col);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public void setInteger(String col, int value) {
        columns.put(col.toLowerCase(), Integer.valueOf(value));
    }

    public void setString(String col, String value) {
        columns.put(col.toLowerCase(), value);
    }

    /** The nsuk the database gave the row of the last insert(). */
    public int getSerial() {
        return serial;
    }

    /** Inserts every set column except nsuk; the new serial is kept (getSerial) and set as nsuk. */
    public void insert() throws DCException {
        Map<String, Object> cols = new LinkedHashMap<>(columns);
        cols.remove("nsuk");
        try {
            Object nsuk = Helper.insertRow(tableName, cols).get("nsuk");
            if (nsuk != null) {
                serial = ((Number) nsuk).intValue();
                setInteger("nsuk", serial);
            }
        } catch (SQLException e) {
            throw DCException.from(e, "insert");
        }
    }

    /** Writes every set column to the row with this nsuk. */
    public void update() throws DCException {
        List<String> sets = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, Object> e : columns.entrySet()) {
            if (!e.getKey().equals("nsuk")) {
                sets.add(e.getKey() + " = ?");
                params.add(e.getValue());
            }
        }
        params.add(getColumn("nsuk"));
        String sql = "update " + tableName + " set " + String.join(", ", sets) + " where nsuk = ?";
        try (PreparedStatement ps = ConnectDB.getConnection().prepareStatement(sql)) {
            Helper.bind(ps, params);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw DCException.from(e, "update");
        }
    }
}
