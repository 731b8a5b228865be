package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.FullTextSearch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A sales customer, one row of table cust; key depot + cod. Account type "C" is a cash customer;
 * the location is the depot the customer's invoices are raised at.
 */
public class Customer implements BusinessObject
{
	private static EntityTable thisTable;
	private static FullTextSearch fts;

	private JDataRow myRow = null;

	static
	{
		final String[] keys = {"depot", "cod"};
		thisTable = new EntityTable("cust", Customer.class, keys);

		HashMap clauses = new HashMap();
		clauses.put("DEPOT", "depot");
		fts = new FullTextSearch(thisTable,
			new String[] {"cod", "nam", "add1", "add2", "add3", "add4"},
			clauses, "depot, cod",
			new String[] {"Depot", "Code", "Name", "Address1", "Address2"})
		{
			protected Object[] getDisplayValues(BusinessObject bo)
			{
				Customer c = (Customer) bo;
				return new Object[] {new Short(c.getDepot()), c.getCod(), c.getNam(), c.getAdd1(), c.getAdd2()};
			}
		};
	}

	/** Constructs a new business object with JDataRow */
	public Customer()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	/** Sets a JDataRow for this Object */
	public Customer(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Finds the customer by its key map {"depot": Integer, "cod": String}.
	 *
	 * @throws JDataNotFoundException when there is no such customer
	 */
	public static Customer findbyPK(Map map)
	{
		return (Customer) thisTable.loadbyPK(map);
	}

	/**
	 * The customers whose code, name or address hold every word of the search text, in the given
	 * depot, or in every depot when allDepots is true.
	 */
	public static List getCustomerSearchList(String search, int depot, boolean allDepots)
	{
		HashMap clauses = new HashMap();
		clauses.put("DEPOT", allDepots ? null : new Short((short) depot));
		return fts.list(search, clauses);
	}

	/** The search over customers used by the search beans and dialogs; clause "DEPOT" (Short or null). */
	public static FullTextSearch getFTS()
	{
		return fts;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	public final String getCod()
	{
		// cod is a char(10) column: the padding is not part of the code.
		String cod = myRow.getString("cod");
		return cod == null ? null : cod.trim();
	}

	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final String getAdd1()
	{
		return myRow.getString("add1");
	}

	public final String getAdd2()
	{
		return myRow.getString("add2");
	}

	/** "C" for a cash customer */
	public final String getAccountType()
	{
		return myRow.getString("account_type");
	}

	/** The depot the customer's invoices are raised at */
	public final short getLocation()
	{
		return myRow.getshort("inv_location");
	}
}
