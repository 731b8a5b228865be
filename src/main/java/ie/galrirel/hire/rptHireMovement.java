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
public class rptHireMovement extends DCSReportJfree8 {
    public rptHireMovement() { }
    public void getHireMovement(int p0, int p1, String p2) {  }
    public void printPDF(boolean p0) {  }
    public void saveAsCSV(Component p0) {  }
    public void sendByEmail(JDesktopPane p0) {  }
}
