/*
 * Modal dialog that shows every customer list name in a one-column table and lets the user add,
 * open or delete a list. The table panel's NEW, EDIT and DELETE actions are sent to handlers that
 * act on the single selected row. EDIT opens the detail dialog for that name, which blocks until
 * it is closed, and then reloads all names from CustomerList so that renames show. DELETE asks for
 * confirmation, deletes through CustomerList and drops the row from the model. NEW only appends a
 * placeholder row to the model.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.CustomerList;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSTableModel;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class dlgEditCustomerList extends JDialog
{
	private String customerListName = "";
	/**
	 * Replaced on every reload; the handlers read values from it by the selected row index.
	 */
	private DCSTableModel customerListNamesTM;
	private CustomerList aCustomerList = new CustomerList();
	private JButton btnClose;
	private JPanel jPanel3;
	private PanelDetailsTable panelDetails;

	public dlgEditCustomerList()
	{
		// The dialog is modal, so the setVisible call in showMe blocks until the dialog is
		// disposed.
		super(Helper.getMasterFrame(), true);
		initComponents();
		// This must follow initComponents, because resetTableData uses panelDetails.
		resetTableData();
	}

	public void showMe(Component comp)
	{

		// The size is fixed here, after pack in initComponents, so it overrides the packed size.
		this.setSize(450, 500);
		this.setLocationRelativeTo(comp);
		this.setCursor(Cursor.getDefaultCursor());
		this.setVisible(true);

	}

// Create table to hold Customer
	private void resetTableData()
	{
		String[] columnNames =
		{ "Customer List" };
		String[] dataNames =
		{ "list_name" };
                // The whole model is swapped, so placeholder rows added by handleNew are lost on
                // each reload.
                customerListNamesTM = CustomerList.modelGetAllListNames();

// add to table
		panelDetails.getTable().setModel(customerListNamesTM);
		// Single selection means getSelectedRow in the handlers names the only row acted on.
		panelDetails.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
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
		panelDetails = new ie.galrirel.beans.PanelDetailsTable();
		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Edit Customer List");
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
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new java.awt.Insets(8, 7, 7, 7);
		getContentPane().add(jPanel3, gridBagConstraints1);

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
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.weighty = 1.0D;
		gridBagConstraints2.insets = new java.awt.Insets(0, 7, 0, 7);
		getContentPane().add(panelDetails, gridBagConstraints2);

		pack();

	}

	private void panelDetailsActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Commands are matched exactly, and any other command is ignored.
		if (evt.getActionCommand().equals("NEW"))
		{
			handleNew();
		}
		if (evt.getActionCommand().equals("EDIT"))
		{
			handleEdit();
		}
		if (evt.getActionCommand().equals("DELETE"))
		{
			handleDelete();
		}

	}

	private void btnCloseActionPerformed(java.awt.event.ActionEvent evt)
	{
		this.dispose();

	}

	/**
	 *  @param args the command line arguments
	 */
	public static void main(String args[])
	{
		new dlgEditCustomerList();
	}

	private void handleEdit()
	{

		int row = this.panelDetails.getTable().getSelectedRow();
		// -1 means no row is selected, so nothing happens.
		if (row == -1)
		{
			return;
		}

// get selected row

		customerListName = (String) customerListNamesTM.getShadowValueAt(row, 0);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The detail dialog loads its rows in its constructor, hence the wait cursor; its showMe
		// returns only after it is closed.
		new dlgEditCustomerListDetail(customerListName).showMe(this);
		setCursor(Cursor.getDefaultCursor());
		// Reloaded because the detail dialog may have renamed the list on Close.
		this.resetTableData();
	}

	private void handleNew()
	{
		// The display value and the hidden value are both "NEW LIST". No CustomerList call is made
		// here, so the name is only stored when the detail dialog saves a customer under it.
		customerListNamesTM.addDataRow(new Object[] {"NEW LIST"}, new Object[] {"NEW LIST"});
		this.panelDetails.getTable().setModel(customerListNamesTM);
		setModesOnForm();
		int rows = this.panelDetails.getTable().getRowCount();
		// Selects the appended last row; for example, with 3 names the count becomes 4 and index 3
		// is selected. Under single selection this replaces any earlier selection.
		this.panelDetails.getTable().addRowSelectionInterval(rows - 1, rows - 1);
	}

	private void handleDelete()
	{
		int row = this.panelDetails.getTable().getSelectedRow();
		if (row == -1)
		{
			return;
		}

// get selected row
		String cl = (String) customerListNamesTM.getShadowValueAt(row, 0);

		// The name is trimmed both for the prompt and for the delete call.
		if (Helper.msgBoxOKCancel(this, "Do you want to delete \"" + cl.trim() + "\" customer List?", "Confirm Delete"))
		{
			CustomerList.deleteCustomerList(cl.trim());
			// The row leaves the model only after the user confirms.
			customerListNamesTM.removeDataRow(row);
		}
	}
}
