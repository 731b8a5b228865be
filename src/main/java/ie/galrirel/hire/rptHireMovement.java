/*
 * Runs the hire movement document report. The constructor picks the layout file, and
 * getHireMovement fills it with one query for a document of one depot and customer. The remaining
 * methods output the filled report by print, CSV or e-mail.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DCSReportRunner;

import java.awt.Component;

import javax.swing.JDesktopPane;

/**
 * Document of one hire movement (order or return): its header, customer and lines.
 */
public class rptHireMovement extends DCSReportRunner
{
	/**
	 * The left joins keep a header with no lines as one row with null line fields; any typ other
	 * than 'O' is named Hire Return.
	 */
	private static final String SELECT_MOVEMENT =
		"SELECT CASE WHEN h.typ = 'O' THEN 'Hire Order' ELSE 'Hire Return' END doc_type, h.nsuk doc_no,"
		+ " h.contract, h.dat, h.tim, h.location, h.operator, h.manual_ref, h.cust,"
		+ " c.nam cust_name, c.add1 cust_add1, c.add2 cust_add2, c.add3 cust_add3, c.add4 cust_add4,"
		+ " dp.descr depot_name, d.line_no, d.pdesc, p.desc1 description, d.reg, d.qty"
		+ " FROM hmhead h"
		+ " LEFT JOIN hmdetail d ON d.hmhead = h.nsuk"
		+ " LEFT JOIN cust c ON c.depot = h.depot AND c.cod = h.cust"
		+ " LEFT JOIN depot dp ON dp.cod = h.depot"
		+ " LEFT JOIN pdesc p ON p.cod = d.pdesc"
		+ " WHERE h.nsuk = ? AND h.depot = ? AND h.cust = ? ORDER BY d.line_no";

	/** Fields of the report definition, in the order of the query. */
	private static final String[] FIELDS = { "doc_type", "doc_no", "contract", "dat", "tim", "location", "operator",
		"manual_ref", "cust", "cust_name", "cust_add1", "cust_add2", "cust_add3", "cust_add4", "depot_name", "line_no",
		"pdesc", "description", "reg", "qty" };

	public rptHireMovement()
	{
		setXMLFile("/ie/galrirel/hire/HireMovement.xml");
	}

	/** Loads the document's header and lines: one row per line. */
	public void getHireMovement(int document, int depot, String cust)
	{
		// Names the output: document 42 gives "Hire Movement 42".
		abbreviation = "Hire Movement " + document;
		// The parameters follow the placeholders: document number, depot, customer code.
		fill(SELECT_MOVEMENT, new Object[] { new Integer(document), new Integer(depot), cust }, FIELDS);
	}

	public void printPDF(boolean showDialog)
	{
		printDoc(showDialog);
	}

	public void saveAsCSV(Component parent)
	{
		saveCSV(parent);
	}

	public void sendByEmail(JDesktopPane desktop)
	{
		sendEmail(desktop);
	}
}
