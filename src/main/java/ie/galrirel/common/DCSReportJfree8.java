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
public class DCSReportJfree8 {
    public DCSReportJfree8() { }
    public String abbreviation;
    public void addProperty(String p0, Object p1) {  }
    public void generateCommaSeparatedReport() {  }
    public TableModel getTableModel() { return null; }
    public String ls_CSVFileName;
    public void previewPDF() {  }
    public void previewPDF(int p0, int p1) {  }
    public void previewPDFDialog(int p0, int p1) {  }
    public void savePDF(String p0) {  }
    public void setInternal(boolean p0) {  }
    public void setTableModel(TableModel p0) {  }
    public void setXMLFile(String p0) {  }
}
