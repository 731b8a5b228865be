/*
 * Builds a table model of one customer's site hire history at one depot and hands it to the
 * inherited report code for PDF or CSV output, or to rptPlantListXSL for a spreadsheet. The
 * two-argument constructor defines 23 named columns and runs three queries: depot details,
 * customer details, then the hire rows. Each hire row becomes one model row that repeats the
 * customer and depot details. It then sets the XML layout file and the model. The spreadsheet and
 * PDF methods do nothing when the model has no rows. RunMultipuleSQL and JFreePlist execute stored
 * procedures on the shared connection and do not touch the model.
 */
package ie.galrirel.hire;

import org.jfree.report.JFreeReport;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Site hire analysis report for a customer at a depot.
 */
public class rptSiteAnalysis extends DCSReportJfree8
{

	/** The report that is being generated. */
	protected JFreeReport report;

	/**
	 * Column order set by CreateTables is what both the rowData indexes in PopulateTable and
	 * rptPlantListXSL's numeric column reads depend on.
	 */
	private DCSTableModel siteAnalysisModel = new DCSTableModel();
	/**
	 * Creates a new blank report.
	 */
	public rptSiteAnalysis()
	{
		// This constructor only defines columns; no rows, layout file or table model are set.
		CreateTables();
	}

	public rptSiteAnalysis(int pi_depotCodin,String as_CustomerCode)
	{
		// Columns must exist before PopulateTable adds rows, and the model is handed over only
		// once it is filled.
		CreateTables();
		PopulateTable(pi_depotCodin, as_CustomerCode);
		// The property value is prefixed with "/", so the default gives "/SiteAnalysis.xml".
		setXMLFile("/" + DCSProperties.getStringProperty("SiteAnalysisXML","SiteAnalysis.xml"));
		setTableModel(siteAnalysisModel);
	} 

	private void CreateTables()
	{
		// Defines 23 columns with indexes 0 to 22; moving one shifts every index that
		// PopulateTable and rptPlantListXSL use.
		siteAnalysisModel.addColumn("cust_name");
		siteAnalysisModel.addColumn("cust_add1");
		siteAnalysisModel.addColumn("cust_add2");
		siteAnalysisModel.addColumn("cust_add3");
		siteAnalysisModel.addColumn("cust_add4");
		siteAnalysisModel.addColumn("cust_depot");
		siteAnalysisModel.addColumn("cust_cod");
		siteAnalysisModel.addColumn("depot_name");
		siteAnalysisModel.addColumn("depot_add1");
		siteAnalysisModel.addColumn("depot_add2");
		siteAnalysisModel.addColumn("depot_add3");
		siteAnalysisModel.addColumn("depot_add4");
		siteAnalysisModel.addColumn("depot_phone");
		siteAnalysisModel.addColumn("depot_fax");
		siteAnalysisModel.addColumn("run_date");
		siteAnalysisModel.addColumn("run_time");
		siteAnalysisModel.addColumn("site_ref");
		siteAnalysisModel.addColumn("site_name");
		siteAnalysisModel.addColumn("description");
		siteAnalysisModel.addColumn("pdesc");
		siteAnalysisModel.addColumn("period");
		siteAnalysisModel.addColumn("dayes");
		siteAnalysisModel.addColumn("goods");
	}

	/**
	 * Statements run in array order on one Statement. The first SQLException stops the rest and
	 * is rethrown unchecked.
	 */
	public void RunMultipuleSQL(String[] as_str)
	{
		ConnectDB db = new ConnectDB();
		try (Statement statement = ConnectDB.getConnection().createStatement())
		{
				for(int li_count=0;li_count<as_str.length;li_count++)
				{
					// Only the Statement is closed by the try-with-resources; the connection from
					// ConnectDB.getConnection stays open.
					statement.executeQuery(as_str[li_count]);
					System.out.println(as_str[li_count]);
				}
		} catch (SQLException e)
		{ throw new JDataRuntimeException("Error in 'rptSiteAnalysis.RunMultipuleSQL'", e); }
	}
	/**
	 * Runs gen_plantlist for the depot and customer, then jfreeplist, in that order on one
	 * Statement. The customer code must be non-null; it is trimmed before quoting, so " O'B "
	 * becomes 'O''B'.
	 */
	public void JFreePlist(int pi_depotCode,String as_CustCode)
	{
		// quotes in the customer code are doubled so it stays inside the SQL literal
		String as_str[] = {"execute procedure gen_plantlist("+pi_depotCode+",'"+ as_CustCode.trim().replace("'", "''")+"');",
									"execute procedure jfreeplist();"}; 
			RunMultipuleSQL(as_str);
	}

