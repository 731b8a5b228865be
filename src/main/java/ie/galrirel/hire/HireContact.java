package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * One row of the contact table. Fields mirror columns and are copied from the DBTable column store
 * by GetColumns and back by SetColumns.
 */
public class HireContact extends DBTable {

/**
* The following member variables hold the values of columns
* in the contact table, and can be read and set by their get and set methods.
* depot
*/
private int mi_depot;
/**
* The following member variables hold the values of columns
* in the contact table, and can be read and set by their get and set methods.
* cod
*/
private String ms_cod;
/**
* typ
*/
private String ms_typ;
/**
* nam
*/
private String ms_nam;
/**
* phone
*/
private String ms_phone;
/**
* fax
*/
private String ms_fax;
/**
* greeting
*/
private String ms_greeting;
/**
* nsuk
*/
private int mi_nsuk;
/**
* email
*/
private String ms_emailaddr;
/**
* pdf
*/
private String ms_pdf;
/**
* csv
*/
private String ms_csv;
/**
* xsl
*/
private String ms_xsl;
/**
* mdb
*/
private String ms_mdb;
/**
* Constructor for HireContact
*/
public HireContact() {
	super();
	} 
/**
 * Constructor for HireContact
 */
public HireContact(HashMap key) throws DCException {

	super(key);
	// Copies the values loaded for key into the fields. Without it, every getter would return its
	// default.
	GetColumns();

} // end HireContact

/**
 * This method sets the name of the table
 */
protected void setTableName() {

	tableName = "contact";

} // end setTableName method

/** 
 * This method gets the columns from the database.
 */
private void GetColumns() {

  // depot, cod and nsuk are read unconditionally. The other columns are read only when present, so
  // absent ones leave their field null.
  mi_depot = getInt("depot");
  ms_cod = getString("cod");

	if (getColumn("typ") != null)
		ms_typ = getString("typ");

	if (getColumn("nam") != null)
    ms_nam = getString("nam");
	
	if (getColumn("phone") != null)
    ms_phone = getString("phone");

	if (getColumn("fax") != null)
	ms_fax = getString("fax");

	if (getColumn("greeting") != null)
	ms_greeting = getString("greeting");
	
	mi_nsuk = getInt("nsuk");

	if (getColumn("email") != null)
  ms_emailaddr = getString("email");
 
 	if (getColumn("pdf") != null)
 ms_pdf = getString("pdf");

	if (getColumn("csv") != null)
 ms_csv = getString("csv");

	if (getColumn("xsl") != null)
	ms_xsl = getString("xsl");

	if (getColumn("mdb") != null)
ms_mdb = getString("mdb");
} // end GetColumns method
 
/**
* This method sets the columns
*/
private void SetColumns() {
	
	
	// Runs before every insert and update, so the column store holds the current field values when
	// the superclass writes them.
	setInteger("depot", mi_depot);

	setString("cod", ms_cod);

	if (!"".equals(ms_typ))
		setString("typ", ms_typ);

	if (!"".equals(ms_nam))
	setString("nam",ms_nam);

	if (!"".equals(ms_phone))
	setString("phone", ms_phone);

	if (!"".equals(ms_fax))
	setString("fax",ms_fax);

	if (!"".equals(ms_greeting))
setString("greeting",ms_greeting);

	setInteger("nsuk",mi_nsuk);

	if (!"".equals(ms_emailaddr))
setString("email",ms_emailaddr);

	if (!"".equals(ms_pdf))
setString("pdf",ms_pdf);

if (!"".equals(ms_csv))
setString("csv",ms_csv);

if (!"".equals(ms_xsl))
setString("xsl",ms_xsl);

if (!"".equals(ms_mdb))
setString("mdb",ms_mdb);
} // end SetColumns method
	
 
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
	 * This method sets the current members cod
	 */
	public void setCod(String as_cod) {
		ms_cod = as_cod;
	} // end setCod method
 
	/**
	 * This method gets the value of cod
	 */
	public String getCod() {
		return ms_cod;
	} // end getCod method
 
	
	/**
	 * This method sets the current members typ
	 */
	public void setTyp(String as_typ){
		ms_typ = as_typ;
	}// end setTyp method
	
	/**
	 * This method gets the value of typ
	 */
	public String getTyp(){
		return ms_typ;
	}// end getTyp method


	/**
	 * This method sets the current members nam
	 */
	public void setNam(String as_nam) {
		ms_nam = as_nam;
	} // end setNam method
	
	/**
	 * This method gets the value of nam
	 */
	public String getNam() {
		return ms_nam;
	} // end getNam method
	
