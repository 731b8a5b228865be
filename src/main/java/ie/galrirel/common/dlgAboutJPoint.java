/*
 * Builds a modal About dialog, owned by the master frame, that shows the version and release date
 * held in DcsFormMain's static fields. Both values are read once, when the dialog is built, so a
 * later setVersion or setReleaseDate call is not reflected in a box that already exists.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The About box: the version and release date the main form set.
 */
public class dlgAboutJPoint extends JDialog {

    public dlgAboutJPoint() {
        // The dialog is modal, so setVisible(true) in showMe blocks the caller until OK disposes
        // the dialog.
        super(Helper.getMasterFrame(), "About", true);
        initComponents();
    }

    private void initComponents() {
        getContentPane().setLayout(new GridBagLayout());
        JLabel lblVersion = new JLabel("Version: " + DcsFormMain.getVersion());
        JLabel lblRelease = new JLabel("Release Date: " + DcsFormMain.getReleaseDate());
        JButton btnOK = new JButton("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(btnOK);
        Insets insets = new Insets(10, 20, 0, 20);
        getContentPane().add(lblVersion, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        getContentPane().add(lblRelease, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        getContentPane().add(btnOK, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 20, 10, 20), 0, 0));
        // Packing here fixes the final size before showMe centres it with setLocationRelativeTo.
        pack();
    }

    /** Shows the box centred on its owner until OK is pressed. */
    public void showMe() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
