/*
 * Reads the custlist table in two ways: the distinct list names as a combo model, and one list's
 * entries as "depot/cust" strings for a list model. Each call opens its own statement through
 * ConnectDB and wraps any SQLException in a JDataRuntimeException.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSListModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class CustListDB extends DBTable
{

public CustListDB()
{
}

public CustListDB(HashMap data)
		throws DCException
{
	super(data);
}

protected void setTableName()
{
	tableName = "custlist";
}

public static DCSComboBoxModel getComboModel()
{
	HashMap keyMap = new HashMap();
	Vector<String> mapData = new Vector<String>();
	int index = 0;

	String dbQuery = new String("select unique list_name from custlist order by 1");

	try (Statement stmt = ConnectDB.getConnection().createStatement())
	{
		ResultSet rs = null;

		stmt.executeQuery(dbQuery);

		rs = stmt.getResultSet();

		while(rs.next())
		{
			mapData.add(index,rs.getString(1));
			// Each name's key is its position, so the name shown at index i is stored under
			// Integer i.
			keyMap.put(new Integer(index),rs.getString(1));
			index ++;
		}
	}
	catch (SQLException e)
	{
		throw new JDataRuntimeException(e.getMessage(), e);
	}

	return new DCSComboBoxModel(mapData, keyMap);
}

public static DCSListModel getListModel(String lname)
{
	DCSListModel listData = new DCSListModel();
	HashMap hashData;
	int index = 0;

	String dbQuery = new String("select depot,cust from custlist where list_name = ? order by 1,2");

	try (PreparedStatement stmt = ConnectDB.getConnection().prepareStatement(dbQuery))
	{
		ResultSet rs = null;

		// No list chosen (none exist yet) matches no rows.
		stmt.setString(1, lname == null ? "" : lname.trim());

		rs = stmt.executeQuery();

		while(rs.next())
		{
			hashData = new HashMap();
			// Builds each entry from the depot number and customer, for example depot 3 and
			// customer ABC give "3/ABC", ordered by depot and then customer.
			listData.add(index,new String(rs.getInt(1) + "/" + rs.getString(2)));
			index ++;
		}
	}
	catch (SQLException e)
	{
		throw new JDataRuntimeException(e.getMessage(), e);
	}

	return listData;
}

}
