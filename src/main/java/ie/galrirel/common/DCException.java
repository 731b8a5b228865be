package ie.galrirel.common;

import java.awt.GraphicsEnvironment;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/** An error with its number and text, plus the details of the original (database) error. */
public class DCException extends Exception {

    private static final Logger logger = Logger.getLogger("JData");

    private final int errorNumber;
    private String methodName;
    private String originalDescription;
    private Exception originalException;

    public DCException(int errorNumber, String description) {
        super(description);
        this.errorNumber = errorNumber;
    }

    /** A DCException carrying the details of e. */
    static DCException from(SQLException e, String methodName) {
        DCException dce = new DCException(e.getErrorCode(), e.getMessage());
        dce.setMethodName(methodName);
        dce.setOriginalDescription(e.getMessage());
        dce.setOriginalException(e);
        return dce;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /** Not kept: the message shows the error number and the original description. */
    public void setOriginalErrorNumber(int originalErrorNumber) {
    }

    public String getOriginalDescription() {
        return originalDescription;
    }

    public void setOriginalDescription(String originalDescription) {
        this.originalDescription = originalDescription;
    }

    public void setOriginalException(Exception originalException) {
        this.originalException = originalException;
    }

    /** Logs the error and, unless headless, shows it in a message box. */
    public void handleException() {
        String text = "Error " + errorNumber + " in " + methodName + ": " + getMessage()
            + (originalDescription == null ? "" : "\n" + originalDescription);
        logger.log(Level.SEVERE, text, originalException != null ? originalException : this);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(null, text, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
