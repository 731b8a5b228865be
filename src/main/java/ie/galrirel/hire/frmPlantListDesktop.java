/*
 * Builds the main window of a plant list program as a maximised Swing frame whose only content is
 * a desktop pane, with menus that open report and editor internal frames on that pane and switch
 * the Alloy look-and-feel theme. main stores the look and feel in a static field before
 * constructing the frame. The constructor then builds the menus, shows the login dialog, sets up
 * logging and ends with init, which hands the desktop to HelperSwing and applies the operator's
 * profile. Menu handlers share the desktop pane and keep the last frame opened from each item in
 * fields; the contacts editor handler reads one of these fields to link the plant list frame.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.waiting.NewWCEQ;
import ie.galrirel.accounts.common.DlgUserProfile;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.salesUI.dlgEditCustomerList;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.dlgAboutJPoint;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class frmPlantListDesktop extends DcsFormMain
{
	private JLabel wallpaper;
	private ImageIcon icon;
	/**
	 * Each of these fields holds only the frame opened by the latest click on its menu item,
	 * because every click replaces the reference. RPListframe is also read when a contacts editor
	 * opens.
	 */
	private ifrmReportRunnerPlantlist RPListframe;
	private ifrmReportRunnerPlantlist RPInvoiceSumframe;
	private ifrmReportDistribution RDistframe;
	private ifrmReportOrdersReturns RORframe;
	private ifrmContactsEditor CEditframe;
	private ifrmPlantRegister plantRegFrame;
	private ifrmPlantRegisterSummary plantRegSumFrame;
	/**
	 * Static and set only in main; the four theme handlers call it, so they depend on main having
	 * run before the frame was built.
	 */
	private static AlloyLookAndFeel alloyLnF;
	/**
	 * TITLE and VERSION form the window title; VERSION and RELEASE are also passed to setVersion,
	 * setReleaseDate and logVersionDetails.
	 */
	private static final String TITLE = "jPoint Software - Plantlist";
	private static final String VERSION = "2.2";
	private static final String RELEASE = "09/12/2005";
	/**
	 * Absolute Windows path passed to setupPage as the log destination.
	 */
	private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\PlantList.log";
	
	private Logger logger = Logger.getLogger("JData");



  /**
   *  constructor
   */
  public frmPlantListDesktop()
  {
	// initComponents must run before init, because init passes the desktop pane, which is only
	// created there, to HelperSwing.
	super();
	initComponents();
	super.setConnectToDatabase(false);

	//This is the handler for the waiting dialog when INTERROGATING the
	//database.
	java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push(new NewWCEQ(200));

	//The properties file is given relative to the path of this class.
	Configuration.create("config.ini", this.getClass());

	// Replaces the title set inside initComponents, since this line runs after it.
	this.setTitle(TITLE + "   " + VERSION);
	
	// If the user cancels the login, the process ends here, so logging and profile setup are never
	// reached.
	handleLogin();
	
	setupPage("N/A", LOGFILE);
	
	logVersionDetails(VERSION, RELEASE);
	
	// make whole screen size
	this.setExtendedState(JFrame.MAXIMIZED_BOTH);

	// Runs only after the frame is maximised, so the profile dialog in doProfiles is placed
	// relative to the full-size window.
	init();
  }


  private void init()
  {
	this.setVersion(VERSION);
	this.setReleaseDate(RELEASE);

	// Gives other code access to this frame's desktop pane for placing their own windows.
	HelperSwing.setDesktop(desktop);
	
	logVersionDetails(VERSION, RELEASE);
	
	doProfiles();
  }
  
  /**
   * Pops up login dlg and exits apps if cancel was pressed.
   */
  private void handleLogin()
  {
  	// Call the login dialog and get the username.
	ie.galrirel.accounts.common.DlgLogin dlgL = new ie.galrirel.accounts.common.DlgLogin();
	// A null argument centres the login dialog on the screen, because the main frame is not yet
	// visible.
	dlgL.setLocationRelativeTo(null);
	dlgL.show();
	// Any result other than ok ends the program with status 0, the same status as a normal close.
	if (!dlgL.ok())
	{
		// Exit the system if cancel was pressed.
		System.exit(0);
	}
	
  }


	/**
	 * Reads the logged-in operator from SystemInfo, so it must run after handleLogin.
	 */
	private void doProfiles()
	{
		Operator user = SystemInfo.getOperator();
		ie.galrirel.accounts.common.DlgUserProfile dup = new DlgUserProfile(user);
		dup.setLocationRelativeTo(this);
		// The profile dialog is shown only when the operator has no profile. In either case the
		// returned profile's setupProfile is applied, and the dialog is then hidden and disposed.
		if(dup.getProfile() == null)
			dup.show();
		
		dup.getProfile().setupProfile();
		dup.setVisible(false);
		dup.dispose();
	}

  /**
   *  This method is called from within the constructor to initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    desktop = new JDesktopPane();
    mbrOptions = new JMenuBar();
    mnuConfiguration = new JMenu();
    mnuCustomerLists = new JMenuItem();
    mnuContactEditor = new JMenuItem();
    mnuReportDistribution = new JMenuItem();
    jSeparator1 = new JSeparator();
    mnuThemes = new JMenu();
    mnuThemesDefault = new JMenuItem();
    mnuThemesBedouin = new JMenuItem();
    mnuThemesGlass = new JMenuItem();
    mnuThemesAcid = new JMenuItem();
    mnuExternalReports = new JMenu();
    mnuPlantList = new JMenuItem();
    mnuHelp = new JMenu();
    mnuHelpAbout = new JMenuItem();

    setTitle("AZHire Desktop");
    addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent evt)
        {
          exitForm(evt);
        }
      });
    
    GridBagConstraints gridBagConstraints;

    // With fill BOTH and both weights at 1.0, the desktop pane grows to take all spare room in its
    // grid cell at 0,0.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    getContentPane().add(desktop, gridBagConstraints);


    mnuConfiguration.setText("Configuration");
    // Every menu and item here uses the same plain 11-point Dialog font.
    mnuConfiguration.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

    mnuCustomerLists.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuCustomerLists.setText("Customer Lists");
    mnuCustomerLists.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          mnuCustomerListsActionPerformed(evt);
        }
      });

    mnuConfiguration.add(mnuCustomerLists);

    mnuContactEditor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuContactEditor.setText("Contacts Editor");
    mnuContactEditor.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          mnuContactEditorActionPerformed(evt);
        }
      });

    mnuConfiguration.add(mnuContactEditor);

    mnuReportDistribution.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuReportDistribution.setText("Report Distribution");
    // Only this item is given a fixed preferred size of 120 by 21.
    mnuReportDistribution.setPreferredSize(new Dimension(120, 21));
    mnuReportDistribution.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          mnuReportDistributionActionPerformed(evt);
        }
      });

    mnuConfiguration.add(mnuReportDistribution);

    // The separator divides the three editor items above it from the Themes submenu added below
    // it.
    mnuConfiguration.add(jSeparator1);

    mnuThemes.setText("Themes");
    mnuThemes.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

    mnuThemesDefault.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuThemesDefault.setText("Default");
    mnuThemesDefault.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          mnuThemesDefaultActionPerformed(evt);
        }
      });

    mnuThemes.add(mnuThemesDefault);

    mnuThemesBedouin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuThemesBedouin.setText("Bedouin");
    mnuThemesBedouin.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          mnuThemesBedouinActionPerformed(evt);
        }
      });

    mnuThemes.add(mnuThemesBedouin);

    mnuThemesGlass.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuThemesGlass.setText("Glass");
    mnuThemesGlass.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          mnuThemesGlassActionPerformed(evt);
        }
      });

    mnuThemes.add(mnuThemesGlass);

    mnuThemesAcid.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuThemesAcid.setText("Acid");
    mnuThemesAcid.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          mnuThemesAcidActionPerformed(evt);
        }
      });

    mnuThemes.add(mnuThemesAcid);

    mnuConfiguration.add(mnuThemes);

    mbrOptions.add(mnuConfiguration);

    mnuExternalReports.setText("External Reports");
    mnuExternalReports.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

    mnuPlantList.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuPlantList.setText("Run PlantList");
    mnuPlantList.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          mnuPlantListActionPerformed(evt);
        }
      });

    mnuExternalReports.add(mnuPlantList);

    JMenuItem mnuOrdersReturns = new JMenuItem("Orders / Returns");
    mnuOrdersReturns.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuOrdersReturns.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          // Every click creates a new orders/returns frame. showMe receives the desktop pane so
          // the frame can be placed on it.
          RORframe = new ifrmReportOrdersReturns();
          RORframe.showMe(desktop);
        }
      });
    mnuExternalReports.add(mnuOrdersReturns);

    JMenuItem mnuPlantRegister = new JMenuItem("Plant Register");
    mnuPlantRegister.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuPlantRegister.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          // newIFrame may return a frame that already has a parent. Only a frame with no parent is
          // added through AddIFrame, so one frame is never added twice.
          plantRegFrame = ifrmPlantRegister.newIFrame();
          // newIFrame hands back an open frame already on the desktop; only a new one is added.
          if (plantRegFrame.getParent() == null)
            AddIFrame(plantRegFrame);
        }
      });
    mnuExternalReports.add(mnuPlantRegister);

    JMenuItem mnuPlantRegisterSummary = new JMenuItem("Plant Register Summary");
    mnuPlantRegisterSummary.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuPlantRegisterSummary.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          // Uses the same parent check as the Plant Register item.
          plantRegSumFrame = ifrmPlantRegisterSummary.newIFrame();
          // newIFrame hands back an open frame already on the desktop; only a new one is added.
          if (plantRegSumFrame.getParent() == null)
            AddIFrame(plantRegSumFrame);
        }
      });
    mnuExternalReports.add(mnuPlantRegisterSummary);

    mbrOptions.add(mnuExternalReports);

    mnuHelp.setMnemonic('H');
    mnuHelp.setText("Help");
    mnuHelp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    // The Help menu and its About item are both given the component name "All".
    mnuHelp.setName("All");
    mnuHelpAbout.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    mnuHelpAbout.setText("About");
    mnuHelpAbout.setName("All");
    mnuHelpAbout.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          mnuHelpAboutActionPerformed(evt);
        }
      });

    mnuHelp.add(mnuHelpAbout);

    mbrOptions.add(mnuHelp);

    setJMenuBar(mbrOptions);

    // Sizes the frame to its preferred size; the constructor maximises it afterwards.
    pack();
  }//GEN-END:initComponents
  

  private void mnuCustomerListsActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCustomerListsActionPerformed
  {//GEN-HEADEREND:event_mnuCustomerListsActionPerformed
    // Creates a new customer list dialog on every click and passes it the desktop pane.
    new dlgEditCustomerList().showMe(desktop);
  }//GEN-LAST:event_mnuCustomerListsActionPerformed

  private void mnuHelpAboutActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuHelpAboutActionPerformed
  {//GEN-HEADEREND:event_mnuHelpAboutActionPerformed
    new dlgAboutJPoint().showMe();
  }//GEN-LAST:event_mnuHelpAboutActionPerformed

  private void mnuThemesAcidActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuThemesAcidActionPerformed
  {//GEN-HEADEREND:event_mnuThemesAcidActionPerformed
    // Each theme handler installs a fresh theme object on the shared static look and feel.
    this.alloyLnF.setTheme(new AcidTheme(), true);
  }//GEN-LAST:event_mnuThemesAcidActionPerformed

  private void mnuThemesGlassActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuThemesGlassActionPerformed
  {//GEN-HEADEREND:event_mnuThemesGlassActionPerformed
    this.alloyLnF.setTheme(new GlassTheme(), true);
  }//GEN-LAST:event_mnuThemesGlassActionPerformed

  private void mnuThemesBedouinActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuThemesBedouinActionPerformed
  {//GEN-HEADEREND:event_mnuThemesBedouinActionPerformed
    this.alloyLnF.setTheme(new BedouinTheme(), true);
  }//GEN-LAST:event_mnuThemesBedouinActionPerformed

  private void mnuThemesDefaultActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuThemesDefaultActionPerformed
  {//GEN-HEADEREND:event_mnuThemesDefaultActionPerformed
    this.alloyLnF.setTheme(new DefaultAlloyTheme(), true);
  }//GEN-LAST:event_mnuThemesDefaultActionPerformed

  private void mnuPlantListActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuPlantListActionPerformed
  {//GEN-HEADEREND:event_mnuPlantListActionPerformed
    // Creates a new plant list frame on every click. The argument 1 is passed unchanged to the
    // frame's constructor. An earlier frame stays open, but the field now refers only to the new
    // one.
    RPListframe = new ifrmReportRunnerPlantlist(1);
    RPListframe.setVisible(true);
    // Made visible and added to the desktop before centring, so centreMe works on a frame already
    // on the pane.
    desktop.add(RPListframe);
    DCSUtils.centreMe(this, RPListframe);
    RPListframe.grabFocus();
    try
	{
      RPListframe.setSelected(true);
	}
    catch (PropertyVetoException etp)
	{
	}
  }//GEN-LAST:event_mnuPlantListActionPerformed

  private void mnuReportDistributionActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuReportDistributionActionPerformed
  {//GEN-HEADEREND:event_mnuReportDistributionActionPerformed
    // Opens a new distribution frame on every click with the same visible, add, centre, focus and
    // select steps as the plant list handler.
    RDistframe = new ifrmReportDistribution();
    RDistframe.setVisible(true);
    desktop.add(RDistframe);
    DCSUtils.centreMe(this, RDistframe);
    RDistframe.grabFocus();
    try
	{
      RDistframe.setSelected(true);
	}
    catch (PropertyVetoException etp)
	{
	}
  }//GEN-LAST:event_mnuReportDistributionActionPerformed

  private void mnuContactEditorActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuContactEditorActionPerformed
  {//GEN-HEADEREND:event_mnuContactEditorActionPerformed
    // Opens a new contacts editor in the same way as the other report frames.
    CEditframe = new ifrmContactsEditor();
    CEditframe.setVisible(true);
    desktop.add(CEditframe);
    DCSUtils.centreMe(this, CEditframe);
    CEditframe.grabFocus();
    try
	{
      CEditframe.setSelected(true);
	}
    catch (PropertyVetoException etp)
	{
	}
    // Links the editor to a plant list frame only if one has already been opened, and only to the
    // latest one. It registers that frame as an observer of the editor's CStruct. A plant list
    // opened after this editor is not linked to it.
    if(RPListframe != null)
    	CEditframe.CStruct.addObserver(RPListframe);
  }//GEN-LAST:event_mnuContactEditorActionPerformed

  private void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
  {//GEN-HEADEREND:event_exitForm
    // Closing the window ends the whole process, including any internal frames still open.
    System.exit(0);
  }//GEN-LAST:event_exitForm



  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JDesktopPane desktop;
  private JSeparator jSeparator1;
  private JMenuBar mbrOptions;
  private JMenu mnuConfiguration;
  private JMenuItem mnuContactEditor;
  private JMenuItem mnuCustomerLists;
  private JMenu mnuExternalReports;
  private JMenu mnuHelp;
  private JMenuItem mnuHelpAbout;
  private JMenuItem mnuPlantList;
  private JMenuItem mnuReportDistribution;
  private JMenu mnuThemes;
  private JMenuItem mnuThemesAcid;
  private JMenuItem mnuThemesBedouin;
  private JMenuItem mnuThemesDefault;
  private JMenuItem mnuThemesGlass;
  // End of variables declaration//GEN-END:variables


	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args)
	{

		// Runs before the frame is constructed, so the theme handlers can use alloyLnF as soon as
		// the menus exist.
		alloyLnF = setupAlloy();
		
		new frmPlantListDesktop().show();
	}

	
	/**
	 * Public entry point for adding an internal frame to this desktop. It shows the frame, adds
	 * it, centres it on this window and requests focus. Unlike the menu handlers it does not call
	 * setSelected, so the frame is not made the selected frame.
	 */
	public void AddIFrame(JInternalFrame ifrm)
	{
		ifrm.setVisible(true);
		desktop.add(ifrm);
		DCSUtils.centreMe(this, ifrm);
		ifrm.grabFocus();
	}



}
