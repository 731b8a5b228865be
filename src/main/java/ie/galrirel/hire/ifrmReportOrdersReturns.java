/*
 * Shows the hire movement headers of one depot and customer in two tabs, Orders and Returns, and
 * lets the user print, preview, email or save as CSV the selected document. A depot pick, Enter in
 * the customer field or a customer search sets miDepot and msCustomer, and then displayMovements
 * fills both tables from Hmhead.getTableModel and shows the customer's name and address. Changing
 * tab sets mymode from the selected scroll pane's name. The four toolbar handlers use mymode to
 * pick the table and model that supply the document number. They then build or reuse an
 * rptHireMovement in rpt to produce the output. main is a standalone harness that opens the frame
 * on its own desktop.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.jpoint.hire.Hmhead;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

public class ifrmReportOrdersReturns extends javax.swing.JInternalFrame {
    /**
     * Set only by main, for the standalone harness; the frame itself never reads it.
     */
    private static AlloyLookAndFeel alloyLnF;

    /**
     * Depot list for cboDepot; its shadow elements are Depot objects, and the handlers read depot
     * codes from them.
     */
    private DCSComboBoxModel thisDepotCBM;
    /**
     * Orders and Returns models from Hmhead.getTableModel. Both stay null until the first
     * displayMovements call, which sets them together, so a null here means nothing has been
     * loaded yet.
     */
    private DCSTableModel	thisMovementsTBLM;
    private DCSTableModel	thisMovementsTBLMReturns;
    /**
     * "Orders" or "Returns". It tracks the selected tab and decides which table and model the
     * toolbar handlers read.
     */
    private String			mymode;

    /**
     * Depot code and customer code passed to Hmhead.getTableModel and used for the customer lookup
     * in displayMovements.
     */
    private int 	 		miDepot = 0;
    private String			msCustomer = "";

    /**
     * Report built for the last document asked for. Each toolbar handler either replaces it or
     * calls its output method on the one already built.
     */
    rptHireMovement rpt = null;

    /**
     * Document number and customer text that rpt was built from; -1 and "Unused" are the starting
     * values checked on the first toolbar click.
     */
    int miLastReportNumber = -1;
    String mSLastCustomerNumber ="Unused";

    /**
     * Raised while butFindActionPerformed selects the customer's depot in the combo, so
     * cboDepotActionPerformed does not treat that as a user choice.
     */
    boolean mbLoading = false;

    /**
     * initComponents must run before initForm, because initForm puts the depot model into
     * cboDepot.
     */
    public ifrmReportOrdersReturns() {
        super();
        initComponents();
        initForm();
    }

    /**
     * Adds the frame to the given desktop, centres it there and tries to select it; a vetoed
     * selection is ignored and the frame stays shown.
     */
    public void showMe(javax.swing.JDesktopPane desktop)  {
    	this.setVisible(true);
        desktop.add(this);
        DCSUtils.centreMe(desktop, this);
        try{
            this.setSelected(true);
        }catch(java.beans.PropertyVetoException e){}

    }

    public ifrmReportOrdersReturns(String pmymode){
        super();
        initComponents();
        initForm();
        mymode = pmymode;
        // pmymode must not be null. Any value other than "Orders" is treated as Returns, whose tab
        // is selected, which sets mymode to "Returns".
        if (mymode.equals("Orders"))
        	this.setTitle("Orders");
        else {
        	// Selecting the Returns pane fires tabMovementDetailsStateChanged, which sets mymode
        	// to "Returns" from the pane's name. No models are loaded yet, so that handler then
        	// returns early.
        	this.setTitle("Returns");
        	tabMovementDetails.setSelectedComponent(srlDetailsReturns);
        }
    }

    private void initForm() {
        thisDepotCBM = Depot.getCBM();
        cboDepot.setModel(thisDepotCBM);
        // Starts on the depot code of the model's first element, the same entry the combo shows at
        // first.
        miDepot = ((Depot) thisDepotCBM.getShadowElementAt(0)).getCod();

        // This sets mymode to "Orders", which matches the first tab, before a constructor may pick
        // another. It also means mymode is never null by the time a button handler calls equals on it.
        mymode="Orders";
    }

    /**
     * Harness that reads config.ini and opens the DemoHire connection before building the frame,
     * since initForm calls Depot.getCBM while the frame is being built.
     */
    public static void main(String[] args){

		  Configuration.create("config.ini");
          DBConnection.newConnection("DemoHire");

		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);

		  //Set look and feel
          AlloyLookAndFeel.setProperty("alloy.licenseCode",
                  "YOUR_ALLOY_LICENSE_CODE");
          try{
              alloyLnF = new AlloyLookAndFeel();
                  UIManager.setLookAndFeel(alloyLnF);
          } catch(UnsupportedLookAndFeelException e){
              System.out.println(e.getMessage());
          }

		  final javax.swing.JFrame	frameObj = new javax.swing.JFrame("Test Parameters Internal Frame");
	      int inset 	 = 25;
	      Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
	      // Fills the screen less 25 pixels on each side; a 1920x1080 screen gives a 1870x1030
	      // frame at (25,25).
	      frameObj.setBounds(inset, inset, sSize.width - inset * 2, sSize.height - inset * 2);

		  frameObj.addWindowListener(new WindowAdapter() {
		      // Closing the harness window ends the whole process.
		      public void windowClosing(WindowEvent e) {System.exit(0);}
		  });

		  //Make the large desktop
		  JDesktopPane	frameDKTP = new JDesktopPane();

