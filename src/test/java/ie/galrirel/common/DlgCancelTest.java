package ie.galrirel.common;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The cancel dialog of the report frames. */
public class DlgCancelTest {

    /** Work that ends before the dialog is shown must not leave a modal dialog up. */
    @Test(timeout = 30000)
    public void disposedBeforeShowNeverShows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DlgCancel d = new DlgCancel(() -> { });
            d.dispose();
            d.show();
            assertFalse(d.isShowing());
        });
    }
}
