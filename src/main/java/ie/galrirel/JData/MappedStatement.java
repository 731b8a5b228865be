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
public class MappedStatement {
    public PreparedStatement getPS() { return null; }
    public static MappedStatement getRegisteredMS(String p0) { return null; }
    public static boolean isRegisteredMS(String p0) { return false; }
    public static void registerMS(String p0, String p1) {  }
    public void setInt(String p0, int p1) {  }
    public void setObject(String p0, Object p1, int p2) {  }
}
