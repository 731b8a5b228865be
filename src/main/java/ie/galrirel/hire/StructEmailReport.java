/*
 * Holds the settings of one email report in plain fields, each with a getter and setter pair and
 * no checks or other logic. A new instance starts with single-customer selection, print preview
 * on, automatic run off and its own empty customer list. The depot, report, account code, subject
 * and body stay zero or null until they are set.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DCSListModel;

/**
 *  This class stores the settings of an email report.
 */
public class StructEmailReport
{
	private boolean mSingleCustomer = true;// Single or multiple customer selection.
	private boolean mPrintPreview = true;
	private boolean mAutomaticRun = false;//True when this is an auto run.
	private int mDepot;
	private String mAccountCode;
	private int mReport;
	private String mEmailSubject;
	private String mEmailBody;
	private DCSListModel mCustomerList = new DCSListModel();
	
	
	//--------------------------------------------
	public void setSingleCustomer(boolean pSingle){mSingleCustomer = pSingle;}
	public boolean getSingleCustomer(){return mSingleCustomer;}
	
	public void setPrintPreview(boolean pPrintPreview){mPrintPreview = pPrintPreview;}
	public boolean getPrintPreview(){return mPrintPreview;}
	
	public void setAutomaticRun(boolean pAutorun){mAutomaticRun = pAutorun;}
	public boolean getAutomaticRun(){return mAutomaticRun;}
	
	public void setReport(int pReport){mReport = pReport;}
	public int getReport(){return mReport;}
	
	public void setDepot(int pDepot){mDepot = pDepot;}
	public int getDepot(){return mDepot;}
	
	public void setAccountCode(String pAccountCode){mAccountCode = pAccountCode;}
	public String getAccountCode(){return mAccountCode;}
	
	public void setEmailSubject(String pEmailSubject){mEmailSubject = pEmailSubject;}
	public String getEmailSubject(){return mEmailSubject;}
	
	public void setEmailBody(String pEmailBody){mEmailBody = pEmailBody;}
	public String getEmailBody(){return mEmailBody;}
	
	/**
	 * Stores the given list reference rather than a copy, and accepts null, in which case the
	 * getter then returns null.
	 */
	public void setCustomerList(DCSListModel pCustomerList){mCustomerList = pCustomerList;}
	public DCSListModel getCustomerList(){return mCustomerList;}
		
}//End class
