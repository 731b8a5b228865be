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
public class DlgCancel extends javax.swing.JDialog {
    public DlgCancel(Cancellable p0) { }
}
