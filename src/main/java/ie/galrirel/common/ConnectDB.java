package ie.galrirel.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.sql.Connection;

/**
 * The shared JDBC connection (DBConnection's current one). When none is open, one is opened to
 * the configured Database with the configured credentials.
 */
public class ConnectDB {

    public ConnectDB() {
        getConnection();
    }

    public static Connection getConnection() {
        if (!DBConnection.isConnected()) {
            DBConnection.newConnection(Configuration.get("Database"));
        }
        return DBConnection.getConnection();
    }
}
