package ie.galrirel.common;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Internal frame that is opened once: while it is open it is registered under getStringKey(),
 * and reuseFrame hands back that open frame instead of a new one.
 */
public abstract class DCSInternalFrame extends javax.swing.JInternalFrame
{
	private static final Map openFrames = new HashMap();

	public DCSInternalFrame()
	{
		synchronized (openFrames)
		{
			openFrames.put(getStringKey(), this);
		}
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosed(InternalFrameEvent evt)
			{
				synchronized (openFrames)
				{
					if (openFrames.get(getStringKey()) == DCSInternalFrame.this)
						openFrames.remove(getStringKey());
				}
			}
		});
	}

	/** The key the frame is registered under while it is open. */
	public abstract String getStringKey();

	/**
	 * The open frame registered under key, brought back (de-iconified and selected), or null when
	 * none is open.
	 */
	public static DCSInternalFrame reuseFrame(String key)
	{
		DCSInternalFrame frame;
		synchronized (openFrames)
		{
			frame = (DCSInternalFrame) openFrames.get(key);
		}
		if (frame != null)
		{
			try
			{
				frame.setIcon(false);
				frame.setSelected(true);
			}
			catch (PropertyVetoException e)
			{
			}
			frame.toFront();
		}
		return frame;
	}

	/** Sets the preferred size and sizes the frame to it. */
	public void setPreferredSize(int width, int height)
	{
		Dimension size = new Dimension(width, height);
		setPreferredSize(size);
		setSize(size);
	}
}
