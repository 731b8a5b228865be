package ie.galrirel.common;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Main window of a program: its content pane lays out with GridBagLayout. It sets up the look and
 * feel, the log file and the version details the About box shows.
 */
public class DcsFormMain extends JFrame {
    private static Logger logger = Logger.getLogger("JData");
    private static String version = "";
    private static String releaseDate = "";
    private boolean connectToDatabase = true;

    public DcsFormMain() {
        getContentPane().setLayout(new GridBagLayout());
        // A size of its own, so that pack() gives a usable window where the frame is not maximised.
        ((JComponent) getContentPane()).setPreferredSize(new Dimension(1024, 700));
    }

    /**
     * Installs the Alloy look and feel and returns it. Without a licence it is refused and the
     * default look and feel stays.
     */
    public static AlloyLookAndFeel setupAlloy() {
        AlloyLookAndFeel alloy = new AlloyLookAndFeel();
        try {
            UIManager.setLookAndFeel(alloy);
        }
        catch (UnsupportedLookAndFeelException e) {
            logger.info("Alloy look and feel not used: " + e.getMessage());
        }
        return alloy;
    }

    /**
     * Sends the log to logFile, creating its folders (on Linux a Windows path such as
     * C:\DCS-JAVA\logs\x.log becomes folders under the working directory). Sets the title
     * unless it is "N/A", and opens the configured database when this form connects by itself.
     */
    public void setupPage(String title, String logFile) {
        if (!"N/A".equals(title)) {
            setTitle(title);
        }
        File file = new File(logFile.replace('\\', '/'));
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileHandler handler = new FileHandler(file.getPath(), true);
            handler.setFormatter(new SimpleFormatter());
            Logger.getLogger("").addHandler(handler);
        }
        catch (IOException e) {
            logger.warning("Cannot log to " + file.getPath() + ": " + e.getMessage());
        }
        if (connectToDatabase) {
            DBConnection.newConnection(Configuration.get("Database"));
        }
    }

    public void logVersionDetails(String pVersion, String pReleaseDate) {
        logger.info(getTitle() + " version " + pVersion + " released " + pReleaseDate + " (Java "
                + System.getProperty("java.version") + ", " + System.getProperty("os.name") + ")");
    }

    public void setConnectToDatabase(boolean connect) {
        connectToDatabase = connect;
    }

    public void setVersion(String pVersion) {
        version = pVersion;
    }

    public static String getVersion() {
        return version;
    }

    public void setReleaseDate(String pReleaseDate) {
        releaseDate = pReleaseDate;
    }

    public static String getReleaseDate() {
        return releaseDate;
    }
}
