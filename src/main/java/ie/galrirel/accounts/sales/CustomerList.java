package ie.galrirel.accounts.sales;

import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.util.HashMap;

public class CustomerList implements ie.galrirel.JData.BusinessObject
{
   
   private static ie.galrirel.JData.EntityTable thisTable;

   private ie.galrirel.JData.JDataRow myRow = null;

	/**Constructs a new business object with JDataRow*/
	public CustomerList()
	{
		// A new row starts in creation until virtualSave or save clears or commits it.
		myRow = new ie.galrirel.JData.JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	/**Sets a JDataRow for this Object*/
	public CustomerList(ie.galrirel.JData.JDataRow row)
	{
		// The row is taken as given: it is neither marked in creation nor initialised.
		myRow = row;
	}
	/**Calls any code used to initialise business beans for each constructor.*/
	private void initialise()
	{

	}
	/**Convenience method, called with a map of primary key values, finds the
	object in the database*/
	
	public static final CustomerList findbyPK(HashMap map)
	   {
	      return (CustomerList)thisTable.loadbyPK(map);
	   }
	   /**Convenience method, called with a map of column names and corresponding
	      values and a table prefix, finds the object in the database*/
	   public static CustomerList findbyHashMap(HashMap criteria, String tablePrefix)
	   {
	      return (CustomerList)thisTable.loadbyHashMap(criteria, tablePrefix);
	   }


/**flag this object to be Deleted on next save*/
   
   public final void setDeleted()
   {
   	myRow.setDeleted();
   }
   /**Remove 'Deleted' flag from this object*/
   
   public final void unDelete()
   {
   	myRow.unDelete();
   }
   	/**Returns true if the object is flagged as 'deleted'*/
   
   public final boolean isDeleted()
   {
   	return myRow.isDeleted();
   }
   	/**Associates JDataRow to this object*/
   
   public void setRow (ie.galrirel.JData.JDataRow row)
   {
   	myRow = row;
   }
   	/**Gets JDataRow associated with this object*/
   
   public ie.galrirel.JData.JDataRow getRow ()
   {
   	return myRow;
   }
   	/**Gets the EntityTable shared by all CustomerList objects*/
   
   public static ie.galrirel.JData.EntityTable getET()
   {
   	return thisTable;
   }
	/**'equalsTo' method used to compare entity objects*/
	public boolean equals(Object obj)
	{
		return obj instanceof CustomerList && myRow.equals(((CustomerList)obj).getRow());
	}
	/** Reverts the container row. */
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * A row still in creation is flagged deleted. A row already saved or snapshotted is reverted
	 * instead.
	 */
	public final void cancel()
	{

		if (isInCreation())
		{
			setDeleted();
		}
		else
			revert();
	}

	/* Runs readyToSave, marks the container row as no longer in creation
       and snapshots it; nothing is committed until 'save()' is executed.
        */
	
	public final void virtualSave()
	throws ie.galrirel.JData.JDataUserException
	{
		// The check runs first, so a JDataUserException leaves the row still in creation and not
		// snapshotted.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


//Field cust
	/**Returns field value: cust*/
		
	public final String getCust()
	{
		return myRow.getString("cust");
	}
		
// binds String value param to field: cust
	
	public final void setCust(String inCust)
	{
	
		
		
		myRow.setString("cust", inCust);	
	}
// Tests if column value is null, ie.
	//if(fieldName) is null,

	public final boolean isnullCust()
	{
	    if (myRow.getColumnValue("cust") == null)
	    {
		   return true;
	    }
		return false;
	}
//Field depot
	/**Returns field value: depot*/
		
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}
		
// binds short value param to field: depot
	
	public final void setDepot(short inDepot)
	{
	
		
		
		myRow.setshort("depot", inDepot);	
	}
// binds Short value param to field: depot
	
	public final void setDepot(Short inDepot)
	{
	
		
		
		myRow.setShort("depot", inDepot);	
	}
// Tests if column value is null, ie.
	//if(fieldName) is null,

	public final boolean isnullDepot()
	{
	    if (myRow.getColumnValue("depot") == null)
	    {
		   return true;
	    }
		return false;
	}
//Field listName
	/**Returns field value: list_name*/
		
	public final String getListName()
	{
		return myRow.getString("list_name");
	}
		
// binds String value param to field: list_name
	
	public final void setListName(String inListName)
	{
	
		
		
		myRow.setString("list_name", inListName);	
	}
// Tests if column value is null, ie.
	//if(fieldName) is null,

	public final boolean isnullListName()
	{
	    if (myRow.getColumnValue("list_name") == null)
	    {
		   return true;
	    }
		return false;
	}
	/**Tests whether this object is already committed to database
	* returns TRUE if this object is not persistent*/
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	/**Tests if this object has been loaded from the database or has been created
	 * in the application*/
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	/** All & any logic to be executed before data is committed to table should 
		be performed here....
		this method is called by save() ( ie. business method ) of this class
		*/
	private final void readyToSave() throws ie.galrirel.JData.JDataUserException
	{

	}
	/** calls 'readyToSave' then commits this row on to table, 
	here is also a good place to put any cascade commands
	*/
	
	public final void save() throws ie.galrirel.JData.JDataUserException
	{
		// The check runs before the commit, so a JDataUserException stops the row from being
		// saved.
		readyToSave();
		myRow.save();
	}
	/** Returns the string representation of the container row
	*/
	public String toString()
	{
		return myRow.toString();
	}
	/**Obtains complete list of CustomerList business objects currently committed to table
	 * returns Collection of CustomerList objects*/
	
	public static java.util.List getCompleteList()
	{
		return thisTable.buildList(null, "custlist.SELECT_ALL");
	}
	
	/**
	 * Runs once when the class loads and builds the shared table with its three columns before any
	 * constructor or finder can use thisTable. The statements registered here are later fetched by
	 * these names, so a renamed key must be changed in both places.
	 */
	static
	{
		final String tableName = "custlist";
		
		final String columnNames[] = {"cust","depot","list_name"};
		thisTable = new ie.galrirel.JData.EntityTable(tableName, CustomerList.class, columnNames);
 	 
      final String CUSTLIST_DETAILS = "custlist.CUSTLIST_DETAILS";
      MappedStatement.registerMS(CUSTLIST_DETAILS,
         "Select * from custlist " + "  "  + "where custlist.list_name = :Listname" + "  " + "order by depot, cust " );
      
      final String DELETE_CUSTLIST = "custlist.DELETE_CUSTLIST";
      MappedStatement.registerMS(DELETE_CUSTLIST,
         "delete from custlist " + "  "  + "where custlist.list_name = :Listname " );

      final String REMOVE_CUST_FROM_LIST = "custlist.REMOVE_CUST_FROM_LIST";
      MappedStatement.registerMS(REMOVE_CUST_FROM_LIST,
         "delete from custlist " + "  "  + "where custlist.list_name = :Listname"
         				+ "  "  + "and custlist.depot = :Depot" + "  "  + "and custlist.cust = :Cust " );

      final String UPDATE_CUSTLIST_NAME = "custlist.UPDATE_CUSTLIST_NAME";
      MappedStatement.registerMS(UPDATE_CUSTLIST_NAME,
         "update custlist " + "  "  + "set custlist.list_name = :NewListName" + "  "  + "where custlist.list_name = :OldListName" );

   }

	/**
	 * Each list name appears once, sorted by the first selected column.
	 */
	public static DCSTableModel modelGetAllListNames()
	{
		ResultSet rs;
		try
		{
			rs = ie.galrirel.JData.Helper.executeQuery("Select distinct list_name from custlist order by 1");
			return ie.galrirel.JData.Helper.buildTM(
				rs,
				new String[]{"list_name"}, 
				new String[]{"list_name"}, 
				new String[]{"List Name"});
		}
		catch ( Exception e )
		{
			throw e;
		}
	}

	/**
	 * Builds a model of depot and customer for one list, ordered by depot then customer. The
	 * result set is closed once the model is built. A null listName throws NullPointerException.
	 */
	public static DCSTableModel modelGetListDetails(String listName)
	{
		MappedStatement ms;
		ResultSet rs;
		
		try
		{
			System.out.println("list_name =*"+listName.trim()+"*");
			ms = MappedStatement.getRegisteredMS("custlist.CUSTLIST_DETAILS");
			ms.setObject("Listname", new String(listName.trim()), 0);
			rs = ie.galrirel.JData.Helper.executeQuery(ms);
			
			DCSTableModel dtm = ie.galrirel.JData.Helper.buildTM(
				rs,
				/*Table Columns*/
				new String[]{"depot","cust"}, 
				new String[]{"list_name"}, 
				new String[]{"Depot","Customer"});
			
			ie.galrirel.JData.Helper.killResultSet( rs );
			
			return dtm;
		}
		catch ( Exception e )
		{
			throw e;
		}
	}

	/**
	 * Deletes every row of the named list. The name is trimmed first, so surrounding spaces do not
	 * prevent a match.
	 */
	public static void deleteCustomerList(String listName)
	{
		MappedStatement ms;
		
		try
		{
			System.out.println("delete list_name =*"+listName.trim()+"*");
			ms = MappedStatement.getRegisteredMS("custlist.DELETE_CUSTLIST");
			ms.setObject("Listname", new String(listName.trim()), 0);
			ie.galrirel.JData.Helper.executeUpdate(ms);
		}
		catch ( Exception e )
		{
			throw e;
		}
	}

	/**
	 * Removes one customer from one list. Every parameter is bound by name, so the order of the
	 * setObject calls does not matter.
	 */
	public static void removeCustFromList(String listName,int depot,String cust)
	{
		MappedStatement ms;
		
		try
		{
			System.out.println("delete depot "+depot+", cust "+cust.toString().trim()+" from custlist "+listName.trim());
			ms = MappedStatement.getRegisteredMS("custlist.REMOVE_CUST_FROM_LIST");
			ms.setObject("Depot", new Integer(depot), 0);
			ms.setObject("Cust", new String(cust.trim()), 0);
			ms.setObject("Listname", new String(listName.trim()), 0);
			ie.galrirel.JData.Helper.executeUpdate(ms);
		}
		catch ( Exception e )
		{
			throw e;
		}
	}

   /**
    * Renames every row carrying the old name. If the new name is already in use, those rows join
    * that list. Both names are trimmed, and a null name throws NullPointerException.
    */
   public static void updateCustListName( String oldListName, String newListName )
   {
   		MappedStatement ms;
		
		try
		{
			System.out.println("Change Listname "+oldListName.trim()+" to "+newListName.trim());
			ms = MappedStatement.getRegisteredMS("custlist.UPDATE_CUSTLIST_NAME");
			ms.setObject("OldListName", new String(oldListName.trim()), 0);
			ms.setObject("NewListName", new String(newListName.trim()), 0);
			ie.galrirel.JData.Helper.executeUpdate(ms);
		}
		catch ( Exception e )
		{
			throw e;
		}
	}
}