	/**
	 * An SQLException in any of the three lookups is rethrown unchecked. If the depot or customer
	 * query finds no row, its values stay null, yet data rows are still built. If several rows
	 * match, the last one wins.
	 */
	public void PopulateTable(int pi_depotCode,String ai_CustCode)
	{

		Statement statement;
		PreparedStatement preparedStatement;
		ResultSet result;
		// Slots follow the query's column order; a null column becomes a single space, and values
		// are trimmed.
		Object depInfo[]=new Object[7];

		try
		{
			ConnectDB db = new ConnectDB();	
			statement = ConnectDB.getConnection().createStatement();
			statement.executeQuery("select descr,add1,add2,add3,add4,phone,fax from depot where cod = " + pi_depotCode + " ");
			result = statement.getResultSet();

			while(result.next())
			{
				if(result.getString("descr")!=null)depInfo[0]=result.getString("descr").trim();
				else depInfo[0]=" ";
				if(result.getString("add1")!=null)depInfo[1]=result.getString("add1").trim();
				else depInfo[1]=" ";
				if(result.getString("add2")!=null)depInfo[2]=result.getString("add2").trim();
				else depInfo[2]=" ";
				if(result.getString("add3")!=null)depInfo[3]=result.getString("add3").trim();
				else depInfo[3]=" ";
				if(result.getString("add4")!=null)depInfo[4]=result.getString("add4").trim();
				else depInfo[4]=" ";
				if(result.getString("phone")!=null)depInfo[5]=result.getString("phone").trim();
				else depInfo[5]=" ";
				if(result.getString("fax")!=null)depInfo[6]=result.getString("fax").trim();
				else depInfo[6]=" ";
			}
			DCSUtils.killResultSet(result);
			result  = null;

			}catch(SQLException e){ throw new JDataRuntimeException("Error in 'rptSiteAnalysis.PopulateTable , depot table'", e); }

		Object customerInfo[]=new Object[5];

		try
		{
			ConnectDB db = new ConnectDB();	
			// The depot code is an int concatenated into the SQL, while the trimmed customer code
			// is bound as a parameter.
			preparedStatement = ConnectDB.getConnection().prepareStatement("select nam,add1,add2,add3,add4 from cust where depot = " + pi_depotCode + " " +
															"and cod = ? ");
			preparedStatement.setString(1, ai_CustCode.trim());
			result = preparedStatement.executeQuery();
			while(result.next())
			{
				if(result.getString("nam")!=null) customerInfo[0]=result.getString("nam").trim();
				else customerInfo[0]=" ";				

				if(result.getString("add1")!=null)customerInfo[1]=result.getString("add1").trim();
				else customerInfo[1]=" ";				
				if(result.getString("add2")!=null)customerInfo[2]=result.getString("add2").trim();
				else customerInfo[2]=" ";				
				if(result.getString("add3")!=null)customerInfo[3]=result.getString("add3").trim();
				else customerInfo[3]=" ";				
				if(result.getString("add4")!=null)customerInfo[4]=result.getString("add4").trim();
				else customerInfo[4]=" ";				
			}
			DCSUtils.killResultSet(result);
			result  = null;

		}catch(SQLException e){ throw new JDataRuntimeException("Error in 'rptSiteAnalysis.PopulateTable , Cust table'", e); }


		try
		{
			ConnectDB db = new ConnectDB();

			// Ordering by site_ref keeps each site's rows together, which lets rptPlantListXSL
			// print one heading per site.
			String lastQueryExecuted= " select a.site site_ref,a.period period,a.pdesc pdesc,a.dayes dayes,a.goods goods, " +
									" b.description site_name,c.desc1 desc1,c.desc2 desc2 from siteha a,custsite b,pdesc c " +
									" where b.site = a.site " +
									" and a.depot = " + pi_depotCode + " and a.cod = ? " +
									" and c.cod = a.pdesc " +							
									" and b.depot = a.depot " +
									" and b.cust = a.cod " +
									" order by site_ref,period,pdesc ";

			System.out.println(lastQueryExecuted);
			preparedStatement = ConnectDB.getConnection().prepareStatement(lastQueryExecuted);
			preparedStatement.setString(1, ai_CustCode.trim());
			result = preparedStatement.executeQuery();
			System.out.println("Executed query");
			System.out.println("Recieved result");

			// One array is overwritten for every result row; only slots 0 to 22 are filled,
			// matching the 23 columns.
			Object rowData[]= new Object[28];
			while(result.next())
			{
				rowData[0] = customerInfo[0];
				rowData[1] = customerInfo[1];
				rowData[2] = customerInfo[2];
				rowData[3] = customerInfo[3];
				rowData[4] = customerInfo[4];
				// Stored as an Integer, so the spreadsheet account cell reads, for example, "1 /
				// C01".
				rowData[5] = new Integer(pi_depotCode);

				if(ai_CustCode.trim() != null) rowData[6] = ai_CustCode.trim(); 
				else rowData[6] = " ";


				rowData[7] = depInfo[0];
				rowData[8] = depInfo[1];
				rowData[9] = depInfo[2];
				rowData[10] = depInfo[3];
				rowData[11] = depInfo[4];
				rowData[12] = depInfo[5];
				rowData[13] = depInfo[6];

				// Run date comes from DCSUtils.getDescriptiveDate, while run_time is a single
				// space.
				rowData[14] = DCSUtils.getDescriptiveDate().trim();
				rowData[15] = " ";

				// Stored as an Integer; rptPlantListXSL parses its text back to an int to detect a
				// change of site.
				rowData[16] = new Integer(result.getInt("site_ref"));
		
				if( result.getString("site_name") != null) rowData[17] = result.getString("site_name").trim();
				else rowData[17] = " ";

			 	if(result.getString("desc1")!=null)
				{
					// Joins desc1 and desc2 with a space, so "Mini" and "Digger" give "Mini
					// Digger". If desc1 is null the cell is a single space, whatever desc2 holds.
					String descripton = result.getString("desc1").trim();

					if( result.getString("desc2") != null) descripton = descripton + " " + result.getString("desc2").trim();

					rowData[18] = descripton;
					descripton=null;

				} else rowData[18] = " ";


				if( result.getString("pdesc") != null ) rowData[19] = result.getString("pdesc").trim();
				else rowData[19] = " ";

				// Converts the SQL date to a java.util.Date through its millisecond value.
				rowData[20]  = new java.util.Date( result.getDate("period").getTime());
				rowData[21]  = new Integer(result.getInt("dayes"));
				// BigDecimal.valueOf uses the double's string form, so 12.5 is stored as 12.5.
				rowData[22]  = BigDecimal.valueOf(result.getDouble("goods"));

				siteAnalysisModel.addRow(rowData);

			}
			DCSUtils.killResultSet(result);
			result  = null;



		}catch(SQLException e){ throw new JDataRuntimeException("Error in 'rptSiteAnalysis.PopulateTable'", e); }

		customerInfo  = null;
		depInfo  = null;
	}
	public void GenerateCSVReport(String as_FileName)
	{
		// Sets the inherited CSV file name, which generateCommaSeparatedReport reads; there is no
		// empty-model check here.
		this.ls_CSVFileName = as_FileName;
		this.generateCommaSeparatedReport();
	}
	public void GenerateXSLReport(String as_FileName)
	{
		// With no rows, no file is written at all, so rptPlantListXSL's empty-file branch is not
		// reached from here.
		if( siteAnalysisModel.getRowCount() != 0)
		{
			rptPlantListXSL xls = new rptPlantListXSL();
				xls.generateXSLReport(as_FileName,siteAnalysisModel);
		}
	}
	public void CustomerListpreviewPDF( int max_x, int max_y )
	{
		// Passes the window dimensions on unchanged; with no rows, nothing is shown.
		if( siteAnalysisModel.getRowCount() != 0) super.previewPDF(max_x, max_y);
	}


	public void savePDF(String ls_path)
	{
		if (siteAnalysisModel.getRowCount() != 0)
			super.savePDF(ls_path);
	}

	public static void main(String arg[])
	{
		// Sample run for depot 1: previews, then saves a PDF to a fixed path.
		rptSiteAnalysis rs = new rptSiteAnalysis(1,"PEL0311");
		rs.previewPDF(750, 620); 
		rs.savePDF("C:/dcs-java/spooler/looooop.pdf");		
	}

}
