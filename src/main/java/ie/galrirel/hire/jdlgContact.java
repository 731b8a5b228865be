/*
 * Shows and edits one hire contact in a modal dialog: name, e-mail, a type code and four Y/N
 * report-format flags. The keyed constructor loads a HireContact by its nsuk, builds the form,
 * then copies the record into the fields. Save checks that the three text fields are filled and
 * asks HireContact whether the type is already used. It then writes the fields back into the same
 * record and calls update. returnStatus starts as RET_CANCEL and becomes RET_OK only after a
 * successful update, so callers read getReturnStatus once the dialog has closed.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DCException;

import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class jdlgContact extends JDialog
{
	public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;    
    /**
     * Becomes RET_OK only through doClose(RET_OK) after a successful update. Cancel and the
     * title-bar close both leave it as RET_CANCEL.
     */
    private int returnStatus = RET_CANCEL;

	/**
	 * Set only by the nsuk constructor. displayHireContact reads from it, and updateContact writes
	 * the edited values into it before calling update.
	 */
	private HireContact hContact = null;
	
	// Variables declaration - do not modify
	private javax.swing.JCheckBox chkExcel;
	private javax.swing.JPanel pnl_Footer;
	private javax.swing.JCheckBox chkPDF;
	private javax.swing.JCheckBox chkAccess;
	private javax.swing.JLabel lblName;
	private javax.swing.JButton butSave;
	private javax.swing.JPanel pnl_ReportFormat;
	private javax.swing.JButton butCancel;
	private javax.swing.JTextField txtName;
	private javax.swing.JLabel lblType;
	private javax.swing.JTextField txtEmail;
	private javax.swing.JTextField txtType;
	private javax.swing.JLabel lblEmail;
	/**
	 * chkCSV and chkAccess are disabled in initComponents, so the user cannot change them. They
	 * still show the loaded flags and are saved back as shown.
	 */
	private javax.swing.JCheckBox chkCSV;
	// End of variables declaration
    
    /** Creates new form jdlgContact */
    public jdlgContact(java.awt.Frame parent, boolean modal)
    {
        // With modal true, a caller's show or setVisible(true) blocks until doClose or closeDialog
        // hides the dialog.
        super(parent, modal);
        // Builds an empty form with hContact left null and no record loaded.
        initComponents();
    }  
    
    public jdlgContact(java.awt.Frame parent, boolean modal, int nsuk) throws DCException
	{
        super(parent, modal);
        
	    // The lookup key passed to HireContact is a map holding the boxed nsuk under "nsuk".
	    HashMap hmKey = new HashMap();
			hmKey.put("nsuk", new Integer(nsuk));
			
        try 
        {
        	hContact = new HireContact(hmKey);        	
		} 
		catch (DCException e) 
		{		    
		    // The exception leaves the constructor before initComponents runs, so no form is built
		    // for a record that failed to load.
		    throw e;
		}
		
		// initComponents must come before displayHireContact, because that method writes into the
		// text fields and check boxes created here.
		initComponents();
		
		displayHireContact();

	    hmKey = null;
    }
    
	/**
	 * Copies the record into the form. A null text value leaves its field empty; otherwise the
	 * value is trimmed. Each check box is ticked only when its flag equals exactly "Y". For
	 * example, "Y" ticks chkPDF, while "y", "Y " with a trailing space, "N" and null all leave it
	 * unticked.
	 */
	private void displayHireContact()
	{
        if (hContact.getNam() != null)
        {
            txtName.setText(hContact.getNam().trim());
        }

        if (hContact.getEmail() != null)
        {
            txtEmail.setText(hContact.getEmail().trim());
        }

        if (hContact.getTyp() != null)
        {
            txtType.setText(hContact.getTyp().trim());
        }          
        		
		if(hContact.getPdf() != null)
		{
			if(hContact.getPdf().equals("Y"))
			{
				this.chkPDF.setSelected(true);
			}
			else
			{
				this.chkPDF.setSelected(false);
			}
		}
		else
		{
			this.chkPDF.setSelected(false);
		}	        		

		if(hContact.getCsv() != null)
		{
			if(hContact.getCsv().equals("Y"))
			{
				this.chkCSV.setSelected(true);
			}
			else
			{
				this.chkCSV.setSelected(false);
			}
		}
		else
		{
			this.chkCSV.setSelected(false);
		}

		if(hContact.getXsl() != null)
		{
			if(hContact.getXsl().equals("Y"))
			{
				this.chkExcel.setSelected(true);
			}
			else
			{
				this.chkExcel.setSelected(false);
			}
		}
		else
		{
			this.chkExcel.setSelected(false);
		}

		if(hContact.getMdb() != null)
		{
			if(hContact.getMdb().equals("Y"))
			{
				this.chkAccess.setSelected(true);
			}
			else
			{
				this.chkAccess.setSelected(false);
			}
		}
		else
		{
			this.chkAccess.setSelected(false);
		}				
	}
    
    public int getReturnStatus()
    {
        return returnStatus;
    }
    
    /**
     * returnStatus is stored before the dialog is hidden. That way a caller blocked in a modal
     * show already sees the new value when show returns. dispose then releases the window's
     * resources.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // The content pane is a grid. Column 0 holds the labels and column 1 holds the three text
        // fields in rows 0 to 2. Column 2 holds the report-format panel across those rows, and row
        // 3 holds the footer buttons across all three columns.
        java.awt.GridBagConstraints gridBagConstraints;

        lblName = new javax.swing.JLabel();
        txtName = new javax.swing.JTextField();
        lblEmail = new javax.swing.JLabel();
        txtEmail = new javax.swing.JTextField();
        lblType = new javax.swing.JLabel();
        txtType = new javax.swing.JTextField();
        pnl_ReportFormat = new javax.swing.JPanel();
        chkPDF = new javax.swing.JCheckBox();
        chkCSV = new javax.swing.JCheckBox();
        chkExcel = new javax.swing.JCheckBox();
        chkAccess = new javax.swing.JCheckBox();
        pnl_Footer = new javax.swing.JPanel();
        butSave = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Contact Editor");
        setResizable(false);
        // The title-bar close goes to closeDialog, which hides and disposes without setting
        // returnStatus, so it reports RET_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        lblName.setText("Name");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
        getContentPane().add(lblName, gridBagConstraints);

        txtName.setMinimumSize(new java.awt.Dimension(220, 20));
        txtName.setPreferredSize(new java.awt.Dimension(220, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // weightx 1.0 with HORIZONTAL fill lets the name and e-mail fields take any extra width in
        // column 1.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(18, 20, 0, 0);
        getContentPane().add(txtName, gridBagConstraints);

        lblEmail.setText("E-Mail");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        getContentPane().add(lblEmail, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        getContentPane().add(txtEmail, gridBagConstraints);

        lblType.setText("Type");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        getContentPane().add(lblType, gridBagConstraints);

        // txtType is fixed at 20 by 20 and anchored WEST with no fill, so it stays narrow while
        // the other two fields stretch.
        txtType.setMaximumSize(new java.awt.Dimension(20, 20));
        txtType.setMinimumSize(new java.awt.Dimension(20, 20));
        txtType.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        getContentPane().add(txtType, gridBagConstraints);

        pnl_ReportFormat.setLayout(new java.awt.GridBagLayout());

        pnl_ReportFormat.setBorder(new javax.swing.border.TitledBorder("Preferred Report Format"));
        pnl_ReportFormat.setMaximumSize(new java.awt.Dimension(167, 110));
        pnl_ReportFormat.setMinimumSize(new java.awt.Dimension(167, 110));
        pnl_ReportFormat.setPreferredSize(new java.awt.Dimension(167, 110));
        chkPDF.setText("Adobe PDF");
        chkPDF.setMaximumSize(new java.awt.Dimension(86, 20));
        chkPDF.setMinimumSize(new java.awt.Dimension(86, 20));
        chkPDF.setPreferredSize(new java.awt.Dimension(86, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnl_ReportFormat.add(chkPDF, gridBagConstraints);

        chkCSV.setText("Comma Seperated");
        chkCSV.setMaximumSize(new java.awt.Dimension(131, 20));
        chkCSV.setMinimumSize(new java.awt.Dimension(131, 20));
        chkCSV.setPreferredSize(new java.awt.Dimension(131, 20));
        // Disabled, so the user cannot change the CSV flag.
        chkCSV.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnl_ReportFormat.add(chkCSV, gridBagConstraints);

        chkExcel.setText("Excel");
        chkExcel.setMaximumSize(new java.awt.Dimension(56, 20));
        chkExcel.setMinimumSize(new java.awt.Dimension(56, 20));
        chkExcel.setPreferredSize(new java.awt.Dimension(56, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnl_ReportFormat.add(chkExcel, gridBagConstraints);

        chkAccess.setText("Access Database");
        chkAccess.setMaximumSize(new java.awt.Dimension(125, 20));
        chkAccess.setMinimumSize(new java.awt.Dimension(125, 20));
        chkAccess.setPreferredSize(new java.awt.Dimension(125, 20));
        // Disabled, so the user cannot change the Access flag.
        chkAccess.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnl_ReportFormat.add(chkAccess, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // gridheight 3 lets the panel span rows 0 to 2 beside the three text fields.
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        getContentPane().add(pnl_ReportFormat, gridBagConstraints);

        butSave.setText("Save");
        butSave.setMaximumSize(new java.awt.Dimension(80, 20));
        butSave.setMinimumSize(new java.awt.Dimension(80, 20));
        butSave.setPreferredSize(new java.awt.Dimension(80, 20));
        butSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butSaveActionPerformed(evt);
            }
        });

        pnl_Footer.add(butSave);

        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new java.awt.Dimension(80, 20));
        butCancel.setMinimumSize(new java.awt.Dimension(80, 20));
        butCancel.setPreferredSize(new java.awt.Dimension(80, 20));
        butCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCancelActionPerformed(evt);
            }
        });

        pnl_Footer.add(butCancel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // gridwidth 3 centres the Save and Cancel buttons under all three columns.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 2, 0);
        getContentPane().add(pnl_Footer, gridBagConstraints);

        // pack sizes the dialog to its components' preferred sizes. setResizable(false) above
        // keeps it at that size.
        pack();
    }//GEN-END:initComponents

	private void butSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butSaveActionPerformed
	{
	    // Save does not close the dialog itself. updateContact closes it only when validation, the
	    // type check and the update all pass.
	    updateContact();
	}//GEN-LAST:event_butSaveActionPerformed

	private void butCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
	{
	    // Cancel sets RET_CANCEL explicitly, although it is already the initial value.
	    doClose(RET_CANCEL);
	}//GEN-LAST:event_butCancelActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
    {
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * Checks name, then e-mail, then type, and stops at the first field that is blank after
     * trimming. It shows one message for that field and moves focus to it. Only when all three are
     * filled does it upper-case the type field in place, e.g. "ab" becomes "AB". updateContact
     * therefore checks and saves the upper-cased code.
     */
    private boolean enoughDetails()
    {
        boolean valid = true;
        
        if (txtName.getText().trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "The Name Field must be filled");
            txtName.requestFocus();
            valid = false;
        }
        else if (txtEmail.getText().trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "The Email Field must be filled");
            txtEmail.requestFocus();
            valid = false;
        }
        else if (txtType.getText().trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "The Type Field must be filled");
            txtType.requestFocus();
            valid = false;        
        }
        else
        {
            txtType.setText(txtType.getText().toUpperCase());  
        } 
        
        return valid;       
    } 
    
    private void updateContact()
    {
        // Starts true, so if the type check throws, its error message is followed by the
        // already-used message and nothing is saved.
        boolean usedAlready = true;
        
        
        if (enoughDetails() == false)
        {
            return;
        }  
        
        try 
        {
        	// Passes the trimmed, upper-cased type along with the loaded contact's depot, code and
        	// nsuk.
        	usedAlready = HireContact.isTypeAlreadyUsed(hContact.getDepot(), hContact.getCod(), txtType.getText().trim(), hContact.getNsuk());
		} 
        catch (DCException e) 
        {
            JOptionPane.showMessageDialog(this, " Error occured checking if Type already used.\n" + e.getOriginalDescription());
		} 
        
        if (usedAlready == true)
        {
            JOptionPane.showMessageDialog(this, "Sorry Type Entered is Already used.\nPlease try another code.");
            txtType.requestFocus();
            return;
        }
        
        
        // Text values are trimmed before they go back into the record, matching the trimming done
        // on display.
        hContact.setNam(txtName.getText().trim());
        hContact.setEmail(txtEmail.getText().trim());
        hContact.setTyp(txtType.getText().trim());
        
        
        // Every flag is written as "Y" or "N". A flag that was null or any value other than "Y"
        // when loaded is therefore saved as "N" unless the user ticks it.
        if (chkPDF.isSelected())
        {
            hContact.setPdf("Y");
        }
        else
        {
            hContact.setPdf("N");
        }
        
        if(chkCSV.isSelected())
        {
            hContact.setCsv("Y");
        }
        else
        {
            hContact.setCsv("N");
        }
        
        if(chkExcel.isSelected())
        {
            hContact.setXsl("Y");
        }
        else
        {
            hContact.setXsl("N");
        }
        
        if(chkAccess.isSelected())
        {
            hContact.setMdb("Y");
        }
        else
        {
            hContact.setMdb("N");
        }
        
        try 
        {
            // hContact already holds the edited values here. If update fails, the dialog stays
            // open with the user's input so Save can be pressed again.
            hContact.update();
		} 
        catch (DCException e) 
        {
            JOptionPane.showMessageDialog(this, "Error Updating Hire Contact\n" + e.getOriginalDescription());
            return;
		} 
        
        // RET_OK is set only after update returns without an exception.
        doClose(RET_OK);
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) throws DCException
    {	
        // Opens the contact whose nsuk is the first argument; with none, the empty form.
        if (args.length > 0)
            new jdlgContact(new javax.swing.JFrame(), true, Integer.parseInt(args[0])).show();
        else
            new jdlgContact(new javax.swing.JFrame(), true).show();
    }
}
