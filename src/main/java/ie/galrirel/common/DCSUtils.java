package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Static helpers. */
public class DCSUtils {

    /** Places child in the middle of parent. */
    public static void centreMe(Component parent, Component child) {
        child.setLocation(Math.max(0, (parent.getWidth() - child.getWidth()) / 2),
            Math.max(0, (parent.getHeight() - child.getHeight()) / 2));
    }

    /** Text from the database with its line breaks (CR LF or CR) as plain line feeds. */
    public static String fixReturnCarraigeFromDB(String text) {
        return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
    }

    /** Today in words, e.g. "Tuesday, 17 December 2024". */
    public static String getDescriptiveDate() {
        return new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.UK).format(new Date());
    }

    /** The result of sql; a failed query is a JDataRuntimeException. */
    public static ResultSet getRecords(String sql) {
        try {
            return ConnectDB.getConnection().createStatement().executeQuery(sql);
        } catch (SQLException e) {
            throw new JDataRuntimeException("Query failed: " + sql + ": " + e.getMessage(), e);
        }
    }

    /** Closes rs and its statement. */
    public static void killResultSet(ResultSet rs) {
        Helper.killResultSetandStatement(rs);
    }
}