	/**
	 * This method sets the current members phone
	 */
	public void setPhone(String as_phone) {
		ms_phone = as_phone;
	} // end setPhone method
 
	/**
	 * This method gets the value of "phone"
	 */
	public String getPhone() {
		return ms_phone;
	} // end getPhone method

	
	/**
	 * This method sets the current members fax
	 */
	public void setFax(String as_fax){
		ms_fax = as_fax;
	} // end setFax method
 
	/**
	 * This method gets the value of fax
	 */
	public String getFax(){
		return ms_fax;
	} // end getFax method

	/**
	 * This method sets the current members greeting
	 */
	public void setGreeting(String as_greeting) {
		ms_greeting = as_greeting;
	} // end setGreeting method
	
	/**
	 * This method gets the value of greeting
	 */
	public String getGreeting() {
		return ms_greeting;
	} // end getGreeting method
	
	/**
	 * This method sets the current members nsuk
	 */
	public void setNsuk(int ai_nsuk) {
		mi_nsuk = ai_nsuk;
	} // end setNsuk method
	
	/**
	 * This method gets the value of nsuk
	 */
	public int getNsuk() {
		return mi_nsuk;
	} // end getNsuk method
	
	/**
	 * This method sets the current members email
	 */
	public void setEmail(String as_emailaddr) {
		ms_emailaddr = as_emailaddr;
	} // end setEmail method
	
	/**
	 * This method gets the value of email address
	 */
	public String getEmail() {
		return ms_emailaddr;
	} // end getEmail method
	
	/**
	 * This method sets the current members pdf
	 */
	public void setPdf(String as_pdf) {
		ms_pdf = as_pdf;
	} // end setPdf method
	
	/**
	 * This method gets the value of pdf
	 */
	public String getPdf() {
		return ms_pdf;
	} // end getPdf method
	
	/**
	 * This method sets the current members csv
	 */
	public void setCsv(String as_csv) {
		ms_csv = as_csv;
	} // end setCsv method
	
	/**
	 * This method gets the value of csv
	 */
	public String getCsv() {
		return ms_csv;
	} // end getCsv method
	
	/**
	 * This method sets the current members xsl
	 */
	public void setXsl(String as_xsl) {
		ms_xsl = as_xsl;
	} // end setXsl method
	
	/**
	 * This method gets the value of xsl
	 */
	public String getXsl() {
		return ms_xsl;
	} // end getXsl method

	/**
	 * This method sets the current members mdb
	 */
	public void setMdb(String as_mdb) {
		ms_mdb = as_mdb;
	} // end setMdb method
	
	/**
	 * This method gets the value of mdb
	 */
	public String getMdb() {
		return ms_mdb;
	} // end getMdb method


	/**
	 * This static method runs the given query and loads each row into a HireContact object
	 */

