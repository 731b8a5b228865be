package ie.galrirel.JData.waiting;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Event queue that shows the wait cursor on the active window while one event takes longer than
 * the given number of milliseconds to handle.
 */
public class NewWCEQ extends EventQueue {
    private final int delay;
    private final Timer timer = new Timer("NewWCEQ", true);
    private WaitCursor current = null;

    public NewWCEQ(int delay) {
        this.delay = delay;
    }

    protected void dispatchEvent(AWTEvent event) {
        // An event dispatched while another is still running comes from a nested loop (a modal
        // dialog): the outer event is waiting for the user, not busy.
        WaitCursor outer = current;
        if (outer != null) {
            outer.stop();
        }
        WaitCursor waitCursor = new WaitCursor();
        current = waitCursor;
        timer.schedule(waitCursor, delay);
        try {
            super.dispatchEvent(event);
        }
        finally {
            waitCursor.stop();
            current = outer;
        }
    }

    private static class WaitCursor extends TimerTask {
        private Window window = null;
        private Cursor previous = null;
        private boolean stopped = false;

        public synchronized void run() {
            if (stopped) {
                return;
            }
            window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
            if (window != null) {
                previous = window.isCursorSet() ? window.getCursor() : null;
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        }

        synchronized void stop() {
            stopped = true;
            cancel();
            if (window != null) {
                window.setCursor(previous);
                window = null;
            }
        }
    }
}
