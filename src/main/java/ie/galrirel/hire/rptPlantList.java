/*
 * Builds a plant-list report for one customer from the database and hands it to the inherited
 * report base as a table model. The keyed constructor defines the 30 model columns, then runs the
 * gen_plantlist and jfreeplist procedures in that order. It reads the resulting jfplist rows into
 * the model and sets the report layout file and model on the base. A configuration setting chooses
 * the old or new plant list: with the old one, the last four columns are left empty. The PDF and
 * Excel outputs do nothing when the model has no rows.
 */
package ie.galrirel.hire;

import org.jfree.report.JFreeReport;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Plant list report built from table jfplist. */
public class rptPlantList extends DCSReportJfree8
{	
    protected JFreeReport report;
    
	/**
	 * Its column order, set in CreateTables, must match the indexes 0 to 29 that PopulateTable
	 * fills.
	 */
	private DCSTableModel jfPlistModel = new DCSTableModel();
	
	/**
	 * Stays true unless the configuration value UseOldPlantlist is "yes" in any letter case.
	 */
	private boolean useNewPlantlist = true;	
	
	/**
	 * default constructor
	 */
	public rptPlantList()
	{
	    CreateTables();
	    super.setInternal(false);
	    
        // Runs before any rows are read, so PopulateTable sees the final flag.
        checkNewOrOldPlantlist();
	}	
	
	/**
	 * Constructor that generates the plant list and loads it into the report.
	 * @param nsuk first argument passed to gen_plantlist
	 * @param cod customer code passed to gen_plantlist
	 */
	public rptPlantList(int nsuk, String cod)
	{
		// The columns must exist before JFreePlist adds rows to the model.
		CreateTables();
		super.setInternal(false);
		
		checkNewOrOldPlantlist();
		
		JFreePlist(nsuk, cod.trim());
		// The layout file and table model are set only after the rows have been loaded.
		super.setXMLFile("/ie/galrirel/hire/PlantList.xml");
		super.setTableModel(this.jfPlistModel);
	}	
	
    private void checkNewOrOldPlantlist()
    {
        // The value is trimmed, then compared ignoring case: "Yes" becomes "YES" and switches to
        // the old list. Empty or any other text keeps the new list.
        String olist = Configuration.get("UseOldPlantlist").trim();
        
        if (olist.equals(""))
        {
            return;
        }
        else if (olist.toUpperCase().equals("YES"))
        {
            this.useNewPlantlist = false;
        }        
    }    
	
    private void CreateTables() 
    {
	    // This defines 30 columns in the order PopulateTable fills its 30-element row array.
	    // Adding or moving a column means changing both places.
	    jfPlistModel.addColumn("cust_name");
	    jfPlistModel.addColumn("cust_add1");
	    jfPlistModel.addColumn("cust_add2");
	    jfPlistModel.addColumn("cust_add3");
	    jfPlistModel.addColumn("cust_add4");
	    jfPlistModel.addColumn("cust_depot");
	    jfPlistModel.addColumn("cust_cod");
	    jfPlistModel.addColumn("depot_name");
	    jfPlistModel.addColumn("depot_add1");
	    jfPlistModel.addColumn("depot_add2");
	    jfPlistModel.addColumn("depot_add3");
	    jfPlistModel.addColumn("depot_add4");
	    jfPlistModel.addColumn("depot_phone");
	    jfPlistModel.addColumn("depot_fax");
	    jfPlistModel.addColumn("run_date");
	    jfPlistModel.addColumn("run_time");
	    jfPlistModel.addColumn("site_ref");
	    jfPlistModel.addColumn("site_name");
	    jfPlistModel.addColumn("description");
	    jfPlistModel.addColumn("qty");
	    jfPlistModel.addColumn("date_started");
	    jfPlistModel.addColumn("contract");
	    jfPlistModel.addColumn("pdesc");
	    jfPlistModel.addColumn("pregister");
	    jfPlistModel.addColumn("weekly_rate");
	    jfPlistModel.addColumn("charge_to_date");
	    jfPlistModel.addColumn("weekly_charge");
	    jfPlistModel.addColumn("order_no");
	    jfPlistModel.addColumn("invchr_to_date");
	    jfPlistModel.addColumn("RetHireSum");
	}

