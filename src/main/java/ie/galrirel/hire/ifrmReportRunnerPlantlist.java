/*
 * Builds an internal window that runs a plant list report for either one customer found through a
 * search bean or a named customer list, and then previews, generates or emails it. In single
 * customer mode, the search bean's "Customer" property change loads the email subject and body
 * through PopulateCustFields and fills the distribution contacts table; Preview, Send and Generate
 * are enabled only when that table has rows. Every action button first calls getReportDetails,
 * which builds a fresh StructEmailReport and HireEmailReportHandler from the form's current state,
 * and then calls GeneratePlantListReport before emailing or checking for files. The two radio
 * buttons switch which panel shows. update() repeats the customer reload when an observed object
 * changes.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Implements Observer so that an outside Observable can make the window reload the selected
 * customer's email text and contacts through update().
 */
public class ifrmReportRunnerPlantlist extends javax.swing.JInternalFrame
                                   implements Observer
{
    // Vars for L&F
    private static AlloyLookAndFeel  alloyLnF;   
    // End
    
    private frmHireCustomerSearch   csearch;    
    private DCSComboBoxModel        McboDepot;
    /**
     * Holds the customer record fetched last by PopulateCustFields; it is set to null before each
     * lookup, so a failed lookup reads as a missing customer.
     */
    private Customer         HContactCust = null;
    /**
     * Distribution row read by PopulateCustFields for the email subject and body; it stays null
     * when no row was found.
     */
    private HireReportDistribution  HireReportDist;
    /**
     * Replaced on every getReportDetails call. Each action handler uses it right after that call,
     * so each run works on a struct built from the form as it is at that moment.
     */
    private HireEmailReportHandler    runPlistReport;
    /**
     * Report code passed to the distribution contacts query and to StructEmailReport; the
     * no-argument constructor sets 1, and the other constructor takes the caller's value.
     */
    private int                     mReportNumber;
    /**
     * Combo model of customer list names; its selected item names the list whose members fill
     * lstCustList and the struct's customer list.
     */
    private DCSComboBoxModel        McboCustList;

    
    
    /** Creates new form ifrmReportRunnerPlantlist */
    public ifrmReportRunnerPlantlist() {        
        // initComponents has to run first, because every following line uses components it
        // creates.
        initComponents();                                                                               
        mReportNumber = 1;
        this.setTitle("Run Report : Plantlist");
        // McboDepot is assigned only in this constructor.
        this.McboDepot = Depot.getCBM();
        // The combo model has to exist before cboCustList gets it and before its selected item is
        // read below.
        this.McboCustList = HireCustList.getComboModel();
        // Attaches the name and address bean to the search bean before any customer can be chosen.
        beanCustomerNameAddress.attachTo(beanCustomerSearch);
        cboCustList.setModel(McboCustList);

        // Fills the member list from whichever list name the combo model starts on; the cast
        // expects that item to be a String.
        lstCustList.setModel(HireCustList.getListModel((String)McboCustList.getSelectedItem()));
        // Generate is shown only in customer list mode, so it starts hidden to match the default
        // single customer selection.
        cmdGenerateOnly.setVisible(false);
        // Puts the form into single customer mode, matching the radio button that initComponents
        // selects. Actions stay disabled until a customer with distribution contacts is present.
        handleSingleCustomerAction();
    }       
   
    /** Creates new form ifrmReportRunnerPlantlist */
    public ifrmReportRunnerPlantlist(int reportNumber) { 

        // Here the title is set before initComponents runs. A report number other than 1, 3 or 100
        // matches no case, so the title is left unset.
        mReportNumber = reportNumber;
        switch (mReportNumber)
        {
            case 1:
                this.setTitle("Run Report : PlantList");    
                break;           
            case 3:
                this.setTitle("Run Report : PlantList / SiteAnalysis"); 
                break;                
            case 100:
                this.setTitle("Run Report : Invoice Summary"); 
                break;     
        } 
        
        // From here on the setup follows the no-argument constructor, except that the depot combo
        // model is not loaded.
        initComponents();        
        beanCustomerNameAddress.attachTo(beanCustomerSearch);
        this.McboCustList = HireCustList.getComboModel();
        cboCustList.setModel(McboCustList);

        lstCustList.setModel(HireCustList.getListModel((String)McboCustList.getSelectedItem()));
        cmdGenerateOnly.setVisible(false);
        // Starts in single customer mode with the action buttons set from whatever customer the
        // search bean holds.
        handleSingleCustomerAction();        
    }

    /**
     * Show this frame
     */
    public void showMe(JDesktopPane desktop)
    {
        // The frame is made visible, added to the desktop, and then centred inside it by
        // DCSUtils.centreMe.
        this.setVisible(true);
        desktop.add(this);
        DCSUtils.centreMe(desktop, this);
        try
        {
            // Selecting gives the frame focus. A PropertyVetoException is swallowed, so a veto
            // leaves the frame unselected but still shown.
            setSelected(true);
        }
        catch(PropertyVetoException ex)
        {
        }        
    }
    
    /**
     * Lays out the content pane on a GridBagLayout. The report type panel is at column 0, row 0.
     * The single customer and customer list panels share column 1, row 0, and the radio handlers
     * show only one of them at a time. The email text sits in row 3, the distribution table in row
     * 4 and the buttons in row 6.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        PrintPreview = new javax.swing.ButtonGroup();
        btngAutomaticRun = new javax.swing.ButtonGroup();
        btgnReportType = new javax.swing.ButtonGroup();
        pnl_Details = new javax.swing.JPanel();
        jScrollPane14 = new javax.swing.JScrollPane();
        tblEmailADRR = new javax.swing.JTable();
        pnl_Email = new javax.swing.JPanel();
        jLabel471 = new javax.swing.JLabel();
        txtEmailSubjectADRR = new javax.swing.JTextField();
        jLabel481 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtEmailBodyADRR = new javax.swing.JEditorPane();
        pnl_Footer = new javax.swing.JPanel();
        cmdPreview = new javax.swing.JButton();
        cmdClose = new javax.swing.JButton();
        cmdSend = new javax.swing.JButton();
        cmdGenerateOnly = new javax.swing.JButton();
        pnl_ReportType = new javax.swing.JPanel();
        rbtnCustomerList = new javax.swing.JRadioButton();
        rbtnSingleCustomer = new javax.swing.JRadioButton();
        pnl_Single = new javax.swing.JPanel();
        lblName1 = new javax.swing.JLabel();
        beanCustomerNameAddress = new ie.galrirel.beans.beanNameAddress();
        lblAddress1 = new javax.swing.JLabel();
        beanCustomerSearch = new ie.galrirel.beans.beanCustomerSearch();
        lblCustomer = new javax.swing.JLabel();
        lblDepot1 = new javax.swing.JLabel();
        pnl_Customer = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        cboCustList = new javax.swing.JComboBox();
        jLabel5011 = new javax.swing.JLabel();
        srlCustList = new javax.swing.JScrollPane();
        lstCustList = new javax.swing.JList();
        // Every panel below is placed on this content pane grid with its own GridBagConstraints.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setMinimumSize(new java.awt.Dimension(600, 440));
        setPreferredSize(new java.awt.Dimension(720, 500));
        pnl_Details.setLayout(new java.awt.GridBagLayout());

        pnl_Details.setBorder(new javax.swing.border.TitledBorder("Distribution"));
        pnl_Details.setMinimumSize(new java.awt.Dimension(600, 50));
        pnl_Details.setPreferredSize(new java.awt.Dimension(600, 150));
        jScrollPane14.setMinimumSize(new java.awt.Dimension(643, 230));
        jScrollPane14.setPreferredSize(new java.awt.Dimension(553, 340));
        // The distribution table is shown through a scroll pane, so long contact lists scroll
        // instead of stretching the panel.
        jScrollPane14.setViewportView(tblEmailADRR);

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 2, 0, 0);
        pnl_Details.add(jScrollPane14, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Extra height is split by row weight: 0.6 to the distribution row, 0.3 to the email row
        // and 0.1 to the top row. For example, 100 spare pixels give about 60, 30 and 10.
        gridBagConstraints.weighty = 0.6;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(pnl_Details, gridBagConstraints);

        pnl_Email.setLayout(new java.awt.GridBagLayout());

        pnl_Email.setBorder(new javax.swing.border.TitledBorder("E-Mail Text"));
        pnl_Email.setMinimumSize(new java.awt.Dimension(600, 200));
        pnl_Email.setPreferredSize(new java.awt.Dimension(600, 200));
        jLabel471.setText("Subject:");
        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new java.awt.Insets(0, 10, 0, 0);
        pnl_Email.add(jLabel471, gridBagConstraints2);

        txtEmailSubjectADRR.setBorder(new javax.swing.border.TitledBorder(""));
        txtEmailSubjectADRR.setMinimumSize(new java.awt.Dimension(10, 22));
        txtEmailSubjectADRR.setPreferredSize(new java.awt.Dimension(10, 22));
        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.gridheight = 2;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Only the subject field and the body scroll pane have weightx, so they take all spare
        // width and the labels keep their natural width.
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
        pnl_Email.add(txtEmailSubjectADRR, gridBagConstraints3);

        jLabel481.setText("Body:");
        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.insets = new java.awt.Insets(2, 10, 0, 0);
        pnl_Email.add(jLabel481, gridBagConstraints4);

        jScrollPane2.setViewportView(txtEmailBodyADRR);

        java.awt.GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.gridheight = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 1.0;
        gridBagConstraints5.insets = new java.awt.Insets(2, 2, 2, 2);
        pnl_Email.add(jScrollPane2, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.gridwidth = 2;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.weighty = 0.3;
        gridBagConstraints6.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(pnl_Email, gridBagConstraints6);

        pnl_Footer.setLayout(new java.awt.GridBagLayout());

        cmdPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        cmdPreview.setText("Preview");
        cmdPreview.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        // Preview, Send and Generate all start disabled. The customer handlers enable them once
        // contacts exist, and list mode enables them directly.
        cmdPreview.setEnabled(false);
        cmdPreview.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdPreview.setMaximumSize(new java.awt.Dimension(90, 20));
        cmdPreview.setMinimumSize(new java.awt.Dimension(90, 20));
        cmdPreview.setPreferredSize(new java.awt.Dimension(90, 20));
        // Each button forwards to a private handler below, so the behaviour lives in those methods
        // rather than in the anonymous listeners.
        cmdPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPreviewActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        // Footer order from left to right: Generate at x 0, Preview at x 1, Send at x 2 with 20
        // pixel side gaps, and Close at x 3.
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 0;
        pnl_Footer.add(cmdPreview, gridBagConstraints7);

        cmdClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        cmdClose.setText("Close");
        cmdClose.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        cmdClose.setMaximumSize(new java.awt.Dimension(90, 20));
        cmdClose.setMinimumSize(new java.awt.Dimension(90, 20));
        cmdClose.setPreferredSize(new java.awt.Dimension(90, 20));
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 3;
        gridBagConstraints8.gridy = 0;
        pnl_Footer.add(cmdClose, gridBagConstraints8);

        cmdSend.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        cmdSend.setText("Send Now");
        cmdSend.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        cmdSend.setEnabled(false);
        cmdSend.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdSend.setMaximumSize(new java.awt.Dimension(90, 20));
        cmdSend.setMinimumSize(new java.awt.Dimension(90, 20));
        cmdSend.setPreferredSize(new java.awt.Dimension(90, 20));
        cmdSend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSendActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 2;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.insets = new java.awt.Insets(0, 20, 0, 20);
        pnl_Footer.add(cmdSend, gridBagConstraints9);

        cmdGenerateOnly.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        cmdGenerateOnly.setText("Generate");
        cmdGenerateOnly.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
        cmdGenerateOnly.setEnabled(false);
        cmdGenerateOnly.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdGenerateOnly.setMaximumSize(new java.awt.Dimension(90, 20));
        cmdGenerateOnly.setMinimumSize(new java.awt.Dimension(90, 20));
        cmdGenerateOnly.setPreferredSize(new java.awt.Dimension(90, 20));
        cmdGenerateOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdGenerateOnlyActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints10;
        gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.insets = new java.awt.Insets(0, 0, 0, 20);
        pnl_Footer.add(cmdGenerateOnly, gridBagConstraints10);

        java.awt.GridBagConstraints gridBagConstraints11;
        gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 6;
        gridBagConstraints11.gridwidth = 3;
        gridBagConstraints11.insets = new java.awt.Insets(10, 0, 10, 0);
        getContentPane().add(pnl_Footer, gridBagConstraints11);

        pnl_ReportType.setLayout(new java.awt.GridBagLayout());

        pnl_ReportType.setBorder(new javax.swing.border.TitledBorder("Report Type"));
        pnl_ReportType.setMinimumSize(new java.awt.Dimension(180, 100));
        pnl_ReportType.setPreferredSize(new java.awt.Dimension(180, 100));
        // Both radio buttons share btgnReportType, so exactly one mode is selected at any time.
        btgnReportType.add(rbtnCustomerList);
        rbtnCustomerList.setText("Customer List     ");
        rbtnCustomerList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbtnCustomerListActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints12;
        gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.insets = new java.awt.Insets(10, 10, 0, 10);
        pnl_ReportType.add(rbtnCustomerList, gridBagConstraints12);

        btgnReportType.add(rbtnSingleCustomer);
        // Single Customer is the default selection; both constructors then call
        // handleSingleCustomerAction to match it.
        rbtnSingleCustomer.setSelected(true);
        rbtnSingleCustomer.setText("Single Customer");
        rbtnSingleCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbtnSingleCustomerActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints13;
        gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.insets = new java.awt.Insets(0, 10, 0, 10);
        pnl_ReportType.add(rbtnSingleCustomer, gridBagConstraints13);

        java.awt.GridBagConstraints gridBagConstraints14;
        gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints14.weighty = 0.1;
        gridBagConstraints14.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(pnl_ReportType, gridBagConstraints14);

        pnl_Single.setLayout(new java.awt.GridBagLayout());

        pnl_Single.setBorder(new javax.swing.border.TitledBorder("Single Customer"));
        pnl_Single.setMinimumSize(new java.awt.Dimension(10, 100));
        pnl_Single.setPreferredSize(new java.awt.Dimension(10, 100));
        lblName1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblName1.setText("Name");
        java.awt.GridBagConstraints gridBagConstraints15;
        gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 2;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.insets = new java.awt.Insets(5, 10, 0, 0);
        pnl_Single.add(lblName1, gridBagConstraints15);

        beanCustomerNameAddress.setFocusable(false);
        beanCustomerNameAddress.setMinimumSize(new java.awt.Dimension(260, 80));
        beanCustomerNameAddress.setPreferredSize(new java.awt.Dimension(260, 80));
        java.awt.GridBagConstraints gridBagConstraints16;
        gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 3;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.gridwidth = 4;
        gridBagConstraints16.gridheight = 4;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints16.weightx = 1.0;
        gridBagConstraints16.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Single.add(beanCustomerNameAddress, gridBagConstraints16);

        lblAddress1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblAddress1.setText("Address");
        java.awt.GridBagConstraints gridBagConstraints17;
        gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 2;
        gridBagConstraints17.gridy = 1;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints17.insets = new java.awt.Insets(2, 10, 0, 0);
        pnl_Single.add(lblAddress1, gridBagConstraints17);

        beanCustomerSearch.setMinimumSize(new java.awt.Dimension(180, 44));
        beanCustomerSearch.setPreferredSize(new java.awt.Dimension(180, 44));
        // The listener receives every bound property change of the search bean, and
        // beanCustomerSearchPropertyChange filters them down to "Customer".
        beanCustomerSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanCustomerSearchPropertyChange(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints18;
        gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 1;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.gridheight = 2;
        gridBagConstraints18.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints18.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Single.add(beanCustomerSearch, gridBagConstraints18);

        lblCustomer.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblCustomer.setText("Customer");
        java.awt.GridBagConstraints gridBagConstraints19;
        gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.insets = new java.awt.Insets(2, 4, 0, 0);
        pnl_Single.add(lblCustomer, gridBagConstraints19);

        lblDepot1.setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 11));
        lblDepot1.setText("Depot");
        java.awt.GridBagConstraints gridBagConstraints20;
        gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 0;
        gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints20.insets = new java.awt.Insets(5, 4, 0, 0);
        pnl_Single.add(lblDepot1, gridBagConstraints20);

        java.awt.GridBagConstraints gridBagConstraints21;
        gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 0;
        gridBagConstraints21.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints21.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints21.weightx = 1.0;
        gridBagConstraints21.insets = new java.awt.Insets(2, 2, 2, 2);
        // This panel and pnl_Customer use the same grid cell; the visibility toggles in the radio
        // handlers decide which one occupies it.
        getContentPane().add(pnl_Single, gridBagConstraints21);

        pnl_Customer.setLayout(new java.awt.GridBagLayout());

        pnl_Customer.setBorder(new javax.swing.border.TitledBorder("Customer List"));
        pnl_Customer.setMinimumSize(new java.awt.Dimension(10, 100));
        pnl_Customer.setPreferredSize(new java.awt.Dimension(10, 100));
        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Customer List");
        java.awt.GridBagConstraints gridBagConstraints22;
        gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 1;
        gridBagConstraints22.gridy = 0;
        pnl_Customer.add(jLabel5, gridBagConstraints22);

        cboCustList.setMaximumSize(new java.awt.Dimension(140, 20));
        cboCustList.setMinimumSize(new java.awt.Dimension(140, 20));
        cboCustList.setPreferredSize(new java.awt.Dimension(140, 20));
        cboCustList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboCustListActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints23;
        gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 1;
        gridBagConstraints23.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints23.insets = new java.awt.Insets(1, 10, 0, 0);
        pnl_Customer.add(cboCustList, gridBagConstraints23);

        jLabel5011.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel5011.setText("Customer List");
        java.awt.GridBagConstraints gridBagConstraints24;
        gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 0;
        gridBagConstraints24.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints24.insets = new java.awt.Insets(0, 10, 0, 0);
        pnl_Customer.add(jLabel5011, gridBagConstraints24);

        srlCustList.setMinimumSize(new java.awt.Dimension(140, 65));
        srlCustList.setPreferredSize(new java.awt.Dimension(140, 65));
        // The member list is disabled, so it only shows the members of the list chosen in
        // cboCustList and is not used for selection.
        lstCustList.setEnabled(false);
        srlCustList.setViewportView(lstCustList);

        java.awt.GridBagConstraints gridBagConstraints25;
        gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 1;
        gridBagConstraints25.gridy = 1;
        gridBagConstraints25.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints25.ipady = 1;
        gridBagConstraints25.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints25.insets = new java.awt.Insets(1, 10, 0, 0);
        pnl_Customer.add(srlCustList, gridBagConstraints25);

        java.awt.GridBagConstraints gridBagConstraints26;
        gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 1;
        gridBagConstraints26.gridy = 0;
        gridBagConstraints26.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints26.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints26.weightx = 1.0;
        gridBagConstraints26.weighty = 0.1;
        gridBagConstraints26.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(pnl_Customer, gridBagConstraints26);

        // pack sizes the frame from the preferred sizes set above, such as 720 by 500 for the
        // frame.
        pack();
    }//GEN-END:initComponents

    private void beanCustomerSearchPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanCustomerSearchPropertyChange
        // Other property names from the search bean are ignored.
        if (evt.getPropertyName().equals("Customer"))
        {            
            Customer c = beanCustomerSearch.getCustomer();
            // Loads the email subject and body for the newly chosen customer before the contacts
            // table is refreshed.
            PopulateCustFields(c);
            // The contacts come from the distribution records matching the customer's depot, this
            // window's report number and the account code.
            tblEmailADRR.setModel(HireReportDistribution.getDistributionContacts(c.getDepot(), this.mReportNumber, c.getCod()));                         

            // The buttons follow the row count. For example, zero contacts disables all three, and
            // one or more enables all three.
            if (tblEmailADRR.getRowCount() > 0)
            {            
                cmdPreview.setEnabled(true);
                cmdSend.setEnabled(true);
                cmdGenerateOnly.setEnabled(true);
            }
            else
            {
                cmdPreview.setEnabled(false);
                cmdSend.setEnabled(false);
                cmdGenerateOnly.setEnabled(false);
            }
         }
    }//GEN-LAST:event_beanCustomerSearchPropertyChange

    private void cmdGenerateOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdGenerateOnlyActionPerformed
        // Wait cursor for the duration of the run; since the message dialog is modal, the default
        // cursor returns only after the user closes it.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
        // Builds a fresh handler with preview and automatic run both off; this has to happen
        // before GeneratePlantListReport, which uses that handler.
        getReportDetails(false, false);     
        runPlistReport.GeneratePlantListReport();
        JOptionPane.showMessageDialog(this, "Report(s) have been generated.");              
        this.setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_cmdGenerateOnlyActionPerformed

    private void cmdSendActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSendActionPerformed
 
        // Same order as Generate: build the handler, generate the report, then email it.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
        getReportDetails(false, false);         
        runPlistReport.GeneratePlantListReport();
        // List mode emails through EmailToList. Single customer mode emails through EmailToUsers,
        // whose exceptions are caught.
        if (rbtnCustomerList.isSelected())
        {
            runPlistReport.EmailToList();
            JOptionPane.showMessageDialog(this, "Report(s) have been emailed.");
        }
        else
        {     
            try {               
                runPlistReport.EmailToUsers();
                JOptionPane.showMessageDialog(this, "Report(s) have been emailed.");
            }
            catch (Exception e)
            {
                // Any exception from EmailToUsers leads to this notice, and the success dialog is
                // not shown.
                Helper.msgBoxI(null, "The account failed to have reports emailed\n" +
                                     "due to lack of information for this account.",
                                     "Report Failed");
            }
        }
        this.setCursor(Cursor.getDefaultCursor()); 
    }//GEN-LAST:event_cmdSendActionPerformed

    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
       // Closing goes through CloseIFrame, which ignores a veto.
       CloseIFrame();
    }//GEN-LAST:event_cmdCloseActionPerformed
   
    /**
     * Copies the form state into a new StructEmailReport: mode, preview and automatic run flags,
     * report number, customer keys, email text and list members. It then wraps the struct in a new
     * HireEmailReportHandler stored in runPlistReport.
     */
    private void getReportDetails(boolean printPreview, boolean automaticRun)
    {
        StructEmailReport myStruct = new StructEmailReport();
        Customer customer = beanCustomerSearch.getCustomer();                      
        // The single customer flag comes from the radio button, so the handler knows which of the
        // fields below applies.
        myStruct.setSingleCustomer(rbtnSingleCustomer.isSelected());
        myStruct.setPrintPreview(printPreview); 
        myStruct.setAutomaticRun(automaticRun);
        myStruct.setReport(this.mReportNumber);
        // A customer list run may have no single customer selected
        if (customer != null)
        {
            myStruct.setDepot(customer.getDepot());
            myStruct.setAccountCode(customer.getCod());
        }
        // In list mode these fields were cleared and disabled by rbtnCustomerList, so they pass
        // empty strings.
        myStruct.setEmailSubject(txtEmailSubjectADRR.getText());
        myStruct.setEmailBody(txtEmailBodyADRR.getText());
        // The list members are always set from the current combo selection, even in single
        // customer mode.
        myStruct.setCustomerList(HireCustList.getListModel((String)McboCustList.getSelectedItem()));
        
        // A new handler is created on every call, so no state carries over from an earlier run.
        runPlistReport = new HireEmailReportHandler();
        runPlistReport.setMyStruct(myStruct);
        myStruct = null;                    
        // Cleared once the report details are captured; the mode and list handlers set it back to
        // true.
        this.dirtyPage=false;        
    }         
     
    private void handleSingleCustomerAction()
    {        
        // Marks the form as changed since the last report details were captured.
        this.dirtyPage=true;
        
        // Hides the list controls and shows the single customer panel in the shared grid cell.
        pnl_Customer.setVisible(false);
        cboCustList.setVisible(false);
        srlCustList.setVisible(false);
        pnl_Single.setVisible(true);        

        // Generate stays hidden in this mode, although its enabled state is still set below.
        cmdGenerateOnly.setVisible(false);      
        // Enables the email fields that list mode disables and clears.
        txtEmailBodyADRR.setEnabled(true);
        txtEmailSubjectADRR.setEnabled(true);
        tblEmailADRR.setVisible(true);
                
        Customer customer = beanCustomerSearch.getCustomer();         
        // With no customer yet, all actions are disabled and focus moves to the search bean so a
        // customer can be looked up.
        if (customer == null)
        {
            cmdPreview.setEnabled(false);
            cmdSend.setEnabled(false);
            cmdGenerateOnly.setEnabled(false);
            beanCustomerSearch.setFocus();                           
        }            
        else
        {                                                      
            // A customer chosen earlier is reloaded, so returning from list mode restores its text
            // and contacts.
            PopulateCustFields(customer);
            tblEmailADRR.setModel(HireReportDistribution.getDistributionContacts(customer.getDepot(), this.mReportNumber, customer.getCod()));                         

            // Same rule as the property change handler: actions are enabled only when at least one
            // contact row exists.
            if (tblEmailADRR.getRowCount() > 0)
            {            
                cmdPreview.setEnabled(true);
                cmdSend.setEnabled(true);
                cmdGenerateOnly.setEnabled(true);
            }
            else
            {
                cmdPreview.setEnabled(false);
                cmdSend.setEnabled(false);
                cmdGenerateOnly.setEnabled(false);
            }
        }                           
    }
    
    
    
    private void cmdPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPreviewActionPerformed
    
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
        // Preview passes printPreview true and otherwise builds the handler the same way as Send
        // and Generate.
        getReportDetails(true, false);        
        runPlistReport.GeneratePlantListReport();

        // If generation created no files, Send is disabled; otherwise Send is enabled again.
        if(runPlistReport.plantlistFilesCreated()==false)
        {
            Helper.msgBoxI(this, "No customer information available for creation of files.", "Note...");
            cmdSend.setEnabled(false);
        }
        else
        {
            cmdSend.setEnabled(true);
        }          

        this.setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_cmdPreviewActionPerformed

    private void cboCustListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboCustListActionPerformed
        // Reloads the members for the newly selected list name and marks the form as changed.
        lstCustList.setModel(HireCustList.getListModel((String)McboCustList.getSelectedItem()));
        dirtyPage=true;
    }//GEN-LAST:event_cboCustListActionPerformed

    private void rbtnSingleCustomerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbtnSingleCustomerActionPerformed
        // Switching back to one customer reruns the whole single customer setup.
        handleSingleCustomerAction();
    }//GEN-LAST:event_rbtnSingleCustomerActionPerformed

    private void rbtnCustomerListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbtnCustomerListActionPerformed
        // Switches to list mode: shows the list panel, clears and disables the email fields and
        // hides the contacts table.
        this.dirtyPage=true;

        pnl_Customer.setVisible(true);
        cboCustList.setVisible(true);
        srlCustList.setVisible(true);
        pnl_Single.setVisible(false);

        txtEmailBodyADRR.setEnabled(false);
        txtEmailSubjectADRR.setEnabled(false);              
        // The text is cleared so that the struct built by getReportDetails carries empty subject
        // and body in list mode.
        txtEmailSubjectADRR.setText("");
        txtEmailBodyADRR.setText("");
        tblEmailADRR.setVisible(false);
        
        // All three actions are enabled without any check of contacts or list members.
        cmdPreview.setEnabled(true);
        cmdSend.setEnabled(true);
        cmdGenerateOnly.setEnabled(true);
        cmdGenerateOnly.setVisible(true);
    }//GEN-LAST:event_rbtnCustomerListActionPerformed

        /**
         * Standalone launcher: reads the config, opens a database connection, applies the Alloy
         * look and feel, and shows this window for report 1 on a desktop pane.
         */
        public static void main(String[] args)
    {            
        Configuration.create("config.ini");
        DBConnection.newConnection("Pexample");
        
        //Set L&F       
        JFrame.setDefaultLookAndFeelDecorated(true);  
        JDialog.setDefaultLookAndFeelDecorated(true);          
        // The licence property is set before the look and feel is constructed.
        AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER");    
        try
        {
            alloyLnF = new AlloyLookAndFeel();            
            UIManager.setLookAndFeel(alloyLnF);            
        }
        catch(UnsupportedLookAndFeelException e)
        {   
            // If the look and feel is rejected, the message is printed and the default look and
            // feel stays in place.
            System.out.println(e.getMessage());        
        }

        final JFrame      frame   = new JFrame("Test Parameters Internal Frame");
        final int         inset   = 25;
        Dimension         d       = Toolkit.getDefaultToolkit().getScreenSize();

        // The frame fills the screen less 25 pixels on each side. For example, a 1920 by 1080
        // screen gives a 1870 by 1030 frame at (25, 25).
        frame.setBounds(inset, inset, d.width  - inset*2, d.height - inset*2);

        frame.addWindowListener(new WindowAdapter()
        {
          // Closing the outer frame ends the process.
          public void windowClosing(WindowEvent e)
          { System.exit(0); }
        });

        
               
        final JDesktopPane desktop = new JDesktopPane();
        ImageIcon i = new ImageIcon("C:/My Documents/My Pictures/Holiday/DSC00003.JPG");
        JLabel wall = new JLabel(i);
        wall.setBounds(0, 0, i.getIconWidth(), i.getIconHeight());
        // A layer of Integer.MIN_VALUE keeps the wallpaper label behind every internal frame.
        desktop.add(wall, new Integer(Integer.MIN_VALUE));
        
        
        // The window is added directly instead of through showMe, so it is neither centred nor
        // selected.
        JInternalFrame iframe = new ifrmReportRunnerPlantlist(1);        
        iframe.setVisible(true);        
        desktop.add(iframe);
    
        frame.setContentPane(desktop);  
        frame.setVisible(true);
    }
    
    
    /**
     * Re-reads the customer by depot and account code, then fills the email subject and body from
     * that customer's distribution row. Both text fields end up empty when either lookup fails.
     */
    private void PopulateCustFields(Customer customer)
    {        
        HashMap pk1 = new HashMap();
        // The primary key map uses the keys "depot" as an Integer and "cod" as the account code.
        pk1.put("depot", new Integer(customer.getDepot()));
        pk1.put("cod", customer.getCod());
        HContactCust = null;
        try
        {
            // A JDataNotFoundException is swallowed, so the null check below is the only sign that
            // the customer was not found.
            HContactCust = Customer.findbyPK(pk1);           
        }
        catch (JDataNotFoundException jdnfe)
        {}

        if(HContactCust == null)
        {
            // On a missing customer, the text is cleared and focus goes back to the search bean.
            // The early return also leaves HireReportDist unchanged.
            JOptionPane.showMessageDialog(this, "Customer does not exist");            
            txtEmailSubjectADRR.setText("");          
            txtEmailBodyADRR.setText("");          
            beanCustomerSearch.setFocus();            
            return;
        }

        // Reset for the same reason, so a missing row or column is never read from the previous
        // customer's record or shown with the previous customer's text.
        HireReportDist = null;
        txtEmailSubjectADRR.setText("");
        txtEmailBodyADRR.setText("");
        HashMap pkhrd = new HashMap();
        // The distribution row is looked up with report "1" together with the customer's depot and
        // account code.
        pkhrd.put("report", "1");
        pkhrd.put("depot", new Integer(customer.getDepot()));
        pkhrd.put("cod", customer.getCod());
        try
        {
            // A DCException is swallowed, leaving HireReportDist null, so the text fields stay
            // cleared.
            HireReportDist = new HireReportDistribution(pkhrd);
        }
        catch (DCException jdnfe)
        {}

        // If no distribution row is found, the subject and body stay empty.
        if(HireReportDist != null)
        {
            // Each text is filled only when its column is present, and the stored value is trimmed
            // first.
            if(HireReportDist.getColumn("subject") != null)
                txtEmailSubjectADRR.setText(HireReportDist.getString("subject").trim());          

            if(HireReportDist.getColumn("body") != null)
                txtEmailBodyADRR.setText(HireReportDist.getString("body").trim());          
        }        
    }
 
 
    private void CloseIFrame()
    {
        try
        {
            // Asks the frame to close; a PropertyVetoException is ignored, so a vetoed close
            // leaves the window open.
            this.setClosed(true);
        }
        catch(PropertyVetoException ex)
        {
        }
    }

    
    /**
     * Implementation of Observer interface used to observe observable object
     * for updates.  Reloads the e-mail text and distribution contacts for the
     * currently selected customer, if any.
     */
    public void update(Observable o, Object arg) {
        // With no customer selected there is nothing to reload.
        Customer customer = beanCustomerSearch.getCustomer();         
        if (customer == null)
        {
            return;
        }
        else
        {                   
            PopulateCustFields(customer);
            // Unlike the property change handler, this does not recompute the enabled state of the
            // action buttons.
            tblEmailADRR.setModel(HireReportDistribution.getDistributionContacts(customer.getDepot(), this.mReportNumber, customer.getCod()));                         
        }                   
    }


    private ButtonGroup PrintPreview;
    private javax.swing.ButtonGroup btgnReportType;
    private javax.swing.ButtonGroup btngAutomaticRun;
    /**
     * Name and address display bean, attached to beanCustomerSearch in both constructors.
     */
    private ie.galrirel.beans.beanNameAddress beanCustomerNameAddress;
    /**
     * Source of the selected customer; its "Customer" property changes drive the single customer
     * reload.
     */
    private ie.galrirel.beans.beanCustomerSearch beanCustomerSearch;
    private javax.swing.JComboBox cboCustList;
    private javax.swing.JButton cmdClose;
    private javax.swing.JButton cmdGenerateOnly;
    private javax.swing.JButton cmdPreview;
    private javax.swing.JButton cmdSend;
    private javax.swing.JLabel jLabel471;
    private javax.swing.JLabel jLabel481;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel5011;
    private javax.swing.JScrollPane jScrollPane14;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblAddress1;
    private javax.swing.JLabel lblCustomer;
    private javax.swing.JLabel lblDepot1;
    private javax.swing.JLabel lblName1;
    private javax.swing.JList lstCustList;
    private javax.swing.JPanel pnl_Customer;
    private javax.swing.JPanel pnl_Details;
    private javax.swing.JPanel pnl_Email;
    private javax.swing.JPanel pnl_Footer;
    private javax.swing.JPanel pnl_ReportType;
    private javax.swing.JPanel pnl_Single;
    private javax.swing.JRadioButton rbtnCustomerList;
    private javax.swing.JRadioButton rbtnSingleCustomer;
    private javax.swing.JScrollPane srlCustList;
    /**
     * Distribution contacts table; its row count decides whether the action buttons are enabled in
     * single customer mode.
     */
    private javax.swing.JTable tblEmailADRR;
    private javax.swing.JEditorPane txtEmailBodyADRR;
    private javax.swing.JTextField txtEmailSubjectADRR;
    // End of variables declaration//GEN-END:variables

    private boolean dirtyPage = true;




    
}
