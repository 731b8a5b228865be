/*
 * Lets the user pick a report and a customer, then edit and save how that report is e-mailed to
 * the customer: subject, body, type and per-contact recipient settings. A change to either the
 * report combo or the customer search reloads the screen through loadDistribution, which rebuilds
 * the recipients table from the customer's contacts merged with any stored detail rows.
 * saveDistribution reads the table back, inserts or updates the distribution, and reloads.
 * mDistribution is shared state between the two: when it is null the next save inserts, otherwise
 * it updates.
 */
package ie.galrirel.hire;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Internal frame that sets up the distribution of one report for one customer: e-mail subject,
 * body and type, and which of the customer's contacts receive it (To, Cc or Bcc, as PDF and/or
 * Excel).
 */
public class ifrmReportDistribution extends javax.swing.JInternalFrame {

    /** Distribution types of rpt_distribution.typ: "E" e-mail, "A" e-mail and archive. */
    private static final String[] TYPES = {"E - E-Mail", "A - E-Mail and Archive"};

    /**
     * Report choices; their shadow values are the report numbers as Integer, read by
     * loadDistribution and saveDistribution.
     */
    private DCSComboBoxModel McboReport;
    /** The distribution loaded for the chosen report and customer; null when there is none yet. */
    private HireReportDistribution mDistribution;

