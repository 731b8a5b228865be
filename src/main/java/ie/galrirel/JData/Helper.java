package ie.galrirel.JData;

import java.util.*;
import java.util.List;
import java.sql.*;
import java.awt.*;
import ie.galrirel.JData.*;
import ie.galrirel.common.*;
import ie.galrirel.accounts.common.*;
import ie.galrirel.accounts.sales.*;
import ie.galrirel.beans.*;
import ie.galrirel.hire.*;
import ie.jpoint.hire.*;
import com.incors.plaf.alloy.*;
import java.awt.event.*;
import javax.swing.*;
import javax.swing.table.*;
import java.math.BigDecimal;
import java.text.DateFormat;

// PLACEHOLDER: generated so the tree compiles; replaced by the real class.
public class Helper {
    public static DCSComboBoxModel buildCBM(List p0, String p1) { return null; }
    public static DCSTableModel buildTM(ResultSet p0, String[] p1, String[] p2, String[] p3) { return null; }
    public static void displayTable(TableModel p0) {  }
    public static void errorMessageLogged(Component p0, Exception p1, String p2) {  }
    public static ResultSet executeQuery(MappedStatement p0) { return null; }
    public static ResultSet executeQuery(String p0) { return null; }
    public static int executeUpdate(MappedStatement p0) { return 0; }
    public static Frame getMasterFrame() { return null; }
    public static void killResultSet(ResultSet p0) {  }
    public static void killResultSetandStatement(ResultSet p0) {  }
    public static void msgBoxE(Component p0, String p1, String p2) {  }
    public static void msgBoxI(Component p0, String p1, String p2) {  }
    public static boolean msgBoxOKCancel(Component p0, String p1, String p2) { return false; }
    public static void packTable(JTable p0, int p1) {  }
    public static DateFormat UK_FORMAT;
}
