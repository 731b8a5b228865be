package ie.galrirel.JData;

import javax.swing.JDesktopPane;

/** Holds the program's desktop pane for dialogs and frames that need it. */
public class HelperSwing {

    private static JDesktopPane desktop;

    public static void setDesktop(JDesktopPane pane) {
        desktop = pane;
    }

    public static JDesktopPane getDesktop() {
        return desktop;
    }
}
