/*
 * STAND-IN for the Informix server's JDBC driver, which cannot be had here.
 * It takes URLs of the form jdbc:informix-standin://host:port/database, connects
 * to the PostgreSQL database of that name (jdbc:postgresql://host:port/database,
 * with stringtype=unspecified so a string parameter compares with a number column
 * as on Informix) and hands every call on to the PostgreSQL driver. Only the SQL
 * text is touched, by the Informix rewrites of InformixSql.
 */
package standin.informix;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class InformixStandInDriver implements Driver {

    public static final String PREFIX = "jdbc:informix-standin:";

    private final Driver postgres = new org.postgresql.Driver();

    static {
        try {
            DriverManager.registerDriver(new InformixStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** jdbc:informix-standin://host:port/db -> jdbc:postgresql://host:port/db */
    static String postgresUrl(String url) {
        return "jdbc:postgresql:" + url.substring(PREFIX.length());
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Properties props = new Properties();
        if (info != null) {
            props.putAll(info);
        }
        props.setProperty("stringtype", "unspecified");
        Connection real = postgres.connect(postgresUrl(url), props);
        return real == null ? null : SqlRewritingHandler.wrapConnection(real);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return postgres.getPropertyInfo(postgresUrl(url), info);
    }

    public int getMajorVersion() {
        return postgres.getMajorVersion();
    }

    public int getMinorVersion() {
        return postgres.getMinorVersion();
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return postgres.getParentLogger();
    }
}
