package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The rpt_distribution row of one report for one customer, looked up by report, depot and cod.
 */
public class HireReportDistribution extends ReportDistribution {

	/** Recipient types of rpt_dist_detail.recipient_typ: 1 To, 2 Cc, 3 Bcc. */
	public static final String[] RECIPIENT_TYPES = {"To", "Cc", "Bcc"};

	public HireReportDistribution(){
		super();
	}

	/**
	 * Loads the row matching the map, e.g. {report, depot, cod}; throws DCException when none does.
	 */
	public HireReportDistribution(HashMap hash) throws DCException {
		super(hash);
	}

	/**
	 * The recipients of the customer's distribution of the report: Name, E-Mail, Type (To, Cc or
	 * Bcc), PDF and Excel ("Y"/"N"). The shadow holds the rpt_dist_detail nsuk. On an SQL error the
	 * rows read so far are returned.
	 */
	public static DCSTableModel getDistributionContacts(int depot, int report, String cod){
		DCSTableModel model = new DCSTableModel();
		model.addColumn("Name");
		model.addColumn("E-Mail");
		model.addColumn("Type");
		model.addColumn("PDF");
		model.addColumn("Excel");
		String query = "select c.nam, d.email, d.recipient_typ, d.pdf, d.xsl, d.nsuk"
			+ " from rpt_distribution r, rpt_dist_detail d, contact c"
			+ " where r.report = ? and r.depot = ? and r.cod = ?"
			+ " and d.distribution = r.nsuk and c.nsuk = d.contact"
			+ " order by d.recipient_typ, d.nsuk";
		try {
			PreparedStatement s = ConnectDB.getConnection().prepareStatement(query);
			s.setInt(1, report);
			s.setInt(2, depot);
			s.setString(3, cod);
			ResultSet rs = s.executeQuery();
			while (rs.next()) {
				int typ = rs.getInt("recipient_typ");
				model.addDataRow(new Object[] {trim(rs.getString("nam")), trim(rs.getString("email")),
						RECIPIENT_TYPES[typ - 1],
						trim(rs.getString("pdf")), trim(rs.getString("xsl"))},
						new Object[] {new Integer(rs.getInt("nsuk"))});
			}
			rs.close();
			s.close();
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		}
		return model;
	}

	/**
	 * The rpt_dist_detail rows of the distribution nsuk, as HireReportDistributionDetail objects.
	 * On an error the rows loaded so far are returned.
	 */
	public static List getReportDistributionDetailList(int nsuk){
		List list = new Vector();
		try {
			PreparedStatement s = ConnectDB.getConnection().prepareStatement(
					"select nsuk from rpt_dist_detail where distribution = ? order by nsuk");
			s.setInt(1, nsuk);
			ResultSet rs = s.executeQuery();
			while (rs.next()) {
				HashMap m = new HashMap();
				m.put("nsuk", new Integer(rs.getInt("nsuk")));
				list.add(new HireReportDistributionDetail(m));
			}
			rs.close();
			s.close();
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		} catch (DCException ex) {
			System.out.println(ex.getMessage());
		}
		return list;
	}

	private static String trim(String s){
		return s == null ? "" : s.trim();
	}
}
