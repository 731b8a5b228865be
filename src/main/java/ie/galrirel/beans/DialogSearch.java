/*
 * Runs a full-text search in a dialog and hands back the one business object the user picks, or
 * null. Set the clauses and the search model first, because setInitialSearchWords searches at
 * once. When that search yields exactly one row, the object is taken and the dialog disposed with
 * no user input, so getBO can be non-null before the dialog is ever shown. Otherwise results fill
 * a sortable single-selection table, and OK stays enabled only while a valid row is selected. OK,
 * Enter or a double click stores the selected row's object in bo, while Cancel or Escape leave it
 * null.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.common.BtnAutoResizeTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class DialogSearch extends DCSDialog
{
	/** Return constant */
	public static final int RET_CANCEL = 0;
	/** Return constant */
	public static final int RET_OK = 1;
	/** Return status */
	private int returnStatus = RET_CANCEL;


	/** The results of our search in a model */
	private DCSTableModel modelResults;
	/** The results of our search in a sorting model */
	private TableSorter sortedResults;
	/** The business object returned */
	private BusinessObject bo;
	/** Used to do the full text search */
	private FullTextSearch search;
	/** Search words initially passed in if any */
	private String thisInitialSearchWords = "";
	/** The base table */
	private String basetable;
	/** The key table */
	private String keytable;
	/**
	 * Extra search criteria passed with every query; it starts empty, and setClauses replaces the
	 * reference rather than copying the map.
	 */
	private Map additionalClauses = new HashMap();


	/**
	Creates a new dialog */
	public DialogSearch()
	{
		// The widgets must exist before init, which registers listeners and key bindings on the
		// table and buttons.
		initComponents();
		init();
		setPreferredSize(650, 320);
		// Clears bo so a new dialog reports no selection until a row is taken.
		setDefaults();
		makeCancellable(super.getButtonForAction(CANCEL_ACTION));
	}

//_____________________________________________________________________________________________________

	private void init()
	{
		super.setActions(new Action[]
			{
				OK_ACTION, CANCEL_ACTION
			});
		// One listener serves both actions: OK goes to setObject, which can refuse without closing
		// when no row is selected, while any other action clears bo and closes.
		super.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
					{
						setObject();
					}
					else
					{
						bo = null;
						DialogSearch.this.setVisible(false);
						DialogSearch.this.dispose();
					}
				}
			});

		// Each selection change decides again whether OK may be pressed.
		tblResults.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					updateStatus();
				}
			});
		tblResults.addPropertyChangeListener("autoResizeMode",
			new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					// Only when column auto-resizing is switched off are the columns repacked by
					// Helper.packTable.
					if (tblResults.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
					{
						Helper.packTable(tblResults, 2);
					}
				}
			});

		// OK is the default button while focus is outside the search field; the search field's
		// focus listeners swap this.
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
		ScrollPaneCustomer.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new BtnAutoResizeTable(tblResults, JTable.AUTO_RESIZE_ALL_COLUMNS));
		// An always-present vertical scroll bar keeps the upper-right corner, and the resize
		// button placed there, visible even when there are few rows.
		ScrollPaneCustomer.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// No search has run yet, so this shows 0 matches and disables OK.
		updateStatus();

		// Bound in the table's own focused input map, so Enter inside the table presses OK instead
		// of moving down a row.
		tblResults.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "clickOk");
		tblResults.getActionMap().put("clickOk",
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					getButtonForAction(OK_ACTION).doClick();
				}
			});

		// Escape in the table acts like Cancel, clearing bo and closing.
		tblResults.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "clickCancel");
		tblResults.getActionMap().put("clickCancel",
			new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					getButtonForAction(CANCEL_ACTION).doClick();
				}
			});

		// Single selection matches setObject, which reads only one selected row.
		tblResults.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	}

