package ie.galrirel.common;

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
public abstract class DBTable {
    public DBTable() { }
    public DBTable(HashMap p0) throws DCException { }
    public Object getColumn(String p0) { return null; }
    public int getInt(String p0) { return 0; }
    public int getSerial() { return 0; }
    public String getString(String p0) { return null; }
    public void insert() throws DCException { }
    protected abstract void setTableName();
    public void setInteger(String p0, int p1) {  }
    public void setString(String p0, String p1) {  }
    protected String tableName;
    public void update() throws DCException { }
}
