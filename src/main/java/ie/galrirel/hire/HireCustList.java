package ie.galrirel.hire;

import ie.galrirel.accounts.common.CustListDB;
import ie.galrirel.common.DCException;

import java.util.HashMap;

/**
 * Holder for list_name, depot and cust on top of the CustListDB row. These three fields are set
 * only through their setters.
 */
public class HireCustList extends CustListDB {

	/*
	 * The following member variables hold the values of columns
	 * in the table, and can be read and set by their get and set methods.
	 * list_name
	 */
	private String ms_list_name;

	/*
	 * The following member variables hold the values of columns
	 * in the table, and can be read and set by their get and set methods.
	 * depot
	 */
	private int mi_depot;
	/*
	 * The following member variables hold the values of columns
	 * in the table, and can be read and set by their get and set methods.
	 * cust
	 */
	 private String ms_cust;
/**
 * Constructor for HireCustList
 */
public HireCustList() {
	super();
} // end HireCustList method

/**
 * Constructor for HireCustList
 */
public HireCustList(HashMap key) throws DCException {
	// Only the superclass receives key. list_name and cust stay null, and depot stays 0, until
	// their setters are called.
	super(key);
} // end HireCustList method	

 
	/**
	 * This method sets the current members list_name
	 */
	public void setList_name(String as_list_name) {
		ms_list_name = as_list_name;
	} // end setList_name method
 
	/**
	 * This method gets the value of list_name
	 */
	public String getList_name() {
		return ms_list_name;
	} // end getList_name method
	
	/**
	 * This method sets the current members depot
	 */
	public void setDepot(int ai_depot) {
		mi_depot = ai_depot;
	} // end setDepot method
 
	/**
	 * This method gets the value of depot
	 */
	public int getDepot() {
		return mi_depot;
	} // end getDepot method
	
	/**
	 * This method sets the current members cust
	 */
	public void setCust(String as_cust) {
		ms_cust = as_cust;
	} // end setCust method
 
	/**
	 * This method gets the value of cust
	 */
	public String getCust() {
		return ms_cust;
	} // end getCust method
	
} // end HireCustList
