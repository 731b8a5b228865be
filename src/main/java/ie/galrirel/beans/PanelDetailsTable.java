package ie.galrirel.beans;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A table with New, Edit and Delete buttons beside it. Each button fires an ActionEvent with the
 * command "NEW", "EDIT" or "DELETE" to the one listener of the panel.
 */
public class PanelDetailsTable extends JPanel
{
	private JTable table;
	private JButton btnNew;
	private JButton btnEdit;
	private JButton btnDelete;
	/** The single listener */
	private transient ActionListener actionListener = null;

	public PanelDetailsTable()
	{
		initComponents();
	}

	private void initComponents()
	{
		table = new JTable();
		btnNew = createButton("New", "NEW");
		btnEdit = createButton("Edit", "EDIT");
		btnDelete = createButton("Delete", "DELETE");

		// GridBagLayout leaves no gap where a button is hidden.
		JPanel buttons = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 0, 5, 0);
		buttons.add(btnNew, c);
		buttons.add(btnEdit, c);
		buttons.add(btnDelete, c);
		JPanel buttonColumn = new JPanel(new BorderLayout());
		buttonColumn.add(buttons, BorderLayout.NORTH);

		setLayout(new BorderLayout(5, 0));
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttonColumn, BorderLayout.EAST);
	}

	private JButton createButton(String text, String command)
	{
		JButton button = new JButton(text);
		button.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		button.setActionCommand(command);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fireActionPerformed(new ActionEvent(PanelDetailsTable.this, ActionEvent.ACTION_PERFORMED,
					e.getActionCommand()));
			}
		});
		return button;
	}

	public synchronized void addActionListener(ActionListener l)
		throws TooManyListenersException
	{
		if (actionListener != null)
		{
			throw new TooManyListenersException();
		}
		actionListener = l;
	}

	private void fireActionPerformed(ActionEvent e)
	{
		if (actionListener != null)
		{
			actionListener.actionPerformed(e);
		}
	}

	public JTable getTable()
	{
		return table;
	}

	/** Enables or disables the New, Edit and Delete buttons. */
	public void setEditable(boolean editable)
	{
		btnNew.setEnabled(editable);
		btnEdit.setEnabled(editable);
		btnDelete.setEnabled(editable);
	}

	/** Shows or hides the Edit button. */
	public void setEditVisible(boolean visible)
	{
		btnEdit.setVisible(visible);
	}
}
