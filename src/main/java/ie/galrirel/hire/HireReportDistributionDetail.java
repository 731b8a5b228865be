/*
 * Row of a report distribution detail with hire-specific helpers. It can look up the contact's
 * name, delete detail rows by contact, and load a list of detail rows from a query.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HireReportDistributionDetail extends ReportDistributionDetail {
	
	public HireReportDistributionDetail(){
		super();
	}

	public HireReportDistributionDetail(HashMap hash) throws DCException {
		super(hash);
	}
	
	/**
	 * Returns "" when the row has no contact column, null when the contact record cannot be
	 * loaded, and otherwise the trimmed "nam" of that contact.
	 */
	public String getContactName(){
		if (getColumn("contact")!=null){
			try{
				HashMap hash = new HashMap();
				hash.put("nsuk",new Integer(this.getInt("contact")));
				HireContact mContact = new HireContact(hash);
				return mContact.getString("nam").trim();
			} catch (DCException e){
				return null;
			}
		}
		else
			return "";
	}
	
	/**
	 * Removes every rpt_dist_detail row sharing this row's contact, not only this row. SQL errors
	 * are ignored.
	 */
	public void deleteAllNsuk(){
		String query = new String("delete from rpt_dist_detail where contact = " + getString("contact").trim());

		try {
			ConnectDB conn = new ConnectDB();
			Statement s = conn.getConnection ().createStatement ();
			s.executeUpdate (query);
			s.close ();
		} catch (SQLException ex) {
		}
		
	}
	
	/**
	 * The query must return an nsuk column, because each row is loaded again by that key. If any
	 * row fails to load, the result is null rather than a partial list.
	 */
	public static List LoadList(String query) throws SQLException {
		List list = new Vector();
		ResultSet rSet = null;
		Statement s = null;

		try {
			ConnectDB conn = new ConnectDB();
			s = conn.getConnection().createStatement();
			s.executeQuery(query);
			rSet = s.getResultSet();
			while (rSet.next()) {
				HashMap m = new HashMap();
				try {
					m.put( "nsuk", new Integer(rSet.getInt("nsuk")));
					list.add(new HireReportDistributionDetail(m));
				} catch (DCException e) {
					list=null;
					break;
				}
			}
		}
		catch (SQLException ex) {
			throw ex;
		}
		finally {
			// Closing the statement here also covers the rethrow path above.
			if (s != null)
				s.close();
		}
		s = null;
		rSet = null;
		return list;
	}

}
