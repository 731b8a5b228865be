package ie.galrirel.accounts.sales;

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
public class Customer implements BusinessObject {
    public boolean isDeleted() { return false; }
    public boolean isPersistent() { return false; }
    public void save() { }
    public void setDeleted() { }
    public Customer() { }
    public static Customer findbyPK(Map p0) { return null; }
    public String getAccountType() { return null; }
    public String getAdd1() { return null; }
    public String getAdd2() { return null; }
    public String getCod() { return null; }
    public static List getCustomerSearchList(String p0, int p1, boolean p2) { return null; }
    public short getDepot() { return 0; }
    public static FullTextSearch getFTS() { return null; }
    public short getLocation() { return 0; }
    public String getNam() { return null; }
}
