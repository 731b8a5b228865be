/*
 * Lists, creates, edits and deletes the contacts of the customer chosen in the customer search
 * bean. Each change of the bean's Customer property reloads the table, and every row carries its
 * contact nsuk as a shadow value, which selectedContact reads back. New, Edit and Delete write to
 * the contact table; Edit and Delete also write to rpt_dist_detail. After each change they call
 * contactsChanged, which reloads the table and then notifies CStruct's observers with the current
 * customer.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Internal frame that lists the contacts of one customer and creates, edits and deletes them.
 * Every change is announced through CStruct to its observers (the plant list runner).
 */
public class ifrmContactsEditor extends javax.swing.JInternalFrame {

    /** Notifies its observers on every notifyObservers call; the argument is the customer. */
    private static class ContactsChanged extends Observable {
        /**
         * java.util.Observable.notifyObservers does nothing unless the changed flag is set, and it
         * clears the flag after notifying. Setting the flag first means every call reaches the
         * observers.
         */
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    }

    /**
     * Public so that other frames can register observers with addObserver; it is typed as
     * Observable, so callers only see the standard API.
     */
    public Observable CStruct = new ContactsChanged();

    public ifrmContactsEditor() {
        super();
        initComponents();
        // Must follow initComponents, because loadContacts reads the bean and sets the table model
        // and button states, all of which are created there.
        loadContacts();
    }

