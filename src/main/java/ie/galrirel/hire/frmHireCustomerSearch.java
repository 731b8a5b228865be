/*
 * Runs a Swing dialog that searches customers within one depot by name text and lets the user pick
 * one. Pressing Enter in the search field or the Search button passes the trimmed text to
 * searchCustomer. That method either reports no match, loads the single match and closes, or fills
 * the table with every match. Double-clicking a row or pressing Accept runs setCustomer, which
 * reads the code and the hidden depot number from the model and loads that customer by key. The
 * caller reads getReturnStatus and getCustomer once the dialog is hidden.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;

import java.awt.Cursor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Customer Search dialog.
 */

public class frmHireCustomerSearch extends javax.swing.JDialog 
{
    /**
     * Return codes for getReturnStatus; the status starts as RET_CANCEL and only doClose changes
     * it.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
	/** A return status code - returned if Cancel button has been pressed */
	private int returnStatus = RET_CANCEL;
	
	/**
	 * Model of tblCustomer, taken after initComponents; each row holds seven values, including the
	 * depot number that is hidden from the view.
	 */
	private DefaultTableModel defModelCustomer;
	/** Reference to the stored customer */
	private Customer mobj_Customer = null;
	/** Stores the depot to search in */
	private int mi_Depot;
	private HashMap mhm_Depot;

