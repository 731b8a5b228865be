/*
 * Chooses a Profile for an operator. The constructor loads that operator's profiles. With exactly
 * one, it is chosen before the dialog is shown; with none, it falls back to every profile.
 * Otherwise, showing the modal dialog blocks until OK is pressed with a row selected, and
 * getProfile() then returns that row's profile.
 */
package ie.galrirel.accounts.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Chooses the operator's profile. With exactly one profile it is the profile at once; otherwise the
 * modal dialog lists the operator's profiles, or all profiles when he has none, to pick one.
 */
public class DlgUserProfile extends JDialog {
    private Profile profile = null;
    private List profiles;
    JList lstProfiles = new JList();
    JButton btnOK = new JButton("OK");

    public DlgUserProfile(Operator operator) {
        super((java.awt.Frame) null, "Select Profile", true);
        // The same list feeds the displayed names and the lookup on OK, so list index i is profile
        // i.
        profiles = Profile.listUserProfiles(operator.getNsuk());
        if (profiles.size() == 1) {
            // The dialog is still built, but getProfile() is already non-null, so a caller can
            // skip showing it.
            profile = (Profile) profiles.get(0);
        }
        else if (profiles.isEmpty()) {
            profiles = Profile.getAllProfiles();
        }
        initComponents();
    }

    private void initComponents() {
        // Closing the window does nothing, so the dialog is left only through OK with a row
        // selected.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        Vector names = new Vector();
        for (int i = 0; i < profiles.size(); i++) {
            names.add(((Profile) profiles.get(i)).getName());
        }
        lstProfiles.setListData(names);
        lstProfiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (!names.isEmpty()) {
            // Preselecting the first row lets Enter accept it at once.
            lstProfiles.setSelectedIndex(0);
        }
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The index is -1 when nothing is selected; OK is then ignored and the dialog
                // stays open.
                if (lstProfiles.getSelectedIndex() != -1) {
                    profile = (Profile) profiles.get(lstProfiles.getSelectedIndex());
                    setVisible(false);
                }
            }
        });
        getRootPane().setDefaultButton(btnOK);
        JScrollPane scroll = new JScrollPane(lstProfiles);
        scroll.setBorder(BorderFactory.createTitledBorder("Profile"));
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(btnOK);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        setSize(280, 240);
    }

    /** The chosen profile, or null while none is chosen. */
    public Profile getProfile() {
        return profile;
    }
}
