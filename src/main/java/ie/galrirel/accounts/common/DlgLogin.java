/*
 * Modal login dialog that takes a user name and password and tries a database connection with
 * them. It then looks up the operator whose login matches and stores it in SystemInfo. The caller
 * shows the dialog, which blocks until a login succeeds or the user cancels, then calls ok() to
 * tell which happened. Closing the window is handled as a cancel.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal login: the user and password connect to the configured database, which checks them. The
 * operator with that login becomes the session's operator.
 */
public class DlgLogin extends JDialog {
    private boolean ok = false;
    JTextField txtUser = new JTextField(15);
    JPasswordField txtPassword = new JPasswordField(15);
    JButton btnOK = new JButton("OK");
    JButton btnCancel = new JButton("Cancel");

    public DlgLogin() {
        // A null owner and modal set to true make setVisible(true) block the caller until login()
        // or cancel() hides the dialog.
        super((java.awt.Frame) null, "Login", true);
        initComponents();
    }

    private void initComponents() {
        // The window is never disposed by the close button; the listener below routes closing to
        // cancel(), so ok is reset and the dialog is only hidden.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cancel();
            }
        });
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                login();
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel();
            }
        });
        // Pressing Enter in either field triggers OK.
        getRootPane().setDefaultButton(btnOK);

        getContentPane().setLayout(new GridBagLayout());
        // Two label and field rows, with the fields taking all extra width (weightx 1.0), and a
        // button row in row 2 spanning both columns.
        Insets insets = new Insets(5, 10, 5, 10);
        getContentPane().add(new JLabel("User"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        getContentPane().add(txtUser, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        getContentPane().add(new JLabel("Password"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        getContentPane().add(txtPassword, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(btnOK);
        pnlButtons.add(btnCancel);
        getContentPane().add(pnlButtons, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0));
        pack();
    }

    /** Wrong credentials or an unknown operator show a message and keep the dialog open. */
    private void login() {
        // The trimmed name is used both to connect and to find the operator. The password is
        // passed exactly as typed.
        String user = txtUser.getText().trim();
        try {
            // The database checks the credentials. Any SQLException from connect is shown as a
            // message, and the dialog stays open for another try.
            DBConnection.connect(Configuration.get("Database"), user, new String(txtPassword.getPassword()));
        }
        catch (SQLException e) {
            Helper.msgBoxE(this, e.getMessage(), "Login");
            return;
        }
        // A connection can succeed for a role that has no operator row; that case is refused here
        // rather than logging in without an operator.
        Operator operator = Operator.findbyLogin(user);
        if (operator == null) {
            Helper.msgBoxE(this, "There is no operator with the login " + user, "Login");
            return;
        }
        // The operator is stored before ok is set, so a caller that sees ok() true can read
        // SystemInfo.getOperator().
        SystemInfo.setOperator(operator);
        ok = true;
        // Hiding the dialog returns control to the caller blocked in setVisible(true).
        setVisible(false);
    }

    private void cancel() {
        ok = false;
        setVisible(false);
    }

    /** True when an operator logged in, false when the dialog was cancelled. */
    public boolean ok() {
        return ok;
    }
}
