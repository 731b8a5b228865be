/*
 * Database record for the "report" table. It also provides a loader that turns a query's nsuk
 * values into Report objects.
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

public class Report extends DBTable {
	
	public Report() {
		super();
	}

	public Report(HashMap hash) throws DCException {
		super(hash);
	}
	
	protected void setTableName() {
		tableName = "report";
	}
	
	/**
	 * Each nsuk from the query is loaded as a full Report record. If any load fails, the method
	 * returns null instead of a partial list. SQL errors are rethrown after the statement is
	 * closed.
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
					list.add(new Report(m));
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
