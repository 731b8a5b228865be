/*
 * Modal dialog that edits one named customer list: a table of depot/customer pairs with an
 * editable name field above it. NEW runs a customer search, saves a CustomerList record linking
 * the chosen customer's code and depot to this list name, and appends the row. DELETE removes the
 * selected pair through CustomerList and reloads the table. The edit button is hidden. When Close
 * is pressed and the trimmed name field differs from the name passed in, the user is asked to
 * confirm a rename before the dialog is disposed.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerList;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSTableModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.TextField;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class dlgEditCustomerListDetail extends JDialog
{
	/**
	 * The name as it was loaded; it is used for loading, saving and removing rows, and handleClose
	 * compares it with the text field to detect a rename.
	 */
	private String customerListName = "";
	private DCSTableModel customerListDetailsTM;
	/**
	 * Holds the depot of the row last chosen for deletion; it is set in handleDelete just before
	 * the remove call.
	 */
	private Integer depot = null;
	private String customerCode = "";
	private CustomerList aCustomerList = new CustomerList();
	private JButton btnClose;
	private JPanel jPanel3;
	private PanelDetailsTable panelDetails;
	private TextField txtCustListName;

	public dlgEditCustomerListDetail(String customerListName)
	{
		super(Helper.getMasterFrame(), true);
		initComponents();
		// The name must be set before resetTableData, which loads rows by this name and copies it
		// into the text field. initComponents must come first because it creates that field and
		// the table.
		this.customerListName = customerListName;
		resetTableData();
	}

	public void showMe(Component comp)
	{

		this.setSize(520, 560);
		this.setLocationRelativeTo(comp);

		this.setCursor(Cursor.getDefaultCursor());
		this.setVisible(true);

	}

// Create table to hold Customer
	private void resetTableData()
	{
		String[] columnNames =
		{ "Depot", "Customer" };
		String[] dataNames =
		{ "depot", "cust" };
                customerListDetailsTM = CustomerList.modelGetListDetails(customerListName);
// add to table
		panelDetails.getTable().setModel(customerListDetailsTM);
		txtCustListName.setText(customerListName);
		// Focus goes to Close so that the name field is not focused when the dialog opens.
		btnClose.requestFocus();
		setModesOnForm();
	}

	private void setModesOnForm()
	{
		panelDetails.setEditable(true);
	}

	private void initComponents()
	{
		jPanel3 = new javax.swing.JPanel();
		btnClose = new javax.swing.JButton();
		txtCustListName = new java.awt.TextField();
		panelDetails = new ie.galrirel.beans.PanelDetailsTable();
		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Edit Order Number");
		btnClose.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		btnClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		btnClose.setText("Close");
		btnClose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCloseActionPerformed(evt);
			}
		});

		jPanel3.add(btnClose);

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new java.awt.Insets(10, 7, 6, 7);
		getContentPane().add(jPanel3, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.insets = new java.awt.Insets(14, 10, 7, 91);
		getContentPane().add(txtCustListName, gridBagConstraints6);

		// With edit hidden, panelDetailsActionPerformed handles only NEW and DELETE.
		panelDetails.setEditVisible(false);
		try
		{
			panelDetails.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					panelDetailsActionPerformed(evt);
				}
			});

		}
		catch (java.util.TooManyListenersException e)
		{
			e.printStackTrace();
		}
		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		// The table spans grid rows 1 to 5, between the name field at row 0 and the button panel
		// at row 6.
		gridBagConstraints2.gridheight = 5;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.weighty = 1.0D;
		gridBagConstraints2.insets = new java.awt.Insets(9, 8, 9, 8);
		getContentPane().add(panelDetails, gridBagConstraints2);

		pack();

	}

	private void panelDetailsActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (evt.getActionCommand().equals("NEW"))
		{
			handleNew();
		}

		if (evt.getActionCommand().equals("DELETE"))
		{
			handleDelete();
		}

	}

	private void btnCloseActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The rename check runs before dispose so that its confirmation box has this dialog as
		// parent. Only this button runs it; closing the window disposes the dialog without the
		// check.
		handleClose();
		this.dispose();

	}

	/**
	 *  @param args the command line arguments
	 */
	public static void main(String args[])
	{
		new dlgEditCustomerListDetail(args.length > 0 ? args[0] : "");
	}

	private void handleEdit()
	{

		int row = this.panelDetails.getTable().getSelectedRow();
		if (row == -1)
		{
			return;
		}

// get selected row
		customerCode = (String) customerListDetailsTM.getValueAt(row, 1);
		System.out.println("customer code = " + customerCode);
	}

	private void handleNew()
	{
		DialogSearch ds = new DialogSearch();

		ds.setSearchModel(Customer.getFTS());

		ds.setInitialSearchWords("");
// show dialog
		ds.showMe(false);
// get the selected business object
		BusinessObject bo = ds.getBO();

		// A null result means the search ended without a choice, so nothing is saved.
		if (bo == null)
		{
			return;
		}

		// The search model is Customer.getFTS(), so the chosen object is cast to Customer.
		Customer cust = (Customer) bo;

		CustomerList cListBO = new CustomerList();
		cListBO.setCust(cust.getCod());
		cListBO.setDepot(cust.getDepot());
		cListBO.setListName(customerListName);

		try
		{
			cListBO.save();
		}
		catch (JDataUserException e)
		{
			// The save failure is rethrown unchecked, so no row is appended for it.
			throw new JDataRuntimeException("Error adding new customer to list", e);
		}

		// Appends the saved pair without a reload: depot as a Short, the customer code, and the
		// list name as the hidden value.
		customerListDetailsTM.addDataRow(new Object[] {new Short(cust.getDepot()), cust.getCod()},
			new Object[] {customerListName});
	}

	private void handleDelete()
	{
                int row = this.panelDetails.getTable().getSelectedRow();
		if (row == -1)
		{
			return;
		}

// get selected row
		Number dt = (Number) customerListDetailsTM.getValueAt(row, 0);

		// Column 0 may hold any Number type (for example a Short 3 from handleNew), so it is
		// converted to an Integer 3 for the remove call.
		depot = new Integer(dt.intValue());

		customerCode = (String) customerListDetailsTM.getValueAt(row, 1);
		System.out.println("Depot : " + depot.intValue());
		System.out.println("Customer : " + customerCode.toString().trim());
		if (Helper.msgBoxOKCancel(this, "Do you want to delete this customer from the list?", "Confirm Delete"))
		{
			CustomerList.removeCustFromList(this.customerListName, depot, this.customerCode);
			// Reloads the whole list from CustomerList instead of dropping the one row.
			resetTableData();
		}
	}

	private void handleClose()
	{

		// The comparison is made after trimming, so "Retail " against "Retail" counts as no
		// change.
		if (txtCustListName.getText().trim().equals(customerListName.trim()))
		{
			System.out.println("No Change to Customer List Name");
		}
		else
		{
			if (Helper.msgBoxOKCancel(this, "Do you want to rename this customer list?",
				"Rename " + customerListName.trim() + " to " + txtCustListName.getText().trim()))
			{
				// The new name is written through CustomerList; the list dialog then shows it when
				// it reloads after this dialog closes.
				CustomerList.updateCustListName(customerListName.trim(), txtCustListName.getText().trim());
			}
		}
	}
}
