/*
 * Ties the generic search bean to customers: when a database connection exists it searches through
 * Customer.getFTS(), shows each customer as its getCod() value and names its change event
 * Customer.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.sales.Customer;

public class BeanCustInternalSearch extends BeanSearch
{
	
	public BeanCustInternalSearch()
	{
		if (DBConnection.isConnected())
		{
			setFullTextSearch(Customer.getFTS());
		}
	}

	public String getDisplay(BusinessObject bo)
	{
		// Null passes and displays as an empty string; any other type that is not a Customer is
		// rejected.
		if ((bo != null) && (!(bo instanceof Customer)))
		{
			throw new JDataRuntimeException("obj was not a customer it was [" + bo.getClass().toString() + "]");
		}
		Customer cm = (Customer) bo;
		return cm == null ? "" : cm.getCod();
	}

	public String getPropertyName()
	{
		return "Customer";
	}
	
	public final Customer getCustomer()
	{
		return (Customer) getObject();
	}
	
	public final void setCustomer(Customer cust)
	{
		setObject(cust);
	}
}
