/*
 * Builds a Swing panel with a depot combo box above a BeanCustInternalSearch and limits that
 * search to the chosen depot. When the database is connected, the constructor loads the depot
 * model, preselects the system depot and pushes its code to the inner search. Each later combo
 * action does the same through selectDepot. Customer, listener, property-change, enable and focus
 * calls are passed on to the inner search, so the panel acts as one customer field to its users.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class beanCustomerSearch extends JPanel {

	private Customer thisCustomer = null;
	private Depot thisDepot = null;
	private DCSComboBoxModel thisDepotCBM = null;
	
  public beanCustomerSearch() {
      	super();
		initComponents();
		
		// Without a connection thisDepotCBM stays null and the combo keeps the empty model it was
		// created with, so no depot clause is set here.
		if (DBConnection.isConnected()) {
		  thisDepotCBM = Depot.getCBM();
		  cboDepot.setModel(thisDepotCBM);
		
		  thisDepot = SystemInfo.getDepot();
		  thisDepotCBM.setSelectedViaShadow(thisDepot);
		  
		  // Called directly after the preselection so the inner search's clauses match the depot
		  // shown from the start.
		  selectDepot();
		}

  }

  //Component initialization.
  private void initComponents() {

		  cboDepot = new JComboBox();
		  beanCustInternal = new BeanCustInternalSearch();

		  //setLayout.
		  setLayout(new GridBagLayout());

		  //cboDepot.
		  cboDepot.setFont(new Font("Dialog", Font.PLAIN, 11));
		  cboDepot.setMinimumSize(new Dimension(60, 20));
		  cboDepot.setPreferredSize(new Dimension(120, 20));
		  cboDepot.addActionListener(new java.awt.event.ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  cboDepotActionPerformed(e);
			  }
		  });

		  GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
		  gridBagConstraints0.gridx = 0;
		  gridBagConstraints0.gridy = 0;
		  gridBagConstraints0.fill = GridBagConstraints.HORIZONTAL;
		  gridBagConstraints0.weightx = 1.0D;
		  add(cboDepot, gridBagConstraints0);

		  GridBagConstraints gridBagConstraintsCN = new GridBagConstraints();
		  gridBagConstraintsCN.gridx = 0;
		  gridBagConstraintsCN.gridy = 1;
		  gridBagConstraintsCN.fill = GridBagConstraints.HORIZONTAL;
		  add(beanCustInternal, gridBagConstraintsCN);

  }

  private void cboDepotActionPerformed(ActionEvent e) {
	  selectDepot();
  }

  //Listener stuff.
  public synchronized void addActionListener(ActionListener al) throws TooManyListenersException {
	  beanCustInternal.addActionListener(al);
  }

  public synchronized void removeActionListener(ActionListener al) {
	  beanCustInternal.removeActionListener(al);
  }

  //Business methods below.
  private JComboBox cboDepot;
  private BeanCustInternalSearch beanCustInternal;

  /**
   * Sets the customer shown in the search bean.
   *
   * @param  param_cust  ie.galrirel.accounts.sales.Customer
   * @param  notify  boolean
   */
  public final void setCustomer(Customer param_cust, boolean notify) {
    // The notify flag is not passed on; the inner search receives only the customer.
    beanCustInternal.setCustomer(param_cust);
  }

  public final void setCustomer(Customer param_cust) {
	setCustomer(param_cust, true);
  }

  public final Customer getCustomer() {
	  return beanCustInternal.getCustomer();
  }

  public final Depot getDepot() {
	  return (Depot) thisDepotCBM.getSelectedShadow();
  }
  
  /**
   * Enables or disables the panel itself, the inner search and the depot combo together.
   */
  public void setEnabled(boolean ynIsEnabled) {
	super.setEnabled(ynIsEnabled);
    beanCustInternal.setEnabled(ynIsEnabled);
    cboDepot.setEnabled(ynIsEnabled);
  }
  
  /**
   * Editability is shown on the combo by enabling it, so setEditable(false) greys out the depot
   * choice even while the panel is enabled.
   */
  public void setEditable(boolean ynCanEdit) {
	  beanCustInternal.setEditable(ynCanEdit);
	  cboDepot.setEnabled(ynCanEdit);
  }
  
  public boolean isEditable() {
	  return beanCustInternal.isEditable(); 
  }

  /**
   * Reports the inner search's state, not the panel's own flag, so it matches what the user can
   * actually use.
   */
  public boolean isEnabled() {
	  return beanCustInternal.isEnabled(); 
  } 
 
  //Focus stuff below.
  public void setFocus() {
    // Deferred with invokeLater so the focus request runs on the event thread after any pending
    // layout or visibility changes.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        beanCustInternal.requestFocus();
      }
    });
  }

  /**
   * The panel itself never takes focus; requestFocus and grabFocus send it to the inner search.
   */
  public boolean isFocusable() {
	  return false;
  }

  public void grabFocus() {
    beanCustInternal.grabFocus();
  }

  public void requestFocus() {
    setFocus();
  }

  // Property stuff.
  public void addPropertyChangeListener(PropertyChangeListener val) {
    beanCustInternal.addPropertyChangeListener(val);
  }

  public void addPropertyChangeListener(String property, PropertyChangeListener val) {
    beanCustInternal.addPropertyChangeListener(property, val);
  }

  public void removePropertyChangeListener(PropertyChangeListener val) {
    beanCustInternal.removePropertyChangeListener(val);
  }

  public void removePropertyChangeListener(String property, PropertyChangeListener val) {
    beanCustInternal.removePropertyChangeListener(property, val);
  }

  public void setNextFocusableComponent(Component c) {
    beanCustInternal.setNextFocusableComponent(c);
  }

  private void selectDepot() {
    Map binding = new HashMap();
    Short depotcod = null;

    // With no selection (index -1) the DEPOT entry is still put, with a null value. For example, a
    // selected depot with cod 3 gives the clause map {DEPOT=3}.
    if(cboDepot.getSelectedIndex() != -1) {
      Depot qd = (Depot) thisDepotCBM.getSelectedShadow();
      depotcod = new Short(qd.getCod());
    }
    
    binding.put("DEPOT", depotcod);
    // A fresh map is passed on each call, so earlier clauses from this panel are not reused.
    beanCustInternal.setClauses(binding);
  }


}//end beanCustomerSearch
