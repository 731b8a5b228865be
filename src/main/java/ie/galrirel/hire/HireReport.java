/*
 * Builds a combo box model of report descriptions from the report table, filtered by type. It
 * keeps a map from each list position to the first column of its row, ordered by nsuk.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class HireReport extends Report {
	
	public static DCSComboBoxModel getComboModel(){
		// Shortcut for the "E" report type.
		return HireReport.getComboModel("E");
	}

	/**
	 * typ must be non-null because it is trimmed before binding. For example, two matching rows
	 * give descriptions at positions 0 and 1, each mapped to its row's first column value.
	 */
	public static DCSComboBoxModel getComboModel(String typ){
		HashMap mHash;
		Vector mDescription;
		ResultSet mResultSet;
		PreparedStatement s;
		String query;
		int index;
		
		mHash = new HashMap();
		mDescription = new Vector();
		index = 0;
		s = null;
		query = "select * from report where typ = ? order by nsuk";
		try {
			s = ConnectDB.getConnection().prepareStatement(query);
			s.setString(1, typ.trim());
			mResultSet 	= s.executeQuery();
		
			while (mResultSet.next()) {
				mDescription.add(index, mResultSet.getString("description") );
				mHash.put( new Integer(index), new Integer(mResultSet.getInt(1)));
				++index;
			}
		} catch (SQLException ex) {
			// An SQL error is only printed, and the model is still returned with the rows read
			// before the error.
			System.out.println (ex.getMessage());
		} finally {
			try {
				if (s != null)
					s.close();
			} catch (SQLException ex) {
			}
		}
		return new DCSComboBoxModel(mDescription, mHash);
	}
}
