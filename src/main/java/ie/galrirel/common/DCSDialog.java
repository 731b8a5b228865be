package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

/**
 * Modal dialog with a button bar built from Actions. Subclasses lay out their own components in
 * getContentPane(); the button bar sits below it. A click on a bar button fires an ActionEvent
 * whose source is the button's Action to the dialog's listeners.
 */
public class DCSDialog extends JDialog
{
	public final Action OK_ACTION = new DialogAction("OK");
	public final Action CANCEL_ACTION = new DialogAction("Cancel");

	/** Where subclasses put their components */
	private final JPanel contentPanel = new JPanel();
	private final JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private final Map buttons = new HashMap();
	private final EventListenerList listeners = new EventListenerList();

	public DCSDialog()
	{
		super(Helper.getMasterFrame(), true);
		Container pane = super.getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(contentPanel, BorderLayout.CENTER);
		pane.add(buttonBar, BorderLayout.SOUTH);
	}

	/** The panel for the subclass's own components (the button bar lies outside it). */
	public Container getContentPane()
	{
		// JDialog's constructor may ask before the fields are set.
		return contentPanel == null ? super.getContentPane() : contentPanel;
	}

	/** Builds the button bar, one button per Action, in the given order. */
	public void setActions(Action[] actions)
	{
		buttonBar.removeAll();
		buttons.clear();
		for (int i = 0; i < actions.length; i++)
		{
			JButton button = new JButton(actions[i]);
			buttons.put(actions[i], button);
			buttonBar.add(button);
		}
		buttonBar.revalidate();
	}

	public JButton getButtonForAction(Action action)
	{
		return (JButton) buttons.get(action);
	}

	public void addActionListener(ActionListener l)
	{
		listeners.add(ActionListener.class, l);
	}

	/** True when the event came from the given Action of a DCSDialog. */
	public static boolean isEventFiredByAction(ActionEvent e, Action action)
	{
		return e.getSource() == action;
	}

	/** Escape clicks the given button. */
	public void makeCancellable(final JButton cancelButton)
	{
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "cancelDialog");
		getRootPane().getActionMap().put("cancelDialog", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButton.doClick();
			}
		});
	}

	/** Preferred size of the content area (the button bar comes on top of it). */
	public void setPreferredSize(int width, int height)
	{
		contentPanel.setPreferredSize(new Dimension(width, height));
	}

	/** Shows the dialog, resizable, and blocks until it is closed. */
	public void showMe()
	{
		showMe(true);
	}

	/** Shows the dialog centred on its owner (or the screen) and blocks until it is closed. */
	public void showMe(boolean resizable)
	{
		setResizable(resizable);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private void fireActionPerformed(ActionEvent e)
	{
		Object[] l = listeners.getListenerList();
		for (int i = l.length - 2; i >= 0; i -= 2)
		{
			if (l[i] == ActionListener.class)
			{
				((ActionListener) l[i + 1]).actionPerformed(e);
			}
		}
	}

	private class DialogAction extends AbstractAction
	{
		DialogAction(String name)
		{
			super(name);
			putValue(ACTION_COMMAND_KEY, name);
		}

		public void actionPerformed(ActionEvent e)
		{
			fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) getValue(ACTION_COMMAND_KEY)));
		}
	}
}
