/*
 * Shows a form where the user picks a depot and an asset register, then builds a plant register
 * report and an unposted nominals report on a worker thread while a cancel dialog is up.
 * handleCreate turns the selection into arguments, threadedReport starts the worker, and doReport
 * builds both reports and enables the Print, Preview, Email and Save buttons only when both
 * succeed. Those four buttons then act on the two report objects in the rptPlantReg and
 * rptUnposted fields. cancel() stops whichever reports exist, and the worker disposes the dialog
 * kept in dlgCancel when it finishes.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.rptUnpostedNominals;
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

public class ifrmPlantRegister extends DCSInternalFrame implements Cancellable
{
	/**
	 * Combo model for depots; loadCombos replaces this initial instance with the model from
	 * Depot.getCBM(), and handleCreate reads the selected Depot back from it.
	 */
	private DCSComboBoxModel dcs_cboDepot = new DCSComboBoxModel();
	/**
	 * The class name string, used both as the reuse key in newIFrame and as the value of
	 * getStringKey, so the two always match.
	 */
	private static String PAGENAME = ifrmPlantRegister.class.toString();
	/**
	 * Both report fields are set to new objects on each run in doReport, read by the output
	 * buttons and cancel(), and set to null on exit.
	 */
	rptPlantRegister2 rptPlantReg = null;
	rptUnpostedNominals rptUnposted = null;
	
	private Thread t = null;
	/**
	 * Shared with the worker thread, which disposes this dialog and sets the field to null in its
	 * finally block.
	 */
	private DlgCancel dlgCancel = null;
	
	/**
	 * Factory used in place of the private constructor: it first asks reuseFrame for a frame
	 * stored under PAGENAME and only builds a new one when that returns null.
	 */
	public static final ifrmPlantRegister newIFrame()
	{
		ifrmPlantRegister result = (ifrmPlantRegister)DCSInternalFrame.reuseFrame(ifrmPlantRegister.PAGENAME);
		
		if(result == null)
			result = new ifrmPlantRegister();
		
		return result;
	}
	
	private ifrmPlantRegister()
	{
		// Must run first, because loadCombos and setupToolbar use the components created here.
		initComponents();
		
		loadCombos();
		
		setupToolbar();
		
		setPreferredSize(640, 300);
	}

	public String getMenuName()
	{
		return "Plant Register";
	}

	public String getStringKey()
	{
		return PAGENAME;
	}
	/**
	 * Disables the four output buttons so nothing can be printed, previewed, emailed or saved
	 * until a run has succeeded; called from the constructor and again at the start of each run.
	 */
	private void setupToolbar()
	{
		pr_Print.setEnabled(false);
		pr_Preview.setEnabled(false);
		pr_Email.setEnabled(false);
		pr_CSV.setEnabled(false);
	}
	private void loadCombos()
	{
		dcs_cboDepot = Depot.getCBM();
		// Adds "All Depots" with code -1 at index 0, so each real depot sits one index lower than
		// in the model from Depot.getCBM().
		dcs_cboDepot.insertElementAt("All Depots", new Integer(-1), 0 );
		cboDepot.setModel(dcs_cboDepot);
	}
	
	private void handleCreate()
	{
		Depot depot = null;
		String sDepot = null;
		// Index 0 is the "All Depots" entry
		if(cboDepot.getSelectedIndex() == 0)
		{
			sDepot = "-1";
		}
		else
		{
			// For a real depot, its code becomes the string argument, e.g. code 3 gives "3"; the
			// "All Depots" branch passes "-1", the same code given to that entry in loadCombos.
			sDepot = new Integer(((Depot)dcs_cboDepot.getSelectedShadow()).getCod()).toString();			
		}
		// The asset register value is "H" or "M", the only two entries in the fixed model of
		// cboAssetReg.
		threadedReport(sDepot,cboAssetReg.getSelectedItem().toString());
	}

	/**
	 * Parameters are final so the anonymous Runnable can capture them.
	 */
	private void threadedReport(final String depot, final String assetReg)
	{
		t = new Thread(new Runnable()
		{
			public void run()
			{
				doReport(depot, assetReg);  
			}
		});

		// The dialog is created before the thread starts, so the worker's finally block always has
		// a dialog to dispose; the local copy is kept because the worker may set the field to null
		// before show is reached.
		DlgCancel dlg = dlgCancel = new DlgCancel(this);
		dlgCancel.setLocationRelativeTo(this);

		t.start();
		// The worker may already have cleared the field; the dialog it disposed is not shown.
		dlg.show();
	}
	
	private void doReport(String depot, String assetReg)
	{
		try
		{
			// Create stays disabled for the whole run and is enabled again in the finally block.
			cmdPRCreate.setEnabled(false);
			setupToolbar();
			rptPlantReg = new rptPlantRegister2();
			// Both reports are recreated on every run, so the output buttons act on the latest
			// results only.
			rptUnposted = new rptUnpostedNominals();

			rptPlantReg.generateReport(depot,assetReg, false);
			// If the plant register fails, the unposted nominals report is not run and the output
			// buttons, disabled above, stay disabled. The finally block still runs.
			if(!rptPlantReg.ok())
				return;
			rptUnposted.generateReport();
			
			// If this report fails, the output buttons stay disabled and no message is shown.
			if(rptUnposted.ok())
			{
				pr_Print.setEnabled(true);
				pr_Preview.setEnabled(true);
				pr_Email.setEnabled(true);
				pr_CSV.setEnabled(true);
				
				JOptionPane.showMessageDialog(this, "Report Generated");
			}
			
		}
		catch(Exception e)
		{
			// Any exception from either report is logged and shown, and the finally block still
			// runs.
			Helper.errorMessageLogged(this, e, "Error running Report");
		}
		finally
		{
			if(dlgCancel != null)
			{
				// Setting the field to null after dispose means the dialog is disposed only once
				// per run.
				dlgCancel.dispose();
				dlgCancel = null;
			}

			cmdPRCreate.setEnabled(true);
		}

	}
	
	private void initComponents()
	{
		jToolbar6 = new JToolBar();
		pr_Print = new JButton();
		pr_Preview = new JButton();
		pr_Email = new JButton();
		pr_CSV = new JButton();
		jSeparator9 = new JSeparator();
		cmdPRExit = new JButton();
		jPanel1311 = new JPanel();
		jLabel26111 = new JLabel();
		cmdPRCreate = new JButton();
		cboDepot = new JComboBox();
		jLabel1 = new JLabel();
		cboAssetReg = new JComboBox();

		// Rows of the content pane: toolbar at row 0, separator at row 1, details panel at row 3,
		// Exit button at row 4.
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setTitle("Plant Register Report");

		setPreferredSize(new Dimension(700, 280));
		jToolbar6.setFloatable(false);
		pr_Print.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		pr_Print.setToolTipText("Print Report");
		pr_Print.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				pr_PrintActionPerformed(evt);
			}
		});

		jToolbar6.add(pr_Print);

		pr_Preview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		pr_Preview.setToolTipText("Print Preview");
		pr_Preview.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				pr_PreviewActionPerformed(evt);
			}
		});

		jToolbar6.add(pr_Preview);

		pr_Email.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		pr_Email.setToolTipText("Email Report");
		pr_Email.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				pr_EmailActionPerformed(evt);
			}
		});

		jToolbar6.add(pr_Email);
		pr_CSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		pr_CSV.setToolTipText("Save Report");
		pr_CSV.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				pr_CSVActionPerformed(evt);
			}
		});

		jToolbar6.add(pr_CSV);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0D;
		getContentPane().add(jToolbar6, gridBagConstraints1);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		// ipadx 800 adds width to the separator beyond its own preferred size.
		gridBagConstraints3.ipadx = 800;
		gridBagConstraints3.anchor = GridBagConstraints.NORTH;
		getContentPane().add(jSeparator9, gridBagConstraints3);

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

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints4.insets = new Insets(20, 10, 10, 0);
		getContentPane().add(cmdPRExit, gridBagConstraints4);

		jPanel1311.setLayout(new GridBagLayout());
		jPanel1311.setBorder(new TitledBorder("Report Details"));		
		jPanel1311.setMinimumSize(new Dimension(600, 100));
		jPanel1311.setPreferredSize(new Dimension(600, 100));
		

		// Columns of the details panel: Depot label 0, depot combo 1, asset label 3, asset combo
		// 4, Create button 6.
		jLabel26111.setText("Depot:");

		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 0;
		gridBagConstraints8.anchor = GridBagConstraints.EAST;
		gridBagConstraints8.insets = new Insets(0, 10, 0, 0);
		jPanel1311.add(jLabel26111, gridBagConstraints8);


		cmdPRCreate.setText("Create");
		cmdPRCreate.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		// Create listens for mouse clicks rather than action events, so only a mouse click starts
		// a report.
		cmdPRCreate.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				cmdPRCreateMouseClicked(evt);
			}
		});

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 6;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.ipadx = 28;
		gridBagConstraints6.ipady = 10;
		gridBagConstraints6.insets = new Insets(0, 10, 0, 0);
		jPanel1311.add(cmdPRCreate, gridBagConstraints6);

		cboDepot.setMinimumSize(new Dimension(170, 24));
		cboDepot.setPreferredSize(new Dimension(170, 24));
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 0;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.insets = new Insets(0, 6, 0, 0);
		jPanel1311.add(cboDepot, gridBagConstraints7);
		
		jLabel1.setText("Asset Register:");

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new Insets(0, 10, 0, 0);
		jPanel1311.add(jLabel1, gridBagConstraints2);

		cboAssetReg.setModel(new DefaultComboBoxModel(new String[]
		{
		"H", "M"
		}));
		cboAssetReg.setMinimumSize(new Dimension(80, 24));
		cboAssetReg.setPreferredSize(new Dimension(80, 24));
		GridBagConstraints gridBagConstraints3a = new GridBagConstraints();
		gridBagConstraints3a.gridx = 4;
		gridBagConstraints3a.gridy = 0;
		gridBagConstraints3a.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3a.insets = new Insets(0, 6, 0, 0);
		jPanel1311.add(cboAssetReg, gridBagConstraints3a);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.weighty = 1.0F;
		gridBagConstraints5.insets = new Insets(17, 10, 0, 10);
		getContentPane().add(jPanel1311, gridBagConstraints5);

		pack();
	}
	
	
	/**
	 * Saves the plant register first; when its saveCSV returns false the user is told and the
	 * unposted nominals report is not saved.
	 */
	private void pr_CSVActionPerformed(ActionEvent ae)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(!rptPlantReg.saveCSV(this))
			JOptionPane.showMessageDialog(this, "No Plant Register to Save");
		else
		{
			rptUnposted.saveCSV(this);
			
		}
		setCursor(Cursor.getDefaultCursor());
	}

	private void pr_EmailActionPerformed(ActionEvent ae)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The unposted nominals report is emailed first, whatever happens with the plant register,
		// and its filename is then passed to the plant register email.
		rptUnposted.sendEmail(getDesktopPane());		
		
		String[] filenames =
		{ rptUnposted.getFilename() };
		
		if(!rptPlantReg.sendEmail(getDesktopPane(), filenames))
			JOptionPane.showMessageDialog(this, "No Plant Register to Email");
		
		setCursor(Cursor.getDefaultCursor());

	}

	/**
	 * Previews the unposted nominals report only when the plant register preview returns true.
	 */
	private void pr_PreviewActionPerformed(ActionEvent ae)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(!rptPlantReg.previewDoc())
			JOptionPane.showMessageDialog(this, "No Plant Register to Preview");
		else
		{
			rptUnposted.previewDoc();
			
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Prints the unposted nominals report only when printing the plant register returns true.
	 */
	private void pr_PrintActionPerformed(ActionEvent ae)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (!rptPlantReg.printDoc(false))
			JOptionPane.showMessageDialog(this, "No Data to Print");
		else
		{
			rptUnposted.printDoc(false);
			
		}
		setCursor(Cursor.getDefaultCursor());

	}

	private void cmdPRExitActionPerformed(ActionEvent ae)
	{
		shutUpShop();
	}
	
	/**
	 * Clears both report references, then closes the frame; if the close is vetoed, the exception
	 * is swallowed and the frame stays open with the references already cleared.
	 */
	private void shutUpShop()
	{
		try
		{
			rptPlantReg = null;
			rptUnposted = null;
			setClosed(true);
		}
		catch (PropertyVetoException e)
		{
			
		}
	}
	
	private void cmdPRCreateMouseClicked(MouseEvent evt)
	{
		handleCreate();
	}

	
    /**
     * Asks whichever reports exist to stop; the null checks cover a cancel before the first run or
     * after exit.
     */
    public void cancel()
    {
    	if(rptPlantReg != null)
    		rptPlantReg.stop();
    	if(rptUnposted != null)
    		rptUnposted.stop();
    	
    }

	private JButton pr_CSV;
	private JButton pr_Email;
	private JButton pr_Preview;
	private JButton cmdPRCreate;
	private JButton cmdPRExit;
	private JComboBox cboAssetReg;
	private JComboBox cboDepot;
	private JLabel jLabel26111;
	private JLabel jLabel1;
	private JPanel jPanel1311;
	private JSeparator jSeparator9;
	private JButton pr_Print;
	private JToolBar jToolbar6;
}