//BACKGROUND START
          ImageIcon imaIconOne = new ImageIcon("C:/My Documents/My Pictures/Background/DSC00003.JPG");
          JLabel label = new JLabel(imaIconOne);
          label.setBounds(0,0,imaIconOne.getIconWidth(),imaIconOne.getIconHeight());
          // Integer.MIN_VALUE is the lowest desktop layer, so the background label is painted
          // behind every internal frame.
          frameDKTP.add(label,new Integer(Integer.MIN_VALUE));
//BACKGROUND END

		  ifrmReportOrdersReturns ifrmMain = new ifrmReportOrdersReturns();
		  ifrmMain.setVisible(true);
		  frameDKTP.add(ifrmMain);

		  //Add to the frame and show
		  frameObj.setContentPane(frameDKTP);
		  frameObj.setVisible(true);
	  }

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
        butClose = new JButton();
        pnlCustomer = new JPanel();
        cboDepot = new JComboBox<>();
        txtCustomer = new JTextField();
        butFind = new JButton();
        lblDepot = new JLabel();
        lblCustomer = new JLabel();
        lblNameLabel = new JLabel();
        lblAddressLabel = new JLabel();
        txtName = new JTextField();
        txtAddress = new JTextField();
        lblResults = new JLabel();
        pnlResults = new JPanel();
        lblResult = new JLabel();
        ToolBar = new JToolBar();
        butPrint = new JButton();
        butPreview = new JButton();
        butEmail = new JButton();
        butCSV = new JButton();
        tabMovementDetails = new JTabbedPane();
        srlDetails = new JScrollPane();
        tblDetails = new JTable();
        srlDetailsReturns = new JScrollPane();
        tblDetailsReturns = new JTable();

        getContentPane().setLayout(new GridBagLayout());
        this.setClosable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        this.setTitle("Orders / Returns");
        // The preferred size is set before pack at the end, so pack sizes the frame to 720x500.
        this.setPreferredSize(new Dimension(720, 500));
        butClose.setText("Close");
        butClose.setMaximumSize(new Dimension(66, 20));
        butClose.setMinimumSize(new Dimension(66, 20));
        butClose.setPreferredSize(new Dimension(66, 20));
        butClose.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		butCloseActionPerformed(evt);
        	}
        });
        getContentPane().add(butClose, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,0,10,10), 0, 0));

        pnlCustomer.setLayout(new GridBagLayout());
        pnlCustomer.setBorder(new EtchedBorder());
        pnlCustomer.setMinimumSize(new Dimension(260, 50));
        pnlCustomer.setPreferredSize(new Dimension(260, 50));
        cboDepot.setMinimumSize(new Dimension(120, 20));
        cboDepot.setPreferredSize(new Dimension(120, 20));
        cboDepot.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		cboDepotActionPerformed(evt);
        	}
        });
        // Inside pnlCustomer, row 0 holds the captions and row 1 the fields; the columns are
        // depot, customer code, find button, name and address.
        pnlCustomer.add(cboDepot, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,5), 0, 0));

        txtCustomer.setMaximumSize(new Dimension(80, 20));
        txtCustomer.setMinimumSize(new Dimension(80, 20));
        txtCustomer.setPreferredSize(new Dimension(80, 20));
        // Only Enter in this field triggers a load; typing alone leaves msCustomer unchanged.
        txtCustomer.addKeyListener(new KeyAdapter() {
        	public void keyPressed(KeyEvent evt) {
        		txtCustomerKeyPressed(evt);
        	}
        });
        pnlCustomer.add(txtCustomer, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));

        butFind.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
        butFind.setToolTipText("Search for Customer");
        butFind.setMaximumSize(new Dimension(24, 20));
        butFind.setMinimumSize(new Dimension(24, 20));
        butFind.setPreferredSize(new Dimension(24, 20));
        butFind.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		butFindActionPerformed(evt);
        	}
        });
        pnlCustomer.add(butFind, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,20), 0, 0));

        lblDepot.setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN,12));
        lblDepot.setText("Depot");
        pnlCustomer.add(lblDepot, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));

        lblCustomer.setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN,12));
        lblCustomer.setText("Customer");
        pnlCustomer.add(lblCustomer, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));

        lblNameLabel.setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN,12));
        lblNameLabel.setText("Name");
        pnlCustomer.add(lblNameLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));

        lblAddressLabel.setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN,12));
        lblAddressLabel.setText("Address");
        pnlCustomer.add(lblAddressLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));

        txtName.setBackground(new Color(255, 255, 204));
        txtName.setEditable(false);
        txtName.setPreferredSize(new Dimension(150, 20));
        // Name and address share the panel's spare width through weightx 1.0; both are read-only
        // and filled by displayMovements.
        pnlCustomer.add(txtName, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));

        txtAddress.setBackground(new Color(255, 255, 204));
        txtAddress.setEditable(false);
        txtAddress.setPreferredSize(new Dimension(150, 20));
        pnlCustomer.add(txtAddress, new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,10,0,10), 0, 0));
        getContentPane().add(pnlCustomer, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));

        lblResults.setFont(new java.awt.Font("Dialog",java.awt.Font.PLAIN,12));
        lblResults.setText("Results");
        getContentPane().add(lblResults, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));

        pnlResults.setLayout(new GridBagLayout());
        pnlResults.setBorder(new EtchedBorder());
        pnlResults.setMaximumSize(new Dimension(50, 20));
        pnlResults.setMinimumSize(new Dimension(50, 20));
        pnlResults.setPreferredSize(new Dimension(50, 20));
        lblResult.setHorizontalAlignment(SwingConstants.RIGHT);
        lblResult.setText("0");
        // Shows the row count of the tab last counted, set by displayMovements and
        // tabMovementDetailsStateChanged.
        pnlResults.add(lblResult, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
        getContentPane().add(pnlResults, new GridBagConstraints(1, 3, 1, 1, 0.6, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));

        ToolBar.setBorder(new TitledBorder(""));
        ToolBar.setMaximumSize(new Dimension(90, 38));
        ToolBar.setMinimumSize(new Dimension(90, 38));
        ToolBar.setPreferredSize(new Dimension(90, 38));
        butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        butPrint.setToolTipText("Print");
        butPrint.setMaximumSize(new Dimension(28, 28));
        butPrint.setMinimumSize(new Dimension(28, 28));
        // The four output buttons start disabled. A click on a row in either table enables them.
        butPrint.setEnabled(false);
        butPrint.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		butPrintActionPerformed(evt);
        	}
        });
        ToolBar.add(butPrint);

        butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        butPreview.setToolTipText("Print Preview");
        butPreview.setMaximumSize(new Dimension(28, 28));
        butPreview.setMinimumSize(new Dimension(28, 28));
        butPreview.setEnabled(false);
        butPreview.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		butPreviewActionPerformed(evt);
        	}
        });
        ToolBar.add(butPreview);

        butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        butEmail.setToolTipText("Email");
        butEmail.setMaximumSize(new Dimension(28, 28));
        butEmail.setMinimumSize(new Dimension(28, 28));
        butEmail.setEnabled(false);
        butEmail.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		butEmailActionPerformed(evt);
        	}
        });
        ToolBar.add(butEmail);

        butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        butCSV.setToolTipText("Save as Comma Sperated File");
        butCSV.setMaximumSize(new Dimension(28, 28));
        butCSV.setMinimumSize(new Dimension(28, 28));
        butCSV.setEnabled(false);
        butCSV.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		butCSVActionPerformed(evt);
        	}
        });
        ToolBar.add(butCSV);
        getContentPane().add(ToolBar, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));

        // The tab names and the scroll pane names below feed mymode through
        // tabMovementDetailsStateChanged, however the tab is picked.
        tabMovementDetails.setName("Orders");
        // The listener is attached before any addTab. Adding the first tab selects it and fires a
        // change, and srlDetails already carries the name "Orders" by then, so mymode is set to
        // "Orders" while the form is being built.
        tabMovementDetails.addChangeListener(new ChangeListener() {
        	public void stateChanged(ChangeEvent evt) {
        		tabMovementDetailsStateChanged(evt);
        	}
        });
        srlDetails.setName("Orders");


        // These placeholder models give both tables their headings until displayMovements swaps in
        // the DCSTableModel results.
        final String[] thisColumnNamesArray =  new String[] { "Document", "Number", "Date", "Time", "Location", "Operator", "Manual Ref" };
        tblDetails.setModel(new DefaultTableModel(
        		new Object[][] {},
        		thisColumnNamesArray
        ) {
        	// All seven columns are read-only strings in the placeholder model.
        	Class[] types = new Class[] {
        			String.class,String.class,String.class,String.class,String.class,String.class,String.class, 
        	};
        	boolean[] canEdit = new boolean[] {
        			false, false, false, false, false, false, false
        	};

        	public Class getColumnClass(int columnIndex) {
        		return types[columnIndex];
        	}

        	public boolean isCellEditable(int rowIndex, int columnIndex) {
        		return canEdit[columnIndex];
        	}
        });
        // The listener is on the table, not the model, so it survives the setModel calls in
        // displayMovements.
        tblDetails.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent evt) {
        		tblDetailsMouseClicked(evt);
        	}
        });
        srlDetails.setViewportView(tblDetails);
        tabMovementDetails.addTab("Orders", srlDetails);

        // The name is set before addTab, so selecting this tab yields "Returns" in
        // tabMovementDetailsStateChanged.
        srlDetailsReturns.setName("Returns");

        tblDetailsReturns.setModel(new DefaultTableModel(
        		new Object[][] {},
        		thisColumnNamesArray
        ) {
        	Class[] types = new Class[] {
        			String.class,String.class,String.class,String.class,String.class,String.class,String.class, 
        	};
        	boolean[] canEdit = new boolean[] {
        			false, false, false, false, false, false, false
        	};

        	public Class getColumnClass(int columnIndex) {
        		return types[columnIndex];
        	}

        	public boolean isCellEditable(int rowIndex, int columnIndex) {
        		return canEdit[columnIndex];
        	}
        });
        tblDetailsReturns.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent evt) {
        		tblDetailsReturnsMouseClicked(evt);
        	}
        });
        srlDetailsReturns.setViewportView(tblDetailsReturns);
        tabMovementDetails.addTab("Returns", srlDetailsReturns);
        getContentPane().add(tabMovementDetails, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));

        pack();

	}

	private JPanel pnlResults;
	private JButton butPrint;
	private JButton butFind;
	private JComboBox cboDepot;
	private JLabel lblDepot;
	private JTextField txtCustomer;
	private JLabel lblCustomer;
	private JPanel pnlCustomer;
	private JButton butClose;
	private JTable tblDetails;
	private JScrollPane srlDetails;
	private JTabbedPane tabMovementDetails;
	private JScrollPane srlDetailsReturns;
	private JTable tblDetailsReturns;
	private JTextField txtName;
	private JTextField txtAddress;
	private JLabel lblNameLabel;
	private JLabel lblAddressLabel;
	private JButton butCSV;
	private JButton butEmail;
	private JLabel lblResult;
	private JLabel lblResults;
	private JButton butPreview;
	private JToolBar ToolBar;

	/**
	 * Enables output only when the click left a real selected row. The buttons are turned off only
	 * in initComponents, so the output handlers check the selection themselves.
	 */
	private void tblDetailsReturnsMouseClicked(MouseEvent evt) {
		if (tblDetailsReturns.getSelectedRow() >=0 && tblDetailsReturns.getSelectedRow() <tblDetailsReturns.getRowCount()){
			butPrint.setEnabled(true);
			butPreview.setEnabled(true);
			butEmail.setEnabled(true);
			butCSV.setEnabled(true);
		}
	}

	private void tabMovementDetailsStateChanged(ChangeEvent evt) {
		// The mode comes from the selected scroll pane's name ("Orders" or "Returns"), not from
		// the tab index.
		mymode = tabMovementDetails.getSelectedComponent().getName();
		// Before the first load there is nothing to count. Both models are set together in
		// displayMovements, so once this one is non-null the Returns model is too.
		if (thisMovementsTBLM == null) return;
		if (mymode.equals("Orders"))
			lblResult.setText(new Integer(thisMovementsTBLM.getRowCount()).toString());
		if (mymode.equals("Returns"))
			lblResult.setText(new Integer(thisMovementsTBLMReturns.getRowCount()).toString());
	}

	/**
	 * The document number is the shadow value in column 0 of the selected row, cast to Integer.
	 * For example, if row 2 of the Returns table holds document 1045, that number goes into the
	 * report.
	 */
	private void butCSVActionPerformed(ActionEvent evt) {
        Integer thisDocument = new Integer(0);
        // A reload or a tab change can leave no row selected: there is then no document.
        if ((mymode.equals("Orders") ? tblDetails : tblDetailsReturns).getSelectedRow() < 0) return;
        if (mymode.equals("Orders"))
             thisDocument = (Integer) thisMovementsTBLM.getShadowValueAt(tblDetails.getSelectedRow(),0);
        if (mymode.equals("Returns"))
        	 thisDocument = (Integer) thisMovementsTBLMReturns.getShadowValueAt(tblDetailsReturns.getSelectedRow(),0);

        // Echoes the chosen document number to standard output.
        System.out.println(thisDocument.toString());

        // A new report is built when this test sees a change in document number or customer text.
        // Otherwise the rpt from an earlier click is written out as it is.
        if (miLastReportNumber != thisDocument.intValue() || mSLastCustomerNumber != txtCustomer.getText().trim()) {
        	miLastReportNumber = thisDocument;
        	mSLastCustomerNumber = txtCustomer.getText().trim();

        	rpt = new rptHireMovement();
        	// The depot comes from the combo's selected shadow, not from miDepot; the search
        	// handler selects the matching depot so the two agree.
        	Depot d = (Depot) thisDepotCBM.getSelectedShadow();
        	rpt.getHireMovement(miLastReportNumber,d.getCod(),txtCustomer.getText().trim());
        }
	    // This frame is passed to saveAsCSV as its parent.
	    rpt.saveAsCSV(this);
	}

	private void butEmailActionPerformed(ActionEvent evt) {
        Integer thisDocument = new Integer(0);
        if ((mymode.equals("Orders") ? tblDetails : tblDetailsReturns).getSelectedRow() < 0) return;
        if (mymode.equals("Orders"))
             thisDocument = (Integer) thisMovementsTBLM.getShadowValueAt(tblDetails.getSelectedRow(),0);
        if (mymode.equals("Returns"))
        	 thisDocument = (Integer) thisMovementsTBLMReturns.getShadowValueAt(tblDetailsReturns.getSelectedRow(),0);

        System.out.println(thisDocument.toString());

        if (miLastReportNumber != thisDocument.intValue() || mSLastCustomerNumber != txtCustomer.getText().trim()) {
        	miLastReportNumber = thisDocument;
        	mSLastCustomerNumber = txtCustomer.getText().trim();

        	rpt = new rptHireMovement();
        	Depot d = (Depot) thisDepotCBM.getSelectedShadow();
        	rpt.getHireMovement(miLastReportNumber,d.getCod(),txtCustomer.getText().trim());
        }
	    // Email output is given the desktop pane this frame sits on, not the frame itself.
	    rpt.sendByEmail(this.getDesktopPane());
	}

	private void butPreviewActionPerformed(ActionEvent evt) {
        Integer thisDocument = new Integer(0);
        if ((mymode.equals("Orders") ? tblDetails : tblDetailsReturns).getSelectedRow() < 0) return;
        if (mymode.equals("Orders"))
             thisDocument = (Integer) thisMovementsTBLM.getShadowValueAt(tblDetails.getSelectedRow(),0);
        if (mymode.equals("Returns"))
        	 thisDocument = (Integer) thisMovementsTBLMReturns.getShadowValueAt(tblDetailsReturns.getSelectedRow(),0);

        System.out.println(thisDocument.toString());

        if (miLastReportNumber != thisDocument.intValue() || mSLastCustomerNumber != txtCustomer.getText().trim()) {
        	miLastReportNumber = thisDocument;
        	mSLastCustomerNumber = txtCustomer.getText().trim();

        	rpt = new rptHireMovement();
        	Depot d = (Depot) thisDepotCBM.getSelectedShadow();
        	rpt.getHireMovement(miLastReportNumber,d.getCod(),txtCustomer.getText().trim());
        }
	    // Preview window size in pixels.
	    rpt.previewPDF(697,700);
	}

	private void butPrintActionPerformed(ActionEvent evt) {
        Integer thisDocument = new Integer(0);
        if ((mymode.equals("Orders") ? tblDetails : tblDetailsReturns).getSelectedRow() < 0) return;
        if (mymode.equals("Orders"))
             thisDocument = (Integer) thisMovementsTBLM.getShadowValueAt(tblDetails.getSelectedRow(),0);
        if (mymode.equals("Returns"))
        	 thisDocument = (Integer) thisMovementsTBLMReturns.getShadowValueAt(tblDetailsReturns.getSelectedRow(),0);

        System.out.println(thisDocument.toString());

        // Here the cached customer is the untrimmed text, while the report query still receives
        // the trimmed text.
        if (miLastReportNumber != thisDocument.intValue() || mSLastCustomerNumber != txtCustomer.getText()) {
        	miLastReportNumber = thisDocument;
        	mSLastCustomerNumber = txtCustomer.getText();

        	rpt = new rptHireMovement();
        	Depot d = (Depot) thisDepotCBM.getSelectedShadow();
        	rpt.getHireMovement(miLastReportNumber,d.getCod(),txtCustomer.getText().trim());
        }
	    // The boolean argument is passed through to printPDF unchanged.
	    rpt.printPDF(false);
	}

	private void tblDetailsMouseClicked(MouseEvent evt) {
		if (tblDetails.getSelectedRow() >=0 && tblDetails.getSelectedRow() <tblDetails.getRowCount()){
			butPrint.setEnabled(true);
			butPreview.setEnabled(true);
			butEmail.setEnabled(true);
			butCSV.setEnabled(true);
		}
	}

	/**
	 * msCustomer takes the raw field text, without trimming, and both tabs are reloaded for the
	 * current depot.
	 */
	private void txtCustomerKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER){
        	msCustomer = txtCustomer.getText();
        	displayMovements();
        }
	}

    private void cboDepotActionPerformed(ActionEvent evt) {
    	if(!mbLoading){
    		// A depot picked by the user reloads both tabs for the existing customer code and
    		// returns focus to the customer field.
    		miDepot = new Integer(((Depot)thisDepotCBM.getSelectedShadow()).getCod());
    		displayMovements();
    		txtCustomer.requestFocus();
    	}
	}

	private void butFindActionPerformed(ActionEvent evt) {
        // The search starts on the current depot; the new JFrame exists only as the dialog's
        // owner.
        frmHireCustomerSearch ifrm = new frmHireCustomerSearch(new JFrame(),miDepot,true);
        ifrm.setLocationRelativeTo(this);
        ifrm.setVisible(true);
        // The search has closed itself; its hidden owner frame is released too.
        ifrm.getOwner().dispose();
//        	  If user has selected OK
        if(ifrm.getReturnStatus() == frmHireCustomerSearch.RET_OK){
            Customer cus = new Customer();
            cus = ifrm.getCustomer();
            // The chosen customer's depot replaces the current one, so the results may switch
            // depot as well as customer.
            miDepot = cus.getDepot();
        	msCustomer = cus.getCod();
        	// While the flag is up, any action event from selecting the depot in the combo is
        	// ignored by cboDepotActionPerformed. The single reload then happens below, once the
        	// customer text is in place.
        	mbLoading = true;
        	// Depot.findbyPK takes the code as a Short, so miDepot is narrowed to short here.
        	Depot d = Depot.findbyPK(new Short((short)miDepot));
        	thisDepotCBM.setSelectedViaShadow(d);
        	mbLoading = false;
        	txtCustomer.setText(msCustomer);
        	ifrm = null;
            displayMovements();
        }

        ifrm = null;
    }

    private void butCloseActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * Loads both tabs for the same depot and customer, then shows that customer's name and
     * address. The new models carry no selection, which is why the output handlers check for one.
     * A wait cursor is shown throughout and reset on both exits.
     */
    private void displayMovements() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        thisMovementsTBLM = Hmhead.getTableModel(miDepot,msCustomer,"Orders");
        tblDetails.setModel(thisMovementsTBLM);
        thisMovementsTBLMReturns = Hmhead.getTableModel(miDepot,msCustomer,"Returns");
        tblDetailsReturns.setModel(thisMovementsTBLMReturns);

        // The count is always taken from the Orders model here, even when the Returns tab is
        // showing. It changes only when the tab changes.
        lblResult.setText(new Integer(thisMovementsTBLM.getRowCount()).toString());
//      get customer and display name and address
        java.util.HashMap wheres = new java.util.HashMap();
        // The customer key is the pair of depot code and customer code.
        wheres.put("depot", new Integer(miDepot));
        wheres.put("cod", msCustomer);
        Customer cus = null;
        try{
            cus =  Customer.findbyPK(wheres);
        } catch(JDataNotFoundException ex){
        	// An unknown customer clears the name and address but leaves both tables loaded. The
        	// cursor is reset before the early return.
        	txtName.setText("");
        	txtAddress.setText("");
        	this.setCursor(Cursor.getDefaultCursor());
        	return;
        }
        txtName.setText(cus.getNam());
        txtAddress.setText(cus.getAdd1());
        // The locals are dropped once the fields are filled; nothing else holds the customer.
        cus = null; wheres = null;
        this.setCursor(Cursor.getDefaultCursor());
    }
}
