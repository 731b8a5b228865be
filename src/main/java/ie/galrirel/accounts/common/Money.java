package ie.galrirel.accounts.common;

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
public class Money {
    public Money(BigDecimal p0) { }
    public BigDecimal getBaseValue() { return null; }
    public BigDecimal getBaseValueIncVat() { return null; }
    public BigDecimal getBaseVatValue() { return null; }
    public BigDecimal getBaseVatValue2() { return null; }
    public Vat getVat() { return null; }
    public static void setBaseCurrency(String p0) {  }
    public void setBaseValue(BigDecimal p0) {  }
    public void setBaseValueIncVat(BigDecimal p0) {  }
    public void setVat(Vat p0) {  }
}
