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
public class JDataRow {
    public JDataRow(EntityTable p0) { }
    public Object getColumnValue(String p0) { return null; }
    public int getInt(String p0) { return 0; }
    public List getRelations(Class p0) { return null; }
    public short getshort(String p0) { return 0; }
    public String getString(String p0) { return null; }
    public boolean isDeleted() { return false; }
    public boolean isDirty() { return false; }
    public boolean isInCreation() { return false; }
    public boolean isPersistent() { return false; }
    public void revert() {  }
    public void save() {  }
    public void saveWithDetails(List[] p0) {  }
    public void setDeleted() {  }
    public void setInCreation(boolean p0) {  }
    public void setInt(String p0, int p1) {  }
    public void setInteger(String p0, Integer p1) {  }
    public void setShort(String p0, Short p1) {  }
    public void setshort(String p0, short p1) {  }
    public void setString(String p0, String p1) {  }
    public void snapShot() {  }
    public void unDelete() {  }
}