//_____________________________________________________________________________________________________

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		PanelSearch = new JPanel();
		txtSearch = new JTextField();
		lblSearch = new JLabel();
		cmdSearch = new JButton();
		lblRowCount = new JLabel();
		ScrollPaneCustomer = new JScrollPane();
		tblResults = new JTable();
		getContentPane().setLayout(new GridBagLayout());
		// Closing from the window frame disposes without going through the action listener, so bo
		// is left as it was.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Search\n");
		PanelSearch.setLayout(new GridBagLayout());
		txtSearch.setColumns(40);
		// While the search field has focus, Enter runs a search; once focus leaves, Enter presses
		// OK again.
		txtSearch.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent evt)
				{
					txtSearchFocusGained(evt);
				}
				public void focusLost(FocusEvent evt)
				{
					txtSearchFocusLost(evt);
				}
			});
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		PanelSearch.add(txtSearch, gridBagConstraints1);
		lblSearch.setText("Search For:");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		PanelSearch.add(lblSearch, gridBagConstraints3);
		cmdSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
		cmdSearch.setText("Search");
		cmdSearch.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					cmdSearchActionPerformed(e);
				}
			});
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		PanelSearch.add(cmdSearch, gridBagConstraints2);
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.gridwidth = 3;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(PanelSearch, gridBagConstraints5);
		lblRowCount.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
		gridBagConstraints42.gridx = 0;
		gridBagConstraints42.gridy = 2;
		gridBagConstraints42.anchor = GridBagConstraints.WEST;
		gridBagConstraints42.insets = new Insets(0, 5, 5, 5);
		getContentPane().add(lblRowCount, gridBagConstraints42);
		ScrollPaneCustomer.setMinimumSize(new Dimension(600, 260));
		ScrollPaneCustomer.setPreferredSize(new Dimension(600, 260));
		// Placeholder model with one read-only Results column, shown until the first search
		// replaces it with a sorter.
		tblResults.setModel(new DefaultTableModel(new Object [][] {

			},
			new String []
			{
				"Results"
			}
		)
			{
				boolean[] canEdit = new boolean []
				{
					false
				};

				public boolean isCellEditable(int rowIndex, int columnIndex)
				{
					return canEdit [columnIndex];
				}
			}
		);

		// A left-button double click on a row takes it as the result, the same as OK.
		tblResults.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt)
				{
					tblResultsMouseClicked(evt);
				}
			});

		ScrollPaneCustomer.setViewportView(tblResults);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.gridwidth = 3;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.weighty = 1.0;
		gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(ScrollPaneCustomer, gridBagConstraints4);

		pack();
	}//GEN-END:initComponents

	private void txtSearchFocusLost(FocusEvent evt)
	{//GEN-FIRST:event_txtSearchFocusLost
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
	}//GEN-LAST:event_txtSearchFocusLost

	private void txtSearchFocusGained(FocusEvent evt)
	{//GEN-FIRST:event_txtSearchFocusGained
		getRootPane().setDefaultButton(cmdSearch);
	}//GEN-LAST:event_txtSearchFocusGained

	private void tblResultsMouseClicked(MouseEvent evt)
	{//GEN-FIRST:event_tblResultsMouseClicked
		if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2))
		{
			setObject();
		}
	}//GEN-LAST:event_tblResultsMouseClicked

	private void cmdSearchActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_cmdSearchActionPerformed
		handleSearch();
	}//GEN-LAST:event_cmdSearchActionPerformed

//_____________________________________________________________________________________________________

	public void setVisible(boolean b)
	{
		super.setVisible(b);
		// Runs after super.setVisible returns, for both showing and hiding, putting focus in the
		// search field.
		txtSearch.requestFocus();
	}


//_____________________________________________________________________________________________________

	/** Set up default values etc */
	private void setDefaults()
	{
		bo = null;
	}

//_____________________________________________________________________________________________________
	/**
	 * Pass in the search model class to do actual work
	 */
	public void setSearchModel(FullTextSearch search)
	{
		// Must be set before any search runs, including the one setInitialSearchWords may start.
		this.search = search;
	}

//_____________________________________________________________________________________________________
	/**
	Set the search text to initially appear in here. Will cause an
	initial search to take place if not blank and post the results.
	If the search results give us an exact match we will return
	the object
	*/
	public void setInitialSearchWords(String initialsearch)
	{
		thisInitialSearchWords = initialsearch;
		// Null or blank words leave the field empty and run no search, so the dialog opens with no
		// results and OK disabled.
		if ((thisInitialSearchWords != null)
			&& (thisInitialSearchWords.trim().length() > 0))
		{
			txtSearch.setText(thisInitialSearchWords);
			// This search can already set bo and dispose the dialog when exactly one row matches.
			search(thisInitialSearchWords);
		}
	}

