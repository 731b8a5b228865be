package ie.galrirel.JData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The program's one current database connection. URLs are the configured DBURL followed by the
 * database name.
 */
public class DBConnection {

    private static Connection current;

    /** Connects to the named database with the configured DBUser and DBPassword. */
    public static void newConnection(String name) {
        try {
            connect(name, Configuration.get("DBUser"), Configuration.get("DBPassword"));
        } catch (SQLException e) {
            throw new JDataRuntimeException("Cannot connect to database " + name + ": " + e.getMessage(), e);
        }
    }

    /** Connects with the given credentials (the database authenticates) and makes it current. */
    public static void connect(String database, String user, String password) throws SQLException {
        Connection c = DriverManager.getConnection(Configuration.get("DBURL") + database, user, password);
        if (current != null) {
            try {
                current.close();
            } catch (SQLException e) {
                // the old connection is given up either way
            }
        }
        current = c;
    }

    /** The current connection, or null. */
    public static Connection getConnection() {
        return current;
    }

    public static boolean isConnected() {
        return current != null;
    }
}
