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
public class DCSDialog extends javax.swing.JDialog {
    public DCSDialog() { }
    public void addActionListener(ActionListener p0) {  }
    public Action CANCEL_ACTION;
    public JButton getButtonForAction(Action p0) { return null; }
    public static boolean isEventFiredByAction(ActionEvent p0, Action p1) { return false; }
    public void makeCancellable(JButton p0) {  }
    public Action OK_ACTION;
    public void setActions(Action[] p0) {  }
    public void setPreferredSize(int p0, int p1) {  }
    public void showMe() {  }
    public void showMe(boolean p0) {  }
}