	/**
	 * Runs the statements in array order on one Statement. An SQLException skips the rest and is
	 * rethrown unchecked, so no report is built from the rows of an earlier run.
	 */
	public void RunMultipuleSQL(String[] sqls)
	{
        new ConnectDB();
        try (Statement stmt = ConnectDB.getConnection().createStatement())
        {
            for (int i = 0; i < sqls.length; i++)
            {
                stmt.executeQuery(sqls[i]);
                // Each statement is printed only after it runs without an exception, so a failing
                // statement is not printed.
                System.out.println(sqls[i]);
            }
        }
        catch(java.sql.SQLException sqle)
        {
            throw new JDataRuntimeException("Error in 'rptPlantList.RunMultipuleSQL'", sqle);
        }		
	}

    
	public void JFreePlist(int nsuk, String cod)
	{
		// quotes in the code are doubled so it stays a single SQL literal
		String sql1 = "execute procedure gen_plantlist("+nsuk+",'"+cod.trim().replace("'", "''")+"');";
		String sql2 = "execute procedure jfreeplist();";

		// gen_plantlist runs before jfreeplist. The rows are then read from jfplist, sorted by
		// site, site name, start date, contract, plant description and register.
		RunMultipuleSQL(new String[]{sql1,sql2});
		PopulateTable("select * from jfplist order by site_ref,site_name,date_started,contract,pdesc,pregister;");	
		System.out.println("Populate table done");
	}	
	