    /** Creates new form frmHireCustomerSearch */
    public frmHireCustomerSearch(java.awt.Frame parent, boolean modal) 
    {
        // initComponents must run first, because it creates tblCustomer, whose model and columns
        // the last two calls use; this form searches depot 1.
        super(parent, modal);
        initComponents();
        setDepot(1);
		setDefaults();
		defModelCustomer = (DefaultTableModel)this.tblCustomer.getModel();
		TidyTable();
    }//end constructor
    

    
/**
 * Constructor
 * @param parent Frame
 * @param depot int
 * @param modal boolean
 */
public frmHireCustomerSearch(java.awt.Frame parent, int depot, boolean modal) 
{
	// Same order as the other constructor, but searches the given depot.
	super(parent, modal);
	initComponents();
	setDepot(depot);
	setDefaults();
	defModelCustomer = (DefaultTableModel)this.tblCustomer.getModel();
	TidyTable();
}//end constructor



/**
 * Set the search depot
 * @param depot int
 */
private void setDepot(int depot)
{
	mi_Depot = depot;
}//end setDepot


/**
 * Initialises default objects
 */
private void setDefaults()
{
	// Starts as an empty Customer, so getCustomer returns this object rather than null after a
	// cancel or a window close.
	mobj_Customer = new Customer();
	mhm_Depot = new HashMap();
}//end setDefaults



/**
 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
 */
public int getReturnStatus() 
{
	return returnStatus;
}


/**
 * Returns the customer loaded by key after RET_OK, otherwise the empty one from setDefaults.
 */
public Customer getCustomer()
{
	return mobj_Customer;
}//end getCustomer


/**
 * Stores the return status and closes the dialog
 * @param retStatus int
 */
private void doClose(int retStatus)
{
	// The status is stored before hiding, so a caller blocked on a modal show sees it as soon as
	// show returns.
	returnStatus = retStatus;
	setVisible(false);
	dispose();
}//end doClose


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        PanelSearch = new javax.swing.JPanel();
        txtSearch = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        cmdSearch = new javax.swing.JButton();
        cmdClearAll = new javax.swing.JButton();
        PanelButton = new javax.swing.JPanel();
        cmdAccept = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        ScrollPaneCustomer = new javax.swing.JScrollPane();
        tblCustomer = new javax.swing.JTable();
        jLabel2 = new javax.swing.JLabel();
        lblTotalRows = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        // AbsoluteLayout places every component at the fixed pixel bounds given with it.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        setTitle("Customer Search");
        // Closing the window goes through closeDialog, which leaves the return status unchanged.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        }
        );

        PanelSearch.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelSearch.setBorder(new javax.swing.border.TitledBorder(""));
        txtSearch.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtSearchKeyPressed(evt);
            }
        }
        );

        PanelSearch.add(txtSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 10, 260, 20));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel1.setText("Name :");
        PanelSearch.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 10, 50, 20));

        cmdSearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdSearchActionPerformed(evt);
            }
        }
        );

        PanelSearch.add(cmdSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 10, 90, 20));

        cmdClearAll.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdClearAll.setText("Clear All");
        cmdClearAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdClearAllActionPerformed(evt);
            }
        }
        );

        PanelSearch.add(cmdClearAll, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 10, -1, 20));

        getContentPane().add(PanelSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 670, 40));

        PanelButton.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelButton.setBorder(new javax.swing.border.TitledBorder(""));
        cmdAccept.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdAccept.setText("Accept");
        cmdAccept.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdAcceptActionPerformed(evt);
            }
        }
        );

        PanelButton.add(cmdAccept, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 10, -1, -1));

        cmdCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        }
        );

        PanelButton.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 10, -1, -1));

        getContentPane().add(PanelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 300, 670, 50));

        // Column 5 is typed Boolean so Cash shows as a check box, no cell is editable, and column
        // 6 is removed from the view by TidyTable while staying in the model.
        tblCustomer.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Depot", "Code", "Name", "Address1", "Address2", "Cash", "Depot Number"
            }
        )
        {
            Class[] types = new Class [] {
                java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Boolean.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        }
        );

        // A double click picks the row through the same path as Accept.
        tblCustomer.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblCustomerMouseClicked(evt);
            }
        }
        );

        ScrollPaneCustomer.setViewportView(tblCustomer);

        getContentPane().add(ScrollPaneCustomer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 103, 670, 180));

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Total Rows :");
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, -1));

        lblTotalRows.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTotalRows.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
        getContentPane().add(lblTotalRows, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, 40, 20));

        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 350, 670, -1));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 20, -1, 330));

        pack();
    }//GEN-END:initComponents

	private void tblCustomerMouseClicked(java.awt.event.MouseEvent evt) 
	{//GEN-FIRST:event_tblCustomerMouseClicked
        // A single click only selects the row.
        if (evt.getClickCount() == 2)
        {
            setCustomer();
        }
    }
    //GEN-LAST:event_tblCustomerMouseClicked

    private void cmdClearAllActionPerformed(java.awt.event.ActionEvent evt) 
	{
		defModelCustomer.setRowCount(0);
	}
	
    private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt) 
{//GEN-FIRST:event_cmdSearchActionPerformed
// Search for a customer here.
        StringBuffer aus_CustomerPart = new StringBuffer("");
			
		aus_CustomerPart.setLength(0);
		aus_CustomerPart = aus_CustomerPart.append(txtSearch.getText().trim());
		
		// Input that is only blanks counts as empty, because the text is trimmed first.
		if (aus_CustomerPart.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter a search criteria");
			txtSearch.requestFocus();
			return;
		}//end if
		
		searchCustomer(aus_CustomerPart.toString());
		aus_CustomerPart = null;
}//GEN-LAST:event_cmdSearchActionPerformed

    /**
     * Does the same as the Search button, but only for the Enter key.
     */
    private void txtSearchKeyPressed(java.awt.event.KeyEvent evt) 
{//GEN-FIRST:event_txtSearchKeyPressed
	// Search when Enter is pressed
	if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
	{
		StringBuffer aus_CustomerPart = new StringBuffer("");
			
		aus_CustomerPart.setLength(0);
		aus_CustomerPart = aus_CustomerPart.append(txtSearch.getText().trim());
		
		if (aus_CustomerPart.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter a search criteria");
			txtSearch.requestFocus();
			return;
		}//end if
		
		searchCustomer(aus_CustomerPart.toString());
		aus_CustomerPart = null;
	}//end if
}//GEN-LAST:event_txtSearchKeyPressed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) 
{//GEN-FIRST:event_cmdCancelActionPerformed
		doClose(RET_CANCEL);
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * With no rows in the table this does nothing; with rows but none selected it asks for a
     * selection.
     */
    private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt) 
{//GEN-FIRST:event_cmdAcceptActionPerformed
        setCustomer();
    }//GEN-LAST:event_cmdAcceptActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Unlike doClose, this does not set returnStatus.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

