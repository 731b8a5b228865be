package ie.jpoint.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Hire movement header (table hmhead): the order and return documents of a customer.
 */
public class Hmhead
{
	private static final String SELECT_MOVEMENTS =
		"SELECT nsuk, contract, dat, tim, location, operator, manual_ref FROM hmhead"
		+ " WHERE depot = ? AND cust = ? AND typ = ? ORDER BY dat DESC, nsuk DESC";

	/**
	 * The customer's hire movement documents of one kind: columns Document, Number, Date, Time,
	 * Location, Operator, Manual Ref; shadow column 0 is the document number (Integer).
	 * @param mode "Orders" or "Returns"
	 */
	public static DCSTableModel getTableModel(int depot, String cust, String mode)
	{
		try
		{
			new ConnectDB();
			PreparedStatement ps = ConnectDB.getConnection().prepareStatement(SELECT_MOVEMENTS);
			ps.setInt(1, depot);
			ps.setString(2, cust);
			ps.setString(3, mode.equals("Orders") ? "O" : "R");
			ResultSet rs = ps.executeQuery();
			return Helper.buildTM(rs,
				new String[] { "nsuk", "contract", "dat", "tim", "location", "operator", "manual_ref" },
				new String[] { "nsuk" },
				new String[] { "Document", "Number", "Date", "Time", "Location", "Operator", "Manual Ref" });
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error loading hire movements", e);
		}
	}
}
