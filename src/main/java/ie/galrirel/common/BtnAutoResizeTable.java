package ie.galrirel.common;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * Small corner button for a table's scroll pane: each click switches the table between the given
 * auto-resize mode and JTable.AUTO_RESIZE_OFF.
 */
public class BtnAutoResizeTable extends JButton
{
	private final JTable table;
	private final int resizeMode;

	public BtnAutoResizeTable(JTable table, int resizeMode)
	{
		this.table = table;
		this.resizeMode = resizeMode;
		setMargin(new Insets(0, 0, 0, 0));
		setFocusable(false);
		setToolTipText("Switch automatic column sizing on or off");
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				toggle();
			}
		});
	}

	private void toggle()
	{
		if (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
		{
			table.setAutoResizeMode(resizeMode);
		}
		else
		{
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}
}