/**
 * Returns the depot description
 * @param depot int
 * @return String
 */
private String getDepotDescription(int depot)
{
	// The depot is narrowed to short, so values outside that range wrap; for example 70000 becomes
	// 4464.
	return Depot.getDescription(new Short((short)depot));
}//end getDepotDescription



/**
 * Hides the depot number column from the customer table. 
 */
private void TidyTable()
{
	// The count check means the column is removed only once; after removal the view has six
	// columns.
	if (tblCustomer.getColumnCount() == 7)
	{
		TableColumn col_Depot = new TableColumn();
		// View index 6 is the Depot Number column only while no column has been moved or removed.
		col_Depot = tblCustomer.getColumnModel().getColumn(6);
		tblCustomer.removeColumn(col_Depot);
	}
}//end tidyTable


 
/**
 * Fills the customer table with the customers found using a search pattern
 * @param search String
 */
private void searchCustomer(String search)
{
	// Every way out of this method resets the cursor to the default.
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	List    aList_Customer;
	Customer obj_Customer;
	// One array is reused for all rows; DefaultTableModel.addRow copies its values into a new row
	// Vector, so the earlier rows keep their values.
	Object[] obj_Row = new Object[7];
	Vector vec_CustomerType = new Vector();
	// An account type equal to this value ticks the Cash box.
	String aus_CustomerType = "C";// C = cash
	 
	//Clear the table.
	defModelCustomer.setRowCount(0);//clear
	// Any exception from the search or the row filling is shown in a message and ends the method,
	// leaving the table with whatever rows it already holds.
	try
	{
		//Create the list with the search criteria
		aList_Customer = Customer.getCustomerSearchList(search, mi_Depot, false);
		//No rows returned.
		if (aList_Customer.size() == 0)
		{
			// The text is selected so the user can type over it.
			JOptionPane.showMessageDialog(this, "No Customer found");
			txtSearch.selectAll();
		}//end if
		else if (aList_Customer.size() == 1)
		{
			//Only one customer found
			obj_Customer = new Customer();
			// With exactly one match, the full record is reloaded by its trimmed code and depot,
			// and the dialog closes with RET_OK without showing any rows.
			obj_Customer = (Customer)aList_Customer.get(0);
			Integer aInt_Depot = new Integer(obj_Customer.getDepot());
			String aus_Customer = obj_Customer.getCod().trim();
			
			Map map_Key = new HashMap();
			map_Key.put("cod", aus_Customer);
			map_Key.put("depot",aInt_Depot);
			try
			{
				// If the key is not found, the message is shown and the dialog stays open with
				// RET_CANCEL.
				mobj_Customer = Customer.findbyPK(map_Key);
				aInt_Depot = null;
				aus_Customer = null;
			}
			catch(JDataNotFoundException e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage());
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			this.doClose(RET_OK);
		}
		else
		{
			//No of customers is > 1
			//Loop trough the list and extract the customer objects/
			for (int i = 0;i < aList_Customer.size();i ++)
			{
			 	// With two or more matches, each one becomes a table row, and the user picks one
			 	// through setCustomer.
			 	obj_Customer = new Customer();
			 	obj_Customer = (Customer)aList_Customer.get(i);
			 
			 	Integer aInt_Depot = new Integer(obj_Customer.getDepot());
			 	//Depot Description
			 	obj_Row[0] = getDepotDescription(aInt_Depot.intValue());
			 	//Customer Code
			 	obj_Row[1] = obj_Customer.getCod();
			 	//Customer Name
			 	obj_Row[2] = obj_Customer.getNam();
			 	//Address1
			 	obj_Row[3] = obj_Customer.getAdd1();
			 	//Address2
			 	obj_Row[4] = obj_Customer.getAdd2();
			 	//Cash
			 	Boolean sw_CashCheck = new Boolean(false);
			 	// For example, type "C" sets Cash to true and any other value sets it to false.
			 	if (obj_Customer.getAccountType().equals(aus_CustomerType))
			 	{
			 		sw_CashCheck = new Boolean(true);
			 	}//end if
			 	else
			 	{
			 		sw_CashCheck = new Boolean(false);
			 	}//end else
			 	obj_Row[5] = sw_CashCheck;
			 	//Depot Number
			 	obj_Row[6] = aInt_Depot.toString();
			 	//Add the row
			 	defModelCustomer.addRow(obj_Row);
			 	//Nullify
			 	obj_Customer = null;
			}//end for
		}//end else
		//Cleaning up
		aList_Customer = null;
		// The total rows label is then set for every outcome, which shows 0 when the search had no
		// match or a single match.
		obj_Row = null;
		vec_CustomerType = null;
		//Update the table
		lblTotalRows.setText(new Integer(defModelCustomer.getRowCount()).toString());
	}
	catch (Exception e)
	{
		// Prefixes the exception message with a fixed line.
		JOptionPane.showMessageDialog(this, "Cannot perform Customer Search\n" + e.getMessage());
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return;
	}

	//Done with the search.
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	aus_CustomerType = null;
}//end searchCustomer