//_____________________________________________________________________________________________________

	public BusinessObject getBO()
	{
		return bo;
	}


//_____________________________________________________________________________________________________

	public void search(String searchfor)
	{
		// Each search builds a new result model from the search model and the current clauses, and
		// wraps it in a new sorter.
		modelResults = search.search(searchfor, additionalClauses);
		sortedResults = new TableSorter(modelResults);

		if (tblResults.getModel() != sortedResults)
		{
			tblResults.setModel(sortedResults);
			// Lets header clicks sort the results.
			sortedResults.addMouseListenerToHeaderInTable(tblResults);
		}

		// Preselects the first row so Enter or OK takes it at once; with no rows, the range check
		// in updateStatus still keeps OK disabled.
		tblResults.changeSelection(0, 0, false, false);
		// Example: one match stores that object in bo and disposes the dialog; three matches leave
		// row 0 selected and bo null until the user confirms.
		if (modelResults.getRowCount() == 1)
		{
			setObject();
		}
		if (modelResults.getRowCount() > 0)
		{
			// Focus moves to the table so its Enter and Escape bindings apply.
			tblResults.requestFocus();
		}
		updateStatus();
	}

//_____________________________________________________________________________________________________

	private void updateStatus()
	{

		lblRowCount.setText(modelResults == null
			? "0 matches found"
			: modelResults.getRowCount() + " matches found");

		// OK needs at least one row and a selected index from 0 to rowCount-1; for example, 3 rows
		// with selection 2 enables it, and no selection (-1) disables it.
		if ((modelResults == null) || (modelResults.getRowCount() < 1))
		{
			OK_ACTION.setEnabled(false);
		}
		else
		{
			int idx = tblResults.getSelectedRow();
			if ((idx > -1)
				&& (idx < tblResults.getRowCount()))
			{
				OK_ACTION.setEnabled(true);
			}
			else
			{
				OK_ACTION.setEnabled(false);
			}
		}
	}

//_____________________________________________________________________________________________________

	private void setObject()
	{

		// With no rows there is nothing to take, so it returns quietly without a message.
		if (modelResults.getRowCount() == 0)
		{
			return;
		}
		int selectedIdx = tblResults.getSelectedRow();
		if (selectedIdx == -1)
		{
			// A missing selection keeps the dialog open and returns focus to the table for another
			// try.
			Helper.msgBoxI(this, "Please select a row from the list.", "Cannot Select");
			tblResults.requestFocus();
			return;
		}

		// The selected index is a row of sortedResults, which is the table's model, and its column
		// 0 shadow value holds the business object.
		bo = (BusinessObject) sortedResults.getShadowValueAt(selectedIdx, 0);
		// Disposing ends the dialog with bo set, which the caller reads through getBO.
		dispose();
	}

//_____________________________________________________________________________________________________

	private void handleSearch()
	{
		StringBuffer sb = new StringBuffer(txtSearch.getText().trim());
		// A blank query is refused with a message and focus returns to the field; no search runs.
		if (sb.length() == 0)
		{
			Helper.msgBoxE(this, "Please enter a search criteria", "Cannot Search");
			txtSearch.requestFocus();
			return;
		}

		search(sb.toString());
	}


//_____________________________________________________________________________________________________

	/**
		Allows clients to set their own additional criteria to the search
	*/
	public void setClauses(Map clauses)
	{
		// Takes effect from the next search, so set it before setInitialSearchWords to cover the
		// initial query.
		additionalClauses = clauses;
	}

	// Variables declaration - do not modify

	private javax.swing.JPanel PanelSearch;
	private javax.swing.JScrollPane ScrollPaneCustomer;
	private javax.swing.JButton cmdSearch;
	private javax.swing.JLabel lblRowCount;
	private javax.swing.JLabel lblSearch;
	/**
	 * Its model is replaced by a new TableSorter on every search.
	 */
	private javax.swing.JTable tblResults;
	private javax.swing.JTextField txtSearch;
	// End of variables declaration

}
