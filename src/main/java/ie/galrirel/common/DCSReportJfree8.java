package ie.galrirel.common;

import ie.galrirel.JData.JDataRuntimeException;

import java.awt.print.PrinterException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.print.PrintServiceLookup;
import javax.swing.table.TableModel;

import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.modules.gui.base.PreviewDialog;
import org.jfree.report.modules.gui.print.PrintUtil;
import org.jfree.report.modules.output.pageable.base.PageableReportProcessor;
import org.jfree.report.modules.output.pageable.pdf.PDFOutputTarget;
import org.jfree.report.modules.output.table.csv.CSVTableProcessor;
import org.jfree.report.modules.parser.base.ReportGenerator;

/**
 * Base of the JFreeReport 0.8.6 reports: a report definition (XML resource) filled from a
 * table model whose column names are the definition's field names. Subclasses set the definition
 * with setXMLFile and the data with setTableModel, then preview, save, export or print.
 */
public class DCSReportJfree8
{
    static
    {
        JFreeReportBoot.getInstance().start();
    }

    /** Short name of the report, set by subclasses (e.g. "INVOICE"). */
    protected String abbreviation;

    /** File written by generateCommaSeparatedReport. */
    protected String ls_CSVFileName;

    private String xmlFile;
    private JFreeReport jfreeReport;
    private TableModel tableModel;
    private final Map properties = new LinkedHashMap();

    public DCSReportJfree8()
    {
    }

    /** Classpath resource of the report definition, e.g. "/ie/galrirel/hire/PlantList.xml". */
    public void setXMLFile(String resource)
    {
        this.xmlFile = resource;
        this.jfreeReport = null;
    }

    public void setTableModel(TableModel model)
    {
        this.tableModel = model;
    }

    public TableModel getTableModel()
    {
        return tableModel;
    }

    /** Kept for the callers; every caller passes false, and previews are always windows. */
    public void setInternal(boolean internal)
    {
    }

    /** A report property, shown by a definition that names it in a property-ref. */
    public void addProperty(String name, Object value)
    {
        properties.put(name, value);
    }

    /** The parsed definition with the current data and properties. */
    protected JFreeReport getReport()
    {
        if (jfreeReport == null)
        {
            URL url = xmlFile == null ? null : DCSReportJfree8.class.getResource(xmlFile);
            if (url == null)
            {
                throw new JDataRuntimeException("Report definition not found: " + xmlFile);
            }
            try
            {
                jfreeReport = ReportGenerator.getInstance().parseReport(url);
            }
            catch (Exception e)
            {
                throw new JDataRuntimeException("Report definition " + xmlFile + " cannot be read", e);
            }
        }
        jfreeReport.setData(tableModel);
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            jfreeReport.setProperty((String) entry.getKey(), entry.getValue());
            jfreeReport.setPropertyMarked((String) entry.getKey(), true);
        }
        return jfreeReport;
    }

    /** Preview window of the default size. */
    public void previewPDF()
    {
        preview(0, 0, false);
    }

    /** Preview window of the given width and height. */
    public void previewPDF(int width, int height)
    {
        preview(width, height, false);
    }

    /** Modal preview of the given width and height: returns when it is closed. */
    public void previewPDFDialog(int width, int height)
    {
        preview(width, height, true);
    }

    private void preview(int width, int height, boolean modal)
    {
        try
        {
            PreviewDialog dialog = new PreviewDialog(getReport());
            dialog.setModal(modal);
            dialog.pack();
            if (width > 0 && height > 0)
            {
                dialog.setSize(width, height);
            }
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        }
        catch (org.jfree.report.ReportProcessingException e)
        {
            throw new JDataRuntimeException("Report preview failed", e);
        }
    }

    /**
     * Writes the report as a PDF file, creating missing parent folders. On failure the cause is
     * printed and no file is left behind.
     */
    public void savePDF(String path)
    {
        File file = new File(path);
        OutputStream out = null;
        try
        {
            makeParentFolders(file);
            out = new FileOutputStream(file);
            PageableReportProcessor processor = new PageableReportProcessor(getReport());
            PDFOutputTarget target = new PDFOutputTarget(out);
            target.configure(getReport().getReportConfiguration());
            target.open();
            processor.setOutputTarget(target);
            processor.processReport();
            target.close();
            out.close();
            out = null;
        }
        catch (Exception e)
        {
            System.out.println("Error saving PDF " + path + ": " + e);
            closeQuietly(out);
            file.delete();
        }
    }

    /** Writes the report as comma separated values into ls_CSVFileName. */
    public void generateCommaSeparatedReport()
    {
        File file = new File(ls_CSVFileName);
        Writer out = null;
        try
        {
            makeParentFolders(file);
            out = new BufferedWriter(new FileWriter(file));
            CSVTableProcessor processor = new CSVTableProcessor(getReport());
            processor.setWriter(out);
            processor.processReport();
            out.close();
            out = null;
        }
        catch (Exception e)
        {
            System.out.println("Error saving CSV " + ls_CSVFileName + ": " + e);
            closeQuietly(out);
            file.delete();
        }
    }

    /**
     * Prints to the default printer, after the print dialog when asked. Without a default printer
     * nothing is printed and false is returned, as it is when the dialog is cancelled or printing
     * fails.
     */
    public boolean printReport(boolean showDialog)
    {
        if (PrintServiceLookup.lookupDefaultPrintService() == null)
        {
            System.out.println("No default printer: the report was not printed.");
            return false;
        }
        try
        {
            if (showDialog)
            {
                return PrintUtil.print(getReport());
            }
            PrintUtil.printDirectly(getReport());
            return true;
        }
        catch (PrinterException e)
        {
            System.out.println("Printing failed: " + e.getMessage());
            return false;
        }
        catch (org.jfree.report.ReportProcessingException e)
        {
            System.out.println("Printing failed: " + e.getMessage());
            return false;
        }
    }

    private static void makeParentFolders(File file) throws IOException
    {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs())
        {
            throw new IOException("Cannot create folder " + parent);
        }
    }

    private static void closeQuietly(java.io.Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }
}