	public void PopulateTable(String query)
	{
		try
		{
	        new ConnectDB();
	        Statement stmt = ConnectDB.getConnection().createStatement();

            stmt.executeQuery(query);
            ResultSet rs = stmt.getResultSet();
            // One array is refilled for every row. When the old plant list is used, elements 26 to
            // 29 are never assigned and stay null in every row.
            Object [] columns = new Object[30];
			   		
            while (rs.next())
            {
                // Null text columns become a single space; other text values are trimmed, though
                // date_started, pregister and order_no are not trimmed.
                if (rs.getString("cust_name") != null) columns[0] = rs.getString("cust_name").trim(); else columns[0] =" ";		    
                if (rs.getString("cust_add1") != null) columns[1] = rs.getString("cust_add1").trim(); else columns[1] =" ";
			    if (rs.getString("cust_add2") != null) columns[2] = rs.getString("cust_add2").trim(); else columns[2] =" ";
			    if (rs.getString("cust_add3") != null) columns[3] = rs.getString("cust_add3").trim(); else columns[3] =" ";
			    if (rs.getString("cust_add4") != null) columns[4] = rs.getString("cust_add4").trim(); else columns[4] =" ";
			    columns[5] = new Integer(rs.getInt("cust_depot"));
			    if (rs.getString("cust_cod") != null) columns[6] = rs.getString("cust_cod").trim(); else columns[6] =" ";
			    if (rs.getString("depot_name") != null) columns[7] = rs.getString("depot_name").trim(); else columns[7]=" ";
			    if (rs.getString("depot_add1") != null) columns[8] = rs.getString("depot_add1").trim(); else columns[8]=" ";
			    if (rs.getString("depot_add2") != null) columns[9] = rs.getString("depot_add2").trim(); else columns[9] =" ";
			    if (rs.getString("depot_add3") != null) columns[10] = rs.getString("depot_add3").trim(); else columns[10] =" ";
			    if (rs.getString("depot_add4") != null) columns[11] = rs.getString("depot_add4").trim(); else columns[11] =" ";
			    if (rs.getString("depot_phone") != null) columns[12] = rs.getString("depot_phone").trim(); else columns[12] =" ";
			    if (rs.getString("depot_fax")!= null)	columns[13] = rs.getString("depot_fax").trim(); else columns[13] =" ";
			    // run_date comes from DCSUtils.getDescriptiveDate(), not from the query's run_date
			    // column.
			    columns[14] = DCSUtils.getDescriptiveDate().trim(); 
			    if (rs.getString("run_time")!= null)	columns[15] = rs.getString("run_time").trim(); else columns[15] = " "; 
			    columns[16] = new Integer(rs.getInt("site_ref"));
			    if (rs.getString("site_name")!= null) columns[17] = rs.getString("site_name").trim(); else columns[17] =" "; 
			    if (rs.getString("description")!= null) columns[18] = rs.getString("description").trim(); else columns[18] = " "; 
			    columns[19] = new Integer(rs.getInt("qty"));
			    if (rs.getString("date_started") != null) columns[20] = rs.getString("date_started"); else columns[20] = " ";		    
			    columns[21] = new Integer(rs.getInt("contract")); 
			    if (rs.getString("pdesc")!= null) columns[22] = rs.getString("pdesc").trim(); else columns[22] =" "; 
			    if (rs.getString("pregister") != null) columns[23] = rs.getString("pregister"); else columns[23] =" ";
			    // getDouble and getInt turn SQL NULL into 0. BigDecimal.valueOf takes the double's
			    // decimal form, so 0.1 stays 0.1.
			    columns[24] = java.math.BigDecimal.valueOf(rs.getDouble("weekly_rate"));
			    columns[25] = java.math.BigDecimal.valueOf(rs.getDouble("charge_to_date"));
			    
			    
			    // Only the new plant list reads weekly_charge, order_no and invchr_to_date, and
			    // computes RetHireSum.
			    if (this.useNewPlantlist == true)
			    {
			        columns[26] = java.math.BigDecimal.valueOf(rs.getDouble("weekly_charge"));
			        
			        if (rs.getString("order_no") != null) columns[27] = rs.getString("order_no"); else columns[27] = " ";
			        			        
			        columns[28] = java.math.BigDecimal.valueOf(rs.getDouble("invchr_to_date"));
			        // RetHireSum adds the two amounts as decimals, so 120.50 + 30.25 gives 150.75.
			        columns[29] = java.math.BigDecimal.valueOf(rs.getDouble("charge_to_date")).add(java.math.BigDecimal.valueOf(rs.getDouble("invchr_to_date")));
			    }			  
			
				jfPlistModel.addRow(columns);	
			}
			DCSUtils.killResultSet(rs);
			rs = null;
		}
		catch (SQLException sqle)
		{
			throw new JDataRuntimeException("Error in 'rptPlantList.PopulateTable'", sqle);
		}
	}	

    public void GenerateCSVReport(String ls_CSVFileName)
    {
        // The inherited field is set first because generateCommaSeparatedReport takes no file name
        // argument.
        this.ls_CSVFileName = ls_CSVFileName;
        generateCommaSeparatedReport();
    }
    
    public void GenerateXSLReport(String xslFileName)
    {
        // No Excel file is produced when the model has no rows.
        if (jfPlistModel.getRowCount() == 0)
        {
            return;
        }
        
        // rptPlantListXSL gets the loaded model directly rather than the report layout.
        rptPlantListXSL poList = new rptPlantListXSL();
        poList.generateXSLReport(xslFileName, jfPlistModel);      
    }		

    public void CustomerListpreviewPDF(int width, int height)
    {
		// An empty model opens no preview.
		if (jfPlistModel.getRowCount() == 0)
		{
		    return;		
		}
	    
	    super.previewPDF(width, height);
    }
    
    public void savePDF(String fileName)
    {
		// An empty model writes no PDF file.
		if (jfPlistModel.getRowCount() == 0)
		{
		    return;		
		}
		
		super.savePDF(fileName);        
    }
	
	public static void main (String [] args)
	{
		// The configuration must be loaded before the constructor reads UseOldPlantlist, and the
		// connection must be opened before the procedures run.
		Configuration.create("config.ini");
		DBConnection.newConnection("samhire");
		
		rptPlantList list = new rptPlantList(1, "MC 0013");
		Helper.displayTable(list.getTableModel());		
		list.previewPDF();	
	}	
}