	public static List LoadList(String sql) throws SQLException {
		// Builds one detached HireContact per row. sql must return all thirteen columns under
		// these names. SQL errors propagate.
		List v = new Vector();
		Statement aStatement = null;
		try {
			aStatement = ConnectDB.getConnection().createStatement();
			aStatement.executeQuery(sql);
			ResultSet aResultSet = aStatement.getResultSet();
			
			while(aResultSet.next()) {
				HireContact ob = new HireContact();
				ob.setDepot(aResultSet.getInt("depot"));
				ob.setCod(aResultSet.getString("cod"));
				// JDBC column labels are matched case-insensitively, so "Typ" reads the typ
				// column.
				ob.setTyp(aResultSet.getString("Typ"));
				ob.setNam(aResultSet.getString("nam"));
				ob.setPhone(aResultSet.getString("phone"));
				ob.setFax(aResultSet.getString("fax"));
				ob.setGreeting(aResultSet.getString("greeting"));
				ob.setNsuk(aResultSet.getInt("nsuk"));
				ob.setEmail(aResultSet.getString("email"));
				ob.setPdf(aResultSet.getString("pdf"));
				ob.setCsv(aResultSet.getString("csv"));
				ob.setXsl(aResultSet.getString("xsl"));
				ob.setMdb(aResultSet.getString("mdb"));

				v.add(ob); 
			} 		
		
			aResultSet = null;
		
		}catch(SQLException e){
			throw e;
		}finally{
			if (aStatement != null)
				aStatement.close();
		}
		return v;
		
	}//end LoadList
	
	
	/**
	 * This method checks if the contact type is already used in the contact table.
	 */
	public static boolean isTypeAlreadyUsed(int depot, String cod, String typ) throws DCException {
		   boolean yn = false;

		   String sql;
		   PreparedStatement aStatement = null;

		   try{
		     // UNIQUE returns each distinct typ once for the customer identified by depot and cod.
		     sql = "SELECT UNIQUE typ FROM contact WHERE depot = ?"
		      + " AND cod = ?" 
		      + " ORDER BY typ";
		      
		      aStatement = ConnectDB.getConnection().prepareStatement(sql);
		      aStatement.setInt(1, depot);
		      aStatement.setString(2, cod);
		      ResultSet aResultSet = aStatement.executeQuery();

		      
				while(aResultSet.next()) {		     	
		           // Only the stored value is trimmed, so the stored value "ACC  " matches typ
		           // "ACC". A passed typ " ACC" would not match. Null rows never match, and the
		           // comparison is case-sensitive.
		           if ((aResultSet.getString(1) != null) && (aResultSet.getString(1).trim()).equals(typ))
		            	yn = true;
		      }
		      
					aResultSet.close();
					aResultSet = null;
					aStatement.close();
					aStatement = null;
				   return yn;
		   }catch(SQLException e){
		      //Create an DCException and add what we knew.
		      DCException gflEx = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
		      gflEx.setMethodName("isTypeAlreadyUsed");
		      gflEx.setOriginalDescription(e.getMessage());
		      gflEx.setOriginalErrorNumber(e.getErrorCode());
		      gflEx.setOriginalException(e);
		      throw gflEx;
		   }finally{
		      try{
		         if (aStatement != null)
		            aStatement.close();
		      }catch(SQLException e){
		      }
		   }//end try
		}//end isTypeAlreadyUsed

	/**
	 * This method checks if the contact type is already used by another
	 * contact row of the same customer (one with a different nsuk).
	 */
	public static boolean isTypeAlreadyUsed(int depot, String cod, String typ, int nsuk) throws DCException {
		   boolean yn = false;

		   String sql;
		   PreparedStatement aStatement = null;

		   try{
		     // The nsuk condition leaves out the row being edited, so keeping a contact's own
		     // current type is not reported as a clash.
		     sql = "SELECT UNIQUE typ FROM contact WHERE depot = ?"
		      + " AND cod = ?" 
		      + " AND nsuk <> ?"
		      + " ORDER BY typ";
		      
		      aStatement = ConnectDB.getConnection().prepareStatement(sql);
		      aStatement.setInt(1, depot);
		      aStatement.setString(2, cod);
		      aStatement.setInt(3, nsuk);
		      ResultSet aResultSet = aStatement.executeQuery();

		      
				while(aResultSet.next()) {		     	
		           // Same trimmed, case-sensitive comparison as the three-argument version.
		           if ((aResultSet.getString(1) != null) && (aResultSet.getString(1).trim()).equals(typ))
		            	yn = true;
		      }
		      
					aResultSet.close();
					aResultSet = null;
					aStatement.close();
					aStatement = null;
				   return yn;
		   }catch(SQLException e){
		      //Create an DCException and add what we knew.
		      DCException gflEx = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
		      gflEx.setMethodName("isTypeAlreadyUsed");
		      gflEx.setOriginalDescription(e.getMessage());
		      gflEx.setOriginalErrorNumber(e.getErrorCode());
		      gflEx.setOriginalException(e);
		      throw gflEx;
		   }finally{
		      try{
		         if (aStatement != null)
		            aStatement.close();
		      }catch(SQLException e){
		      }
		   }//end try
		}//end isTypeAlreadyUsed	 

	/**
	 * This method overrides the update method, before updating the DB 
	 * it loads the variables into the columns 
	 */
  public void update() throws DCException{
  	
  	// Fields must reach the column store before super.update writes it. Otherwise, edits made
  	// through setters would be lost.
  	SetColumns();
  	super.update();
  } // end update method

	/**
	 * This method overrides the insert method, before inserting into the DB 
	 * it loads the variables into the columns 
	 */
  public void insert() throws DCException{
  	
  	// Copies fields into the columns before super.insert writes them. Any nsuk set here is
  	// replaced by the generated serial below.
  	SetColumns();
  	
  	super.insert();
 
	/*
	 * Update the current value of nsuk
	 */
	setInteger("nsuk",super.getSerial());
	// Runs after the insert because the serial exists only then. It keeps getNsuk equal to the
	// stored row's nsuk rather than the value set before insert.
	mi_nsuk = getInt("nsuk");
	
  } // end insert method

}// end HireContact
