/*
 * Database record for reports_contact rows. It can load contacts by type and source through a
 * query-based list loader.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ReportsContact extends DBTable {

	public ReportsContact() {
		super();
		setDefaults();
	}

	public ReportsContact(HashMap hash) throws DCException {
		super(hash);
	}
	
	protected void setTableName() {
		tableName = "reports_contact";
	}
	
	private void setDefaults() {
		setInteger("nsuk",0);
	}
	
	/**
	 * Builds a query matching both typ and source. Single quotes in typ are doubled inside the
	 * literal, so "O'Neill" becomes 'O''Neill'. SQL errors are passed on to the caller.
	 */
	public static List LoadContacts(String typ, int source ) throws SQLException {
		List list = new Vector();
		// escape quotes so typ cannot break out of the string literal
		String safeTyp = (typ == null) ? null : typ.replace("'", "''");
		String query = new String("Select * from reports_contact where typ = '" + safeTyp + "' and ");
		query += 	"source = " + source;
		try {
			list = ReportsContact.LoadList(query);
		}
		catch (SQLException ex) {
			throw ex;
		}
		return list;
	}
	
	/**
	 * The query must return an nsuk column, because each row is loaded again as a full
	 * ReportsContact. If any load fails, the result is null.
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
					list.add(new ReportsContact(m));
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
			if (s != null)
				s.close();
		}
		s = null;
		rSet = null;
		return list;
	}

}
