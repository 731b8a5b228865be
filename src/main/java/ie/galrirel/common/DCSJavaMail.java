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
public class DCSJavaMail {
    public DCSJavaMail(String p0) { }
    public void addAttachment(String p0) {  }
    public void addBcc(String p0) {  }
    public void addCc(String p0) {  }
    public void addTo(String p0) {  }
    public static String getFromEmail() { return null; }
    public static String getHostIPAddress() { return null; }
    public void sendMail() {  }
    public void setFrom(String p0) {  }
    public void setSenderID(String p0) {  }
    public void setSubject(String p0) {  }
    public void setText(String p0) {  }
}