/**
 * Returns the index for a column name. 
 * @param columnName String
 * @return int
 */
private int getColumnID(String columnName)
{
	// An unmatched name returns 0, the Depot column. Matching uses ==, which works here because
	// the header names and the arguments are string literals, which Java interns, and trim returns
	// the same string when it has nothing to remove.
	int ai_Col = 0;
	
	// The search runs over the model's columns, so Depot Number is found at index 6 even though it
	// is hidden from the view.
	for(int i=0;i<defModelCustomer.getColumnCount();i++)
	{
		if (defModelCustomer.getColumnName(i).trim() == columnName)
		{
			ai_Col = i;
			break;
		}
	}
	return ai_Col;
}//end getColumnID

/**
 * Sets the stored Customer object with the appropriate object.
 *
 */
private void setCustomer()
{
	int ai_Row;
	Integer i_Col;
	Integer i_ColDepot;
	Integer aObj_Depot;
	String aus_Customer; 
	Map map_Key;
	
	
	// With no rows, nothing happens and no message is shown.
	if (defModelCustomer.getRowCount() != 0)
	{
		// getSelectedRow returns -1 when no row is selected.
		ai_Row = tblCustomer.getSelectedRow();
		
		//Invalid row
        if (ai_Row == -1)
        {
            JOptionPane.showMessageDialog(this, "Please select a row from the list.");
            tblCustomer.requestFocus();
            return;
        }//end if
        
        // Resolves to 1 for Code and 6 for Depot Number, and the selected row's values are read
        // from the model at these indexes.
        i_Col = new Integer(getColumnID("Code"));
		i_ColDepot = new Integer(getColumnID("Depot Number"));
		//Depot
		aObj_Depot = new Integer(defModelCustomer.getValueAt(ai_Row, i_ColDepot.intValue()).toString());
		
		//Name or code
	    aus_Customer = defModelCustomer.getValueAt(ai_Row, i_Col.intValue()).toString();
	    
		// Uses the same key names and value types as the single-match path in searchCustomer: the
		// code as a String and the depot as an Integer.
		map_Key = new HashMap();
		
		map_Key.put("cod", aus_Customer);
		map_Key.put("depot", aObj_Depot);
	    
		i_Col = null;
		i_ColDepot =  null;
		aObj_Depot = null;
	    aus_Customer = null;
	    
	    try
		{
			// If the key is not found, the message is shown and the dialog stays open.
			mobj_Customer = Customer.findbyPK(map_Key);
		}
		catch(JDataNotFoundException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage());
			return;
		}
		map_Key = null;
		this.doClose(RET_OK);
	}//end if
}//end setCustomer




/**
 * @param args the command line arguments
 */
public static void main(String args[]) 
{
	// Opens the dialog on a throwaway frame for depot 1.
	new frmHireCustomerSearch(new javax.swing.JFrame(), true).show();
}



    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel PanelSearch;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdAccept;
    private javax.swing.JScrollPane ScrollPaneCustomer;
    private javax.swing.JButton cmdSearch;
    private javax.swing.JTable tblCustomer;
    private javax.swing.JButton cmdClearAll;
    private javax.swing.JPanel PanelButton;
    private javax.swing.JTextField txtSearch;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel lblTotalRows;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables

}//end frmHireCustomerSearch
