/*
 * Record of the rpt_distribution table that owns a queue of detail rows. Saving writes the row,
 * stores a body longer than 255 characters through a stored procedure, and then writes the queued
 * details under this distribution's key. Update replaces all existing detail rows with the queued
 * ones.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ReportDistribution extends DBTable {
	
	private List	mobj_RptDistDetail = new Vector();
	/**
	 * The body as last loaded, or "Undefined" for a new record. It is what gets written into the
	 * row when the real body is too long.
	 */
	private String originalBodyText = new String("Undefined");
	private String newBodyText = null;
	private boolean longBodyText = false;

	public ReportDistribution(){
		super();
		setDefaults();
	}

	public ReportDistribution(HashMap hash) throws DCException {
		super(hash);	
		originalBodyText = getString("body");
	}
	
	protected void setTableName() {
		tableName = "rpt_distribution";
	}
	
	/**
	 * A new record starts with nsuk 0, as ReportsContact does.
	 */
	private void setDefaults() {
		setInteger("nsuk",0);
	}
	
	public String getSubject(){
		if (getColumn("subject")!=null)
			return (getString("subject"));
		else 
			return "";
	}	

	public String getBody(){
		if (getColumn("body")!=null)
			return (getString("body"));
		else 
			return "";
	}	

	/**
	 * Details are only queued here and reach the database on insert or update.
	 */
	public void AddDistributionDetail(ReportDistributionDetail RptDistDetail){
		mobj_RptDistDetail.add(RptDistDetail);
	}
	
	public int getDistDetailListCount(){
		return mobj_RptDistDetail.size();
	}
	
	public void insert() throws DCException {
		
		/* saving long text to seperate table, truncating during insert */
		longBodyText = false;
		// For example, a 300-character body is over 255, so the row is written with
		// originalBodyText and the full 300 characters go to updateBodyText. Afterwards this
		// object's body holds originalBodyText.
		if(getString("body").length() > 255){
			newBodyText = new String(getString("body")); 
			setString("body",originalBodyText);
			longBodyText = true;
		}
		
		try{
			super.insert();
			// The new key is read right after the insert, and both the long body call and each
			// queued detail are tied to it.
			int iSerial = getSerial();
			if(longBodyText){
				PreparedStatement st;
				String SqlStr="{call updateBodyText(?,?)}";
				st = ConnectDB.getConnection().prepareStatement(SqlStr);
				st.setString(1, newBodyText);
				st.setInt(2, iSerial);
				st.executeUpdate();
				st.close();
			}
			for(int i=0;i<mobj_RptDistDetail.size();i++){
				ReportDistributionDetail mDistributionDetail = new ReportDistributionDetail();
				mDistributionDetail = (ReportDistributionDetail) mobj_RptDistDetail.get(i);
				mDistributionDetail.setInteger("distribution", iSerial);
				mDistributionDetail.insert();
			}
		}catch (DCException e){
			throw e;
		} catch (SQLException ex){
			// An SQLException from the body procedure is only printed. Since the detail inserts
			// follow in the same block, they are skipped too.
			System.out.println(ex.getMessage());
		}
	}
	
	public void update() throws DCException {
		
		/* saving long text to seperate table, truncating during update */
		longBodyText = false;
		if(getString("body").length() > 255){
			newBodyText = new String(getString("body")); 
			setString("body",originalBodyText);
			longBodyText = true;
		}
		
		try{
			super.update();
			if(longBodyText){
				PreparedStatement st;
				String SqlStr="{call updateBodyText(?,?)}";
				st = ConnectDB.getConnection().prepareStatement(SqlStr);
				st.setString(1, newBodyText);
				// Update keys the long body by the existing nsuk, whereas insert uses the new
				// serial.
				st.setInt(2, getInt("nsuk"));
				st.executeUpdate();
				st.close();
			}
			// We now need to delete all Rpt_Dist_Detail with distribution = this nsuk
			try {
				// All existing detail rows for this distribution are deleted, and only the queued
				// list is written back. So the queue must hold the full set of recipients, or the
				// rest are lost.
				String sqlQry = "Delete from rpt_dist_detail where distribution = " + this.getInt("nsuk");
				System.out.println(sqlQry);
				new ConnectDB();
				Statement s = ConnectDB.getConnection().createStatement();
				s.executeUpdate(sqlQry);
				s.close();
			}
			catch (SQLException ex) {
				DCException dcEx = new DCException (ex.getErrorCode(), ex.getMessage());
				dcEx.setMethodName("update");
				throw dcEx;
			}
			for(int i=0;i<mobj_RptDistDetail.size();i++){
				ReportDistributionDetail mDistributionDetail = new ReportDistributionDetail();
				mDistributionDetail = (ReportDistributionDetail) mobj_RptDistDetail.get(i);
				mDistributionDetail.setInteger("distribution", getInt("nsuk"));
				mDistributionDetail.insert();
			}
		}catch (DCException e){
			throw e;
		} catch (SQLException ex){
			System.out.println("Error updating long text");
		}
	}
}
