package ie.galrirel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/** Test helper: private fields of a form, the modal dialogs a click opens, cells of a table model. */
public final class SwingProbe {

    private SwingProbe() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object form, String name) throws Exception {
        Field f = form.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(form);
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks the button later on the event thread and returns the new modal dialog it opens. */
    public static Window clickForDialog(AbstractButton button) throws Exception {
        return opens(button::doClick, Component.class);
    }

    /** Runs the action later on the event thread; returns the first new dialog it shows that holds a part of that type. */
    public static Window opens(Runnable action, Class<?> holding) throws Exception {
        List<Window> before = new ArrayList<>(Arrays.asList(Window.getWindows()));
        before.removeIf(w -> !w.isShowing());
        SwingUtilities.invokeLater(action);
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && !before.contains(w) && !all(w, holding).isEmpty()) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    /** Answers the option pane the click opens with the button so labelled; returns its message. */
    public static String answer(AbstractButton button, String choice) throws Exception {
        return reply(opens(button::doClick, JOptionPane.class), choice);
    }

    /** Answers the option pane of the dialog with the button so labelled; returns its message. */
    public static String reply(Window dialog, String choice) throws Exception {
        JOptionPane pane = find(dialog, JOptionPane.class);
        for (AbstractButton b : all(pane, AbstractButton.class)) {
            if (choice.equals(b.getText())) {
                onEdt(b::doClick);
            }
        }
        closed(dialog);
        return String.valueOf(pane.getMessage());
    }

    /** Waits until the dialog is gone and the click that opened it has finished. */
    public static void closed(Window dialog) throws Exception {
        for (int i = 0; i < 600 && dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        onEdt(() -> { });
    }

    /** The given columns of one row, joined by "|". */
    public static String cells(TableModel m, int row, int... cols) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < cols.length; i++) {
            s.append(i == 0 ? "" : "|").append(m.getValueAt(row, cols[i]));
        }
        return s.toString();
    }

    public static <T> T find(Container c, Class<T> type) {
        return all(c, type).get(0);
    }

    public static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }
}
