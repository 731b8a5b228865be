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
public class EntityTable {
    public EntityTable(String p0, Class p1, String[] p2) { }
    public void addRelationship(Class p0, HashMap p1, Object p2) {  }
    public List buildList(HashMap p0, String p1) { return null; }
    public List buildListFromPS(PreparedStatement p0) { return null; }
    public void generateMSfromArray(String p0, String[] p1, Object p2, Object p3) {  }
    public DCSComboBoxModel getComboModel(String p0, boolean p1) { return null; }
    public BusinessObject loadbyHashMap(HashMap p0, String p1) { return null; }
    public BusinessObject loadbyPK(Object p0) { return null; }
}