    private void initComponents() {
        pnlCustomer = new JPanel();
        beanCustomerSearch = new ie.galrirel.beans.beanCustomerSearch();
        srlContacts = new JScrollPane();
        tblContacts = new JTable();
        pnlNew = new JPanel();
        txtName = new JTextField();
        txtEmail = new JTextField();
        txtType = new JTextField();
        chkPDF = new JCheckBox("PDF");
        chkExcel = new JCheckBox("Excel");
        pnlFooter = new JPanel();
        butNew = new JButton("New");
        butEdit = new JButton("Edit");
        butDelete = new JButton("Delete");
        butClose = new JButton("Close");

        // Rows: 0 customer, 1 contacts table (takes the extra space), 2 new contact, 3 buttons.
        getContentPane().setLayout(new GridBagLayout());
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Contacts Editor");
        // pack() at the end of initComponents uses this size for the frame.
        setPreferredSize(new Dimension(560, 420));

        pnlCustomer.setLayout(new GridBagLayout());
        pnlCustomer.setBorder(new TitledBorder("Customer"));
        pnlCustomer.add(new JLabel("Depot"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,10,0,10), 0, 0));
        pnlCustomer.add(new JLabel("Customer"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,10,0,10), 0, 0));
        beanCustomerSearch.setMinimumSize(new Dimension(180, 44));
        beanCustomerSearch.setPreferredSize(new Dimension(180, 44));
        beanCustomerSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                // Only the Customer property triggers a reload; any other property change fired by
                // the bean is ignored.
                if (evt.getPropertyName().equals("Customer"))
                    loadContacts();
            }
        });
        // The bean spans grid rows 0 and 1, so it sits beside both the Depot and Customer labels.
        pnlCustomer.add(beanCustomerSearch, new GridBagConstraints(1, 0, 1, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,5,1,1), 0, 0));
        getContentPane().add(pnlCustomer, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));

        tblContacts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        srlContacts.setViewportView(tblContacts);
        srlContacts.setBorder(new TitledBorder("Contacts"));
        getContentPane().add(srlContacts, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));

        pnlNew.setLayout(new GridBagLayout());
        pnlNew.setBorder(new TitledBorder("New Contact"));
        pnlNew.add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,10,0,5), 0, 0));
        pnlNew.add(txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,0,0,5), 0, 0));
        pnlNew.add(new JLabel("Type"), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,10,0,5), 0, 0));
        txtType.setColumns(4);
        pnlNew.add(txtType, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,0,0,5), 0, 0));
        pnlNew.add(chkPDF, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,5,0,5), 0, 0));
        pnlNew.add(new JLabel("E-Mail"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,10,2,5), 0, 0));
        // The e-mail field spans columns 1 to 3, under the name field, the Type label and the type
        // field.
        pnlNew.add(txtEmail, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,0,2,5), 0, 0));
        pnlNew.add(chkExcel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,5,2,5), 0, 0));
        getContentPane().add(pnlNew, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));

        butNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newContact();
            }
        });
        butEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editContact();
            }
        });
        butDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteContact();
            }
        });
        butClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // A VetoableChangeListener may veto the close; the veto is swallowed and the
                    // frame stays open.
                    setClosed(true);
                } catch (PropertyVetoException ex) {
                }
            }
        });
        pnlFooter.add(butNew);
        pnlFooter.add(butEdit);
        pnlFooter.add(butDelete);
        pnlFooter.add(butClose);
        getContentPane().add(pnlFooter, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,0,5,0), 0, 0));

        pack();
    }

    /**
     * Lists the contacts of the chosen customer; the shadow of each row is the contact nsuk.
     * New needs a customer, Edit and Delete a contact.
     */
    private void loadContacts() {
        // A fresh model on every load ensures that no rows from a previously chosen customer
        // remain.
        DCSTableModel model = new DCSTableModel();
        model.addColumn("Type");
        model.addColumn("Name");
        model.addColumn("E-Mail");
        model.addColumn("PDF");
        model.addColumn("Excel");
        Customer customer = beanCustomerSearch.getCustomer();
        if (customer != null) {
            List contacts = listContacts(customer);
            for (int i = 0; i < contacts.size(); i++) {
                HireContact c = (HireContact) contacts.get(i);
                // Nulls become empty strings and values are trimmed. Column 0 of the shadow holds
                // the nsuk that selectedContact reads.
                model.addDataRow(new Object[] {trim(c.getTyp()), trim(c.getNam()), trim(c.getEmail()), trim(c.getPdf()), trim(c.getXsl())},
                                 new Object[] {new Integer(c.getNsuk())});
            }
        }
        tblContacts.setModel(model);
        // New needs a chosen customer; Edit and Delete need at least one listed row.
        butNew.setEnabled(customer != null);
        butEdit.setEnabled(model.getRowCount() > 0);
        butDelete.setEnabled(model.getRowCount() > 0);
    }

    /** The customer's contacts in type order, each loaded by its nsuk. */
    static List listContacts(Customer customer) {
        List contacts = new Vector();
        // Try-with-resources closes the statement, and under JDBC closing a statement also closes
        // its result set.
        try (PreparedStatement ps = ConnectDB.getConnection().prepareStatement(
                "select nsuk from contact where depot = ? and cod = ? order by typ")) {
            ps.setInt(1, customer.getDepot());
            ps.setString(2, customer.getCod());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                HashMap key = new HashMap();
                key.put("nsuk", new Integer(rs.getInt(1)));
                // A HireContact is built from a key map holding only nsuk, so each contact costs
                // one further load after this id query.
                contacts.add(new HireContact(key));
            }
        } catch (SQLException | DCException e) {
            // Both checked exceptions become an unchecked JDataRuntimeException, so loadContacts
            // does not declare them. No partial list is returned on failure.
            throw new JDataRuntimeException("Cannot load the contacts: " + e.getMessage(), e);
        }
        return contacts;
    }

    /**
     * Creates a contact of the chosen customer from the New Contact fields. Name, e-mail and type
     * must be filled and the type (upper-cased) must not be used by another contact of the customer.
     */
    private void newContact() {
        Customer customer = beanCustomerSearch.getCustomer();
        String message = null;
        JTextField wrong = null;
        // Fields are checked in the order name, e-mail, type, and only the first empty one is
        // reported and focused. For example, with the name filled and both e-mail and type blank,
        // the message names the Email field and focus goes to txtEmail.
        if (txtName.getText().trim().length() == 0) {
            message = "The Name Field must be filled";
            wrong = txtName;
        } else if (txtEmail.getText().trim().length() == 0) {
            message = "The Email Field must be filled";
            wrong = txtEmail;
        } else if (txtType.getText().trim().length() == 0) {
            message = "The Type Field must be filled";
            wrong = txtType;
        }
        if (message != null) {
            JOptionPane.showMessageDialog(this, message);
            wrong.requestFocus();
            return;
        }
        // Upper-casing comes before both the uniqueness check and the insert. For example, " ab "
        // is stored as "AB" and clashes with an existing "AB".
        String typ = txtType.getText().trim().toUpperCase();
        try {
            if (HireContact.isTypeAlreadyUsed(customer.getDepot(), customer.getCod(), typ)) {
                JOptionPane.showMessageDialog(this, "Sorry Type Entered is Already used.\nPlease try another code.");
                txtType.requestFocus();
                return;
            }
            HireContact contact = new HireContact();
            contact.setDepot(customer.getDepot());
            contact.setCod(customer.getCod());
            contact.setTyp(typ);
            contact.setNam(txtName.getText().trim());
            contact.setEmail(txtEmail.getText().trim());
            contact.setPdf(chkPDF.isSelected() ? "Y" : "N");
            contact.setXsl(chkExcel.isSelected() ? "Y" : "N");
            // The form has no inputs for CSV or MDB output, so new contacts always get "N" for
            // both.
            contact.setCsv("N");
            contact.setMdb("N");
            contact.insert();
        } catch (DCException e) {
            // On failure the fields stay filled so the entry can be retried, and observers are not
            // notified.
            JOptionPane.showMessageDialog(this, "Error Creating Hire Contact\n" + e.getOriginalDescription());
            return;
        }
        // The fields are cleared only after a successful insert.
        txtName.setText("");
        txtEmail.setText("");
        txtType.setText("");
        chkPDF.setSelected(false);
        chkExcel.setSelected(false);
        contactsChanged();
    }

    /**
     * Opens the selected contact in jdlgContact. After a save, the e-mail copied into its
     * distribution recipients follows the contact.
     */
    private void editContact() {
        Integer nsuk = selectedContact();
        if (nsuk == null)
            return;
        jdlgContact dlg;
        try {
            // The true argument makes the dialog modal, so setVisible below blocks until it closes
            // and the return status can be read afterwards.
            dlg = new jdlgContact(JOptionPane.getFrameForComponent(this), true, nsuk.intValue());
        } catch (DCException e) {
            JOptionPane.showMessageDialog(this, "Error Loading Hire Contact\n" + e.getOriginalDescription());
            return;
        }
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        // If the dialog is closed without saving, nothing is written and observers are not
        // notified.
        if (dlg.getReturnStatus() != jdlgContact.RET_OK)
            return;
        try {
            PreparedStatement s = ConnectDB.getConnection().prepareStatement(
                    "update rpt_dist_detail set email = (select email from contact where nsuk = ?) where contact = ?");
            s.setInt(1, nsuk.intValue());
            s.setInt(2, nsuk.intValue());
            s.executeUpdate();
            s.close();
        } catch (SQLException ex) {
            // An SQL error here is only printed; contactsChanged still runs after it.
            System.out.println(ex.getMessage());
        }
        contactsChanged();
    }

    /**
     * Deletes the selected contact, after confirmation, together with its distribution recipients.
     */
    private void deleteContact() {
        Integer nsuk = selectedContact();
        if (nsuk == null)
            return;
        // Index 1 is the Name column in the column order set by loadContacts, and its value is
        // used only in the prompt.
        String name = (String) tblContacts.getValueAt(tblContacts.getSelectedRow(), 1);
        if (JOptionPane.showConfirmDialog(this, "Delete contact " + name + " ?", "Delete Contact",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        // Recipient rows keyed by this contact are removed before the contact row itself, so no
        // rpt_dist_detail row is left referring to a missing contact.
        HireReportDistributionDetail recipients = new HireReportDistributionDetail();
        recipients.setInteger("contact", nsuk.intValue());
        recipients.deleteAllNsuk();
        try {
            PreparedStatement s = ConnectDB.getConnection().prepareStatement("delete from contact where nsuk = ?");
            s.setInt(1, nsuk.intValue());
            s.executeUpdate();
            s.close();
        } catch (SQLException ex) {
            // If the contact delete fails, the recipient rows removed above stay removed, and
            // observers are not notified.
            JOptionPane.showMessageDialog(this, "Error Deleting Hire Contact\n" + ex.getMessage());
            return;
        }
        contactsChanged();
    }

    /** The nsuk of the selected contact; null, after a message, when none is selected. */
    private Integer selectedContact() {
        int row = tblContacts.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "Please select a contact");
            return null;
        }
        // The table's model is the DCSTableModel set in loadContacts and no row sorter is
        // installed here, so the selected view row is also the model row.
        return (Integer) ((DCSTableModel) tblContacts.getModel()).getShadowValueAt(row, 0);
    }

    private void contactsChanged() {
        // The table is reloaded before observers are told, so it already shows the change when
        // they react.
        loadContacts();
        // The argument is the customer chosen at the time of the change, which observers can use
        // to refresh their own data for that customer.
        CStruct.notifyObservers(beanCustomerSearch.getCustomer());
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Created in initComponents, which must run before any other method touches them.
     */
    private ie.galrirel.beans.beanCustomerSearch beanCustomerSearch;
    private JButton butClose;
    private JButton butDelete;
    private JButton butEdit;
    private JButton butNew;
    private JCheckBox chkExcel;
    private JCheckBox chkPDF;
    private JPanel pnlCustomer;
    private JPanel pnlFooter;
    private JPanel pnlNew;
    private JScrollPane srlContacts;
    private JTable tblContacts;
    private JTextField txtEmail;
    private JTextField txtName;
    private JTextField txtType;
}
