/*
 * Lets the user pick a depot and an asset register, builds a plant register report on a background
 * thread, then enables print, preview, email and CSV output for that report. newIFrame first asks
 * reuseFrame for an open frame keyed by PAGENAME and only constructs a new one when none comes
 * back. Clicking Create runs handleCreate, which turns the depot selection into a code string and
 * hands it to threadedReport; the worker runs doReport while a DlgCancel is shown, and cancel()
 * asks the current report to stop. The rpt and dlgCancel fields are shared between the worker
 * thread and the event handlers.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DlgCancel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class ifrmPlantRegisterSummary extends DCSInternalFrame implements Cancellable
{
	/**
	 * Replaced in loadCombos by the model from Depot.getCBM(), so this first instance is
	 * discarded; handleCreate reads the selected Depot through getSelectedShadow on this field, so
	 * it must stay the same model that is set on cboDepot.
	 */
	private DCSComboBoxModel dcs_cboDepot = new DCSComboBoxModel();	
	/**
	 * Holds Class.toString() of this class, so it has the form "class
	 * ie.galrirel.hire.ifrmPlantRegisterSummary"; it is the key for both reuseFrame and
	 * getStringKey.
	 */
	private static String PAGENAME = ifrmPlantRegisterSummary.class.toString();
	/**
	 * Null until the first Create; doReport assigns a new report at the start of each run, and the
	 * toolbar handlers and cancel() read it afterwards.
	 */
	rptPlantRegister2 rpt = null;
	/**
	 * Worker of the latest run; each Create overwrites it.
	 */
	private Thread t = null;
	/**
	 * Dialog for the run in progress; doReport's finally block disposes it and sets it back to
	 * null.
	 */
	private DlgCancel dlgCancel = null;

	
	/* Constructors */
	private ifrmPlantRegisterSummary()
	{
		super();
		// Components must exist before loadCombos and setupToolbar touch them, so this call comes
		// first.
		initComponents();
		loadCombos();

		setupToolbar();

		this.setPreferredSize(640, 300);
	}
	
	
	
	
	/**
	 * The private constructor forces callers through here, so an already open frame under PAGENAME
	 * is returned instead of a second copy.
	 */
	public static final ifrmPlantRegisterSummary newIFrame()
	{
		ifrmPlantRegisterSummary frm = (ifrmPlantRegisterSummary) reuseFrame(PAGENAME);
		if(frm == null)
		{
			return new ifrmPlantRegisterSummary();
		}
		else
			return frm;
	}

	public String getMenuName()
	{
		return "Plant Register Summary";
	}
	
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	private void setupToolbar()
	{
		// Output buttons start disabled because rpt is still null; doReport enables them only
		// after a report reports ok().
		this.prs_Print.setEnabled(false);
		this.prs_Preview.setEnabled(false);
		this.prs_Email.setEnabled(false);
		this.prs_CSV.setEnabled(false);

	}
	

	
	
	/**
	 * Load the comboboxes
	 */
	private void loadCombos()
	{
		dcs_cboDepot = Depot.getCBM();
		// Puts "All Depots" at index 0 with code -1; handleCreate treats index 0 as this entry and
		// sends "-1".
		dcs_cboDepot.insertElementAt("All Depots", new Integer(-1), 0);
		cboDepot.setModel(dcs_cboDepot);

	}
	
	
	
	private void handleCreate()
	{
		String myDepo = null;
		// Index 0 maps to "-1"; any other index uses the Depot's code, so a depot whose getCod()
		// returns 3 is sent as "3". The asset register is sent as the combo's text.
		if(cboDepot.getSelectedIndex() == 0)
			myDepo = "-1";
		else
			myDepo = new Integer(((Depot)this.dcs_cboDepot.getSelectedShadow()).getCod()).toString();
						
		// create report in a seperate thread
		threadedReport(myDepo, this.cboAssetReg.getSelectedItem().toString());
	}

	
	
	private void threadedReport(final String depot, final String assetReg)
	{
		t = new Thread(new Runnable()
		{
			public void run()
			{
				doReport(depot, assetReg);
			}
		});
				
		// The field is set before t.start() so that doReport's finally block can find and dispose
		// this dialog.
		DlgCancel dlg = dlgCancel = new DlgCancel(this);
		dlgCancel.setLocationRelativeTo(this);
		
		t.start();
		// The worker may already have cleared the field; the dialog it disposed is not shown.
		dlg.show();
	}
	
	
	private void doReport(final String depot, final String assetReg)
	{
		try
		{
			// Create stays disabled for the whole run and is re-enabled in the finally block,
			// whether the report succeeds, reports not ok, or throws.
			cmdPRCreate.setEnabled(false);
			rpt = new rptPlantRegister2();
			rpt.generateReport(depot, assetReg, true);
			// When ok() is false the output buttons keep their earlier state and no message is
			// shown.
			if(rpt.ok())
			{
				this.prs_Print.setEnabled(true);
				this.prs_Preview.setEnabled(true);
				this.prs_Email.setEnabled(true);
				this.prs_CSV.setEnabled(true);
				
				JOptionPane.showMessageDialog(this, "Report Generated");
			}
		}
		catch(Exception e)
		{
			// Any exception from building or generating the report is shown and logged here
			// instead of escaping the worker thread.
			Helper.errorMessageLogged(this, e, "Error running Report");
		}
		finally
		{
			// Checked because dlgCancel is a shared field that may already be null when this block
			// runs.
			if(dlgCancel != null)
			{
				dlgCancel.dispose();
				dlgCancel = null;
			}
			cmdPRCreate.setEnabled(true);
		}
	}
	
	
	
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		// Content pane rows are 0 toolbar, 1 separator, 3 details panel, 4 Exit; panel columns are
		// 0 and 1 for depot, 3 and 4 for asset register, 6 for Create. GridBagLayout gives the
		// unused rows and columns no space.
		GridBagConstraints gridBagConstraints;

		jToolbar6 = new JToolBar();
		prs_Print = new JButton();
		prs_Preview = new JButton();
		prs_Email = new JButton();
		prs_CSV = new JButton();
		jSeparator9 = new JSeparator();
		cmdPRExit = new JButton();
		jPanel1311 = new JPanel();
		jLabel26111 = new JLabel();
		cmdPRCreate = new JButton();
		cboDepot = new JComboBox();
		jLabel1 = new JLabel();
		cboAssetReg = new JComboBox();

		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setTitle("Plant Register Summary Report");
		setPreferredSize(new Dimension(700, 280));
		jToolbar6.setFloatable(false);
		// Icons are loaded from the classpath under /toolbarButtonGraphics/general.
		prs_Print.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		prs_Print.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				prs_PrintActionPerformed(evt);
			}
		});

		jToolbar6.add(prs_Print);

		prs_Preview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		prs_Preview.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				prs_PreviewActionPerformed(evt);
			}
		});

		jToolbar6.add(prs_Preview);

		prs_Email.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		prs_Email.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				prs_EmailActionPerformed(evt);
			}
		});

		jToolbar6.add(prs_Email);

		prs_CSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		prs_CSV.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				prs_CSVActionPerformed(evt);
			}
		});

		jToolbar6.add(prs_CSV);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jToolbar6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Internal padding of 800 pixels stretches the separator across the frame.
		gridBagConstraints.ipadx = 800;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		getContentPane().add(jSeparator9, gridBagConstraints);

		cmdPRExit.setText("Exit");
		cmdPRExit.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		cmdPRExit.setMaximumSize(new Dimension(40, 20));
		cmdPRExit.setMinimumSize(new Dimension(40, 20));
		cmdPRExit.setPreferredSize(new Dimension(40, 20));
		cmdPRExit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdPRExitActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.insets = new Insets(20, 10, 10, 0);
		getContentPane().add(cmdPRExit, gridBagConstraints);

		jPanel1311.setLayout(new GridBagLayout());

		jPanel1311.setBorder(new TitledBorder("Report Details"));
		jPanel1311.setMinimumSize(new Dimension(600, 100));
		jPanel1311.setPreferredSize(new Dimension(600, 100));
		jLabel26111.setText("Depot:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel1311.add(jLabel26111, gridBagConstraints);

		cmdPRCreate.setText("Create");
		cmdPRCreate.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		// Create responds to mouse clicks through a MouseAdapter rather than an ActionListener.
		cmdPRCreate.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				cmdPRCreateMouseClicked(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 28;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel1311.add(cmdPRCreate, gridBagConstraints);

		cboDepot.setMinimumSize(new Dimension(170, 24));
		cboDepot.setPreferredSize(new Dimension(170, 24));
		cboDepot.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboDepotActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		jPanel1311.add(cboDepot, gridBagConstraints);

		jLabel1.setText("Asset Register:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		jPanel1311.add(jLabel1, gridBagConstraints);

		// These two strings are the only asset register values offered and are passed unchanged to
		// generateReport.
		cboAssetReg.setModel(new DefaultComboBoxModel(new String[]{"H", "M"}));
		cboAssetReg.setMinimumSize(new Dimension(80, 24));
		cboAssetReg.setPreferredSize(new Dimension(80, 24));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		jPanel1311.add(cboAssetReg, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		// The vertical weight lets the details panel absorb extra height, keeping Exit at the
		// bottom.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(17, 10, 0, 10);
		getContentPane().add(jPanel1311, gridBagConstraints);

		pack();
	}
	
	
	
	
	/* Event Handlers */
	
	private void cboDepotActionPerformed(ActionEvent evt)
	{
		
	}

	private void prs_CSVActionPerformed(ActionEvent evt)
	{
		// Wait cursor covers the CSV save; a false return from saveCSV means there was nothing to
		// save.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(!rpt.saveCSV(this))
			JOptionPane.showMessageDialog(this, "No Data to Save");
		this.setCursor(Cursor.getDefaultCursor());
	}

	private void prs_EmailActionPerformed(ActionEvent evt)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The email step is given the desktop pane rather than this frame as its parent.
		if(!rpt.sendEmail(getDesktopPane()))
			JOptionPane.showMessageDialog(this, "No Data to Email");
		this.setCursor(Cursor.getDefaultCursor());
	}

	private void prs_PreviewActionPerformed(ActionEvent evt)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// previewDoc returning false is reported as there being no data.
		if(!rpt.previewDoc())
			JOptionPane.showMessageDialog(this, "No Data to Preview");
		this.setCursor(Cursor.getDefaultCursor());
	}

	private void prs_PrintActionPerformed(ActionEvent evt)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// printDoc is called with false; a false result is reported as there being no data.
		if(!rpt.printDoc(false))
			JOptionPane.showMessageDialog(this, "No Data to Print");
		this.setCursor(Cursor.getDefaultCursor());
	}

	private void cmdPRExitActionPerformed(ActionEvent evt)
	{
		shutUpShop();
	}
	
	
	
	/**
	 * setClosed(true) closes the frame; if a listener vetoes, the exception is swallowed and the
	 * frame stays open.
	 */
	private void shutUpShop()
	{
		try
		{
			this.setClosed(true);
		}
		catch(PropertyVetoException e)
		{
		}
	}

	private void cmdPRCreateMouseClicked(MouseEvent evt)
	{
		handleCreate();
	}
	
	
	
	/**
	 * Implements Cancellable by stopping the report held in rpt; before the first Create it does
	 * nothing.
	 */
	public void cancel()
	{
		if(rpt != null)
			rpt.stop();
	}
	
	
	
	/* Declare Components */
	private JComboBox cboAssetReg;
	/**
	 * After loadCombos its model is dcs_cboDepot, with "All Depots" first.
	 */
	private JComboBox cboDepot;
	/**
	 * Toggled by doReport from the worker thread.
	 */
	private JButton cmdPRCreate;
	private JButton cmdPRExit;
	private JLabel jLabel1;
	private JLabel jLabel26111;
	private JPanel jPanel1311;
	private JSeparator jSeparator9;
	private JToolBar jToolbar6;
	/**
	 * The four output buttons are enabled together by doReport, and each handler uses rpt.
	 */
	private JButton prs_CSV;
	private JButton prs_Email;
	private JButton prs_Preview;
	private JButton prs_Print;

}
