package ie.galrirel;

import ie.galrirel.common.ConnectDB;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Test helper: plain SQL against the configured database through the program's own connection. */
public final class TestDb {

    private TestDb() {
    }

    public static Connection connection() {
        new ConnectDB();
        return ConnectDB.getConnection();
    }

    /** Runs one statement with its values as parameters; returns the update count. */
    public static int exec(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        }
    }

    /** The first column of the first row, or null. */
    public static Object value(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    /** Deletes every row of the given tables. */
    public static void clear(String... tables) throws SQLException {
        for (String table : tables) {
            exec("DELETE FROM " + table);
        }
    }
}
