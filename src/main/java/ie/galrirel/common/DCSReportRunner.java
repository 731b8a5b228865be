package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;

import java.awt.Component;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * A report filled from one query, for the report frames: the query runs on the caller's (worker)
 * thread and stop() ends it; the report is then previewed, printed, saved as CSV or e-mailed as
 * a PDF. The output members return false when there is no data. The subclass sets abbreviation to
 * the report's name: the e-mail subject, file name and window title.
 */
public abstract class DCSReportRunner extends DCSReportJfree8
{
	private static final String SPOOL_DIRECTORY = "C:/dcs-java/EmailSpool";

	private volatile boolean stopped = false;
	private volatile PreparedStatement running = null;
	private boolean ok = false;
	private String filename = null;

	/**
	 * Runs sql with its parameters; the columns become the model, named as the report's fields.
	 * An error throws JDataRuntimeException, unless the run was stopped.
	 */
	protected void fill(String sql, Object[] params, String[] columns)
	{
		ok = false;
		filename = null;
		PreparedStatement ps = null;
		try
		{
			new ConnectDB();
			ps = ConnectDB.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			running = ps;
			if (stopped)
				return;
			DCSTableModel model = Helper.buildTM(ps.executeQuery(), columns, new String[0], columns);
			if (stopped)
				return;
			setTableModel(model);
			ok = true;
		}
		catch (SQLException e)
		{
			if (!stopped)
				throw new JDataRuntimeException("Error generating " + abbreviation, e);
		}
		catch (RuntimeException e)
		{
			if (!stopped)
				throw e;
		}
		finally
		{
			running = null;
			try
			{
				if (ps != null)
					ps.close();
			}
			catch (SQLException e)
			{
			}
		}
	}

	/** True when the last generation ran to its end. */
	public boolean ok()
	{
		return ok;
	}

	/** Ends a running generation: its query is cancelled and ok() stays false. */
	public void stop()
	{
		stopped = true;
		PreparedStatement ps = running;
		if (ps != null)
		{
			try
			{
				ps.cancel();
			}
			catch (SQLException e)
			{
			}
		}
	}

	private boolean hasData()
	{
		return ok && getTableModel().getRowCount() > 0;
	}

	public boolean previewDoc()
	{
		if (!hasData())
			return false;
		previewPDF(750, 680);
		return true;
	}

	/** Prints to the default printer (after the print dialog when asked). */
	public boolean printDoc(boolean showDialog)
	{
		if (!hasData())
			return false;
		if (!printReport(showDialog))
			JOptionPane.showMessageDialog(null, "The " + abbreviation + " was not printed: no default printer is available"
				+ " or printing was cancelled.");
		return true;
	}

	/** Asks for a file and saves the report there as comma separated values. */
	public boolean saveCSV(Component parent)
	{
		if (!hasData())
			return false;
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Save " + abbreviation + " as CSV");
		chooser.setSelectedFile(new File(abbreviation.replace(' ', '_') + ".csv"));
		if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			ls_CSVFileName = chooser.getSelectedFile().getPath();
			generateCommaSeparatedReport();
		}
		return true;
	}

	public boolean sendEmail(JDesktopPane desktop)
	{
		return sendEmail(desktop, new String[0]);
	}

	/**
	 * Asks for the address and mails the report's PDF to it, with the extra files attached too.
	 */
	public boolean sendEmail(JDesktopPane desktop, String[] extraFiles)
	{
		if (!hasData())
			return false;
		String address = JOptionPane.showInputDialog(desktop, "E-mail the " + abbreviation + " to:", "Email Report",
			JOptionPane.QUESTION_MESSAGE);
		if (address == null || address.trim().length() == 0)
			return true;
		try
		{
			DCSJavaMail mail = new DCSJavaMail(DCSJavaMail.getHostIPAddress());
			mail.setFrom(DCSJavaMail.getFromEmail());
			mail.setSenderID(DCSJavaMail.getFromEmail());
			mail.addTo(address.trim());
			mail.setSubject(abbreviation);
			mail.setText("Please find attached the " + abbreviation + ".");
			mail.addAttachment(getFilename());
			for (int i = 0; i < extraFiles.length; i++)
				mail.addAttachment(extraFiles[i]);
			mail.sendMail();
			JOptionPane.showMessageDialog(desktop, "The " + abbreviation + " has been emailed to " + address.trim() + ".");
		}
		catch (Exception e)
		{
			Helper.errorMessageLogged(desktop, e, "Error emailing the " + abbreviation);
		}
		return true;
	}

	/** The report's PDF in the e-mail spool folder, written on the first call. */
	public String getFilename()
	{
		if (filename == null)
		{
			String name = SPOOL_DIRECTORY + "/" + new SimpleDateFormat("yyMMddkkmmss").format(new Date()) + "_"
				+ abbreviation.replace(' ', '_') + ".pdf";
			savePDF(name);
			if (!new File(name).isFile())
				throw new JDataRuntimeException("The PDF of the " + abbreviation + " could not be written: " + name);
			filename = name;
		}
		return filename;
	}
}
