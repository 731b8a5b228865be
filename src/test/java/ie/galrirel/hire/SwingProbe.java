package ie.galrirel.hire;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: private fields of a form, and the modal dialogs a click opens. */
final class SwingProbe {

    private SwingProbe() {
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object form, String name) throws Exception {
        Field f = form.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(form);
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks the button later on the event thread and returns the modal window it opens. */
    static Window clickForDialog(AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof javax.swing.JDialog) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    /** Answers the option pane the click opens with the button so labelled; returns its message. */
    static String answer(AbstractButton button, String choice) throws Exception {
        Window dialog = clickForDialog(button);
        JOptionPane pane = find(dialog, JOptionPane.class);
        String message = String.valueOf(pane.getMessage());
        for (AbstractButton b : all(pane, AbstractButton.class, new java.util.ArrayList<>())) {
            if (choice.equals(b.getText())) {
                onEdt(b::doClick);
            }
        }
        closed(dialog);
        return message;
    }

    /** Waits until the dialog is gone and the click that opened it has finished. */
    static void closed(Window dialog) throws Exception {
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        onEdt(() -> { });
    }

    static <T> T find(Container c, Class<T> type) {
        return all(c, type, new java.util.ArrayList<>()).get(0);
    }

    static <T> java.util.List<T> all(Container c, Class<T> type, java.util.List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                all((Container) child, type, found);
            }
        }
        return found;
    }
}
