package ie.galrirel.hire;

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
public class rptPlantRegister2 {
    public rptPlantRegister2() { }
    public void generateReport(String p0, String p1, boolean p2) {  }
    public boolean ok() { return false; }
    public boolean previewDoc() { return false; }
    public boolean printDoc(boolean p0) { return false; }
    public boolean saveCSV(Component p0) { return false; }
    public boolean sendEmail(JDesktopPane p0) { return false; }
    public boolean sendEmail(JDesktopPane p0, String[] p1) { return false; }
    public void stop() {  }
}