    /**
     * McboReport is installed before the report listener and the first loadDistribution, both of
     * which read its selected shadow; the final call fills the screen for the initial selection.
     */
    public ifrmReportDistribution() {
        super();
        initComponents();
        McboReport = HireReport.getComboModel();
        cboReport.setModel(McboReport);
        cboReport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadDistribution();
            }
        });
        loadDistribution();
    }

    private void initComponents() {
        pnlSelect = new JPanel();
        cboReport = new JComboBox();
        beanCustomerSearch = new ie.galrirel.beans.beanCustomerSearch();
        pnlEmail = new JPanel();
        txtSubject = new JTextField();
        cboType = new JComboBox(TYPES);
        txtBody = new JTextArea(5, 40);
        srlRecipients = new JScrollPane();
        tblRecipients = new JTable();
        pnlFooter = new JPanel();
        butSave = new JButton("Save");
        butClose = new JButton("Close");

        // Rows: 0 report and customer, 1 e-mail text, 2 recipients (takes the extra space), 3 buttons.
        getContentPane().setLayout(new GridBagLayout());
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Report Distribution");
        // pack() at the end of initComponents sizes the frame to this 620 by 500 preference.
        setPreferredSize(new Dimension(620, 500));

        pnlSelect.setLayout(new GridBagLayout());
        pnlSelect.setBorder(new TitledBorder("Report / Customer"));
        pnlSelect.add(new JLabel("Report"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,10,0,10), 0, 0));
        cboReport.setPreferredSize(new Dimension(180, 20));
        pnlSelect.add(cboReport, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,5,0,20), 0, 0));
        pnlSelect.add(new JLabel("Depot"), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,10,0,10), 0, 0));
        // The Depot and Customer labels sit in rows 0 and 1 of column 2, both beside the customer
        // search, which spans those two rows.
        pnlSelect.add(new JLabel("Customer"), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,10,0,10), 0, 0));
        beanCustomerSearch.setMinimumSize(new Dimension(180, 44));
        beanCustomerSearch.setPreferredSize(new Dimension(180, 44));
        beanCustomerSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                // Only the Customer property triggers a reload; other property changes from the
                // search bean are ignored.
                if (evt.getPropertyName().equals("Customer"))
                    loadDistribution();
            }
        });
        pnlSelect.add(beanCustomerSearch, new GridBagConstraints(3, 0, 1, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,5,1,1), 0, 0));
        getContentPane().add(pnlSelect, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));

        pnlEmail.setLayout(new GridBagLayout());
        pnlEmail.setBorder(new TitledBorder("E-Mail"));
        pnlEmail.add(new JLabel("Subject"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,10,0,10), 0, 0));
        pnlEmail.add(txtSubject, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,0,0,10), 0, 0));
        pnlEmail.add(cboType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,0,0,5), 0, 0));
        pnlEmail.add(new JLabel("Body"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,10,0,10), 0, 0));
        txtBody.setLineWrap(true);
        txtBody.setWrapStyleWord(true);
        pnlEmail.add(new JScrollPane(txtBody), new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(4,0,4,5), 0, 0));
        // Weights 0.4 here and 0.6 for the recipients split spare height between them: 100 extra
        // pixels give 40 to the e-mail panel and 60 to the table.
        getContentPane().add(pnlEmail, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.4, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));

        srlRecipients.setViewportView(tblRecipients);
        srlRecipients.setBorder(new TitledBorder("Recipients"));
        srlRecipients.setPreferredSize(new Dimension(560, 150));
        getContentPane().add(srlRecipients, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.6, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));

        butSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveDistribution();
            }
        });
        butClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A vetoed close is ignored and the frame stays open.
                try {
                    setClosed(true);
                } catch (PropertyVetoException ex) {
                }
            }
        });
        pnlFooter.add(butSave);
        pnlFooter.add(butClose);
        getContentPane().add(pnlFooter, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,0,5,0), 0, 0));

        pack();
    }

    /**
     * Shows the distribution of the chosen report for the chosen customer, or an empty one. Each
     * contact of the customer is a row; a contact that is not a recipient has a blank recipient
     * type and its own preferred formats.
     */
    private void loadDistribution() {
        Customer customer = beanCustomerSearch.getCustomer();
        Integer report = (Integer) McboReport.getSelectedShadow();
        // Reset first so that a missing selection or a failed lookup shows a blank distribution
        // and leaves the next save to insert.
        mDistribution = null;
        List details = null;
        if (customer != null && report != null) {
            // Report, customer depot and customer code together select the stored distribution.
            HashMap key = new HashMap();
            key.put("report", report);
            key.put("depot", new Integer(customer.getDepot()));
            key.put("cod", customer.getCod());
            // If the first lookup throws DCException, mDistribution stays null; if the second
            // throws, mDistribution is set but details stays null, so every contact then shows
            // with no recipient type.
            try {
                mDistribution = new HireReportDistribution(key);
                details = HireReportDistribution.getReportDistributionDetailList(mDistribution.getInt("nsuk"));
            } catch (DCException e) {
            }
        }
        txtSubject.setText(mDistribution == null ? "" : mDistribution.getSubject().trim());
        txtBody.setText(mDistribution == null ? "" : mDistribution.getBody().trim());
        // Only a stored typ of "A" (after trimming) selects the second entry; "E", any other value
        // or no distribution selects E-Mail.
        cboType.setSelectedIndex(mDistribution != null && "A".equals(trim(mDistribution.getString("typ"))) ? 1 : 0);

        // Name and e-mail are read-only; Recipient, PDF and Excel are editable, and the last two
        // report Boolean so they show as check boxes.
        DCSTableModel model = new DCSTableModel() {
            public boolean isCellEditable(int row, int column) {
                return column >= 2;
            }
            public Class getColumnClass(int column) {
                return column >= 3 ? Boolean.class : String.class;
            }
        };
        model.addColumn("Name");
        model.addColumn("E-Mail");
        model.addColumn("Recipient");
        model.addColumn("PDF");
        model.addColumn("Excel");
        if (customer != null) {
            List contacts = ifrmContactsEditor.listContacts(customer);
            for (int i = 0; i < contacts.size(); i++) {
                HireContact c = (HireContact) contacts.get(i);
                String recipient = "";
                // The defaults are the contact's own PDF and Excel preferences, replaced by the
                // stored detail when one matches.
                String pdf = c.getPdf();
                String xsl = c.getXsl();
                // The inner loop does not stop at the first match, so if several details name the
                // same contact the last one in the list decides the row.
                for (int j = 0; details != null && j < details.size(); j++) {
                    HireReportDistributionDetail d = (HireReportDistributionDetail) details.get(j);
                    if (d.getInt("contact") == c.getNsuk()) {
                        int typ = d.getInt("recipient_typ");
                        // recipient_typ is 1-based: a stored 2 shows RECIPIENT_TYPES[1].
                        recipient = HireReportDistribution.RECIPIENT_TYPES[typ - 1];
                        pdf = d.getString("pdf");
                        xsl = d.getString("xsl");
                    }
                }
                // The hidden shadow column keeps the contact's nsuk; saveDistribution uses it to
                // reread the contact.
                model.addDataRow(new Object[] {trim(c.getNam()), trim(c.getEmail()), recipient,
                                               Boolean.valueOf("Y".equals(trim(pdf))), Boolean.valueOf("Y".equals(trim(xsl)))},
                                 new Object[] {new Integer(c.getNsuk())});
            }
        }
        // Replacing the model makes JTable rebuild its columns, since auto-creation from the model
        // is on by default, so the Recipient editor must be set again after each setModel.
        tblRecipients.setModel(model);
        JComboBox recipients = new JComboBox(new String[] {"", "To", "Cc", "Bcc"});
        tblRecipients.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(recipients));
        // Saving needs both a customer and a report; saveDistribution relies on this for the
        // values it reads when creating a new distribution.
        butSave.setEnabled(customer != null && report != null);
    }

    /**
     * Inserts or updates the distribution with the screen's subject, body, type and recipients
     * (the rows with a recipient type, with their contacts' current e-mail; contacts deleted since
     * are left out), then shows it again as stored.
     */
    private void saveDistribution() {
        // Commits a cell still being edited, such as a just-ticked check box or a recipient
        // choice, so the loop below reads the new value.
        if (tblRecipients.isEditing())
            tblRecipients.getCellEditor().stopCellEditing();
        Customer customer = beanCustomerSearch.getCustomer();
        HireReportDistribution distribution = mDistribution;
        // A new distribution takes its key from the current report and customer; an existing one
        // keeps the key it was loaded with.
        if (distribution == null) {
            distribution = new HireReportDistribution();
            distribution.setInteger("report", ((Integer) McboReport.getSelectedShadow()).intValue());
            distribution.setInteger("depot", customer.getDepot());
            distribution.setString("cod", customer.getCod());
        }
        distribution.setString("subject", txtSubject.getText());
        distribution.setString("body", txtBody.getText());
        // First letter of the chosen entry: "E" for index 0, "A" for index 1.
        distribution.setString("typ", TYPES[cboType.getSelectedIndex()].substring(0, 1));

        DCSTableModel model = (DCSTableModel) tblRecipients.getModel();
        for (int row = 0; row < model.getRowCount(); row++) {
            String recipient = (String) model.getValueAt(row, 2);
            // Position in RECIPIENT_TYPES plus one, the same 1-based code loadDistribution
            // decodes; a value not in the array gives indexOf -1, so typ is 0 and the row is
            // skipped.
            int typ = java.util.Arrays.asList(HireReportDistribution.RECIPIENT_TYPES).indexOf(recipient) + 1;
            if (typ == 0)
                continue;
            // The contact as stored now: another frame may have changed its e-mail or deleted it.
            HashMap key = new HashMap();
            key.put("nsuk", model.getShadowValueAt(row, 0));
            HireContact contact;
            try {
                contact = new HireContact(key);
            } catch (DCException e) {
                // A failed read skips only this row; the other recipients are still saved.
                continue;
            }
            ReportDistributionDetail detail = new ReportDistributionDetail();
            detail.setInteger("contact", contact.getNsuk());
            detail.setInteger("recipient_typ", typ);
            // The e-mail comes from the freshly read contact, not from the table's E-Mail column.
            detail.setString("email", contact.getEmail());
            // Ticked boxes are stored as "Y"; anything else, including null, is stored as "N".
            detail.setString("pdf", Boolean.TRUE.equals(model.getValueAt(row, 3)) ? "Y" : "N");
            detail.setString("xsl", Boolean.TRUE.equals(model.getValueAt(row, 4)) ? "Y" : "N");
            distribution.AddDistributionDetail(detail);
        }
        try {
            // Whether to insert follows mDistribution, not the local variable, which is never null
            // here.
            if (mDistribution == null)
                distribution.insert();
            else
                distribution.update();
        } catch (DCException e) {
            // On failure the edits stay on screen and are not reloaded, so the user can retry.
            JOptionPane.showMessageDialog(this, "Error Saving Report Distribution\n" + e.getMessage());
            return;
        }
        // Reloading replaces mDistribution with the stored row, so a second save after an insert
        // updates instead of inserting again.
        loadDistribution();
    }

    /**
     * Null-tolerant trim: null becomes an empty string, so comparisons such as "Y".equals never
     * see null.
     */
    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private ie.galrirel.beans.beanCustomerSearch beanCustomerSearch;
    private JButton butClose;
    private JButton butSave;
    private JComboBox cboReport;
    private JComboBox cboType;
    private JPanel pnlEmail;
    private JPanel pnlFooter;
    private JPanel pnlSelect;
    private JScrollPane srlRecipients;
    private JTable tblRecipients;
    private JTextArea txtBody;
    private JTextField txtSubject;
}
