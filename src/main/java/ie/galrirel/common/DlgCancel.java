package ie.galrirel.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog shown while a worker thread runs. Cancel (or closing the dialog) calls
 * Cancellable.cancel(); the worker disposes of the dialog when it ends, from its own thread.
 */
public class DlgCancel extends javax.swing.JDialog
{
	private final Cancellable cancellable;
	private final JButton cmdCancel = new JButton("Cancel");
	/** Set by dispose(): a dialog whose work has already ended is never shown. */
	private boolean finished = false;

	public DlgCancel(Cancellable cancellable)
	{
		super(JOptionPane.getFrameForComponent(cancellable instanceof Component ? (Component) cancellable : null),
			"Please Wait", true);
		this.cancellable = cancellable;

		JLabel lblMessage = new JLabel("Running report, please wait...");
		lblMessage.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
		getContentPane().add(lblMessage, BorderLayout.CENTER);

		JPanel pnlButtons = new JPanel(new FlowLayout());
		pnlButtons.add(cmdCancel);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);

		cmdCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doCancel();
			}
		});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				doCancel();
			}
		});
		pack();
	}

	private void doCancel()
	{
		cmdCancel.setEnabled(false);
		cmdCancel.setText("Cancelling...");
		cancellable.cancel();
	}

	/** Shows the dialog unless dispose() has already been called (the work ended first). */
	public void show()
	{
		synchronized (this)
		{
			if (finished)
				return;
		}
		super.show();
	}

	/** May be called from the worker thread: the dialog is closed on the event thread. */
	public void dispose()
	{
		synchronized (this)
		{
			finished = true;
		}
		if (SwingUtilities.isEventDispatchThread())
			super.dispose();
		else
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					DlgCancel.super.dispose();
				}
			});
	}
}
