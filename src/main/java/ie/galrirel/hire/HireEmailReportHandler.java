/*
 * Builds hire report files for one customer or a list of customers, and can archive and email
 * them. A caller hands over a StructEmailReport with setMyStruct, then calls
 * GeneratePlantListReport, EmailToList or EmailToUsers. The report code picks the outputs: 1 is
 * the plant list, 2 is the site analysis and 3 is both, each as a PDF and an XLS in the spool
 * directory. The distribution record for report, depot and account decides whether the files are
 * archived and who receives them. Writing and emailing find the same files because both rebuild
 * the spool names from the same stored timestamp.
 */
package ie.galrirel.hire;

import com.enterprisedt.net.ftp.FTPException;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperFiles;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSArchive;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSListModel;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.IniFileLoad;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class HireEmailReportHandler {
    
    private Logger log  = Logger.getLogger("JData");
    
	private ie.galrirel.common.DCSTableModel mReportDistributionDetails 	= new DCSTableModel();
	private rptPlantList				mPlantListReport;
	private rptSiteAnalysis				mSiteAnalysis;
	private rptPlantList				mInvoiceSummary;
	private DCSProperties				mProps;
	private String 						mSpoolDirectory;
	private IniFileLoad					inifile;
	private String 						mFilename;
	private String						mFilenameExtension;
	private String						mFilenameSA;
	private StructEmailReport			mEmailStruct;
	private DCSJavaMail 				JMail;
	private String						mMailHost;
	private String						mLocalEmailAddress;
	private SimpleDateFormat			mobj_Format;
	/**
	 * Captured once, when the handler is built, so every file name this instance builds carries
	 * the same timestamp and EmailToUsers can rebuild the names that SingleCustomerReport wrote.
	 */
	private Date						mobj_Date;
	/**
	 * Only a report-1 run whose PDF exists on disk sets this true. Reports 2 and 3 leave it false.
	 */
	private boolean 						filesCreated;

	public HireEmailReportHandler() {
		filesCreated = false;
		LoadProperties();
	}
	
	/**
	 * Sets the fixed spool path, the timestamp format and the mail settings. The mail host and
	 * sender come from DCSJavaMail and may be null, in which case EmailToUsers throws.
	 */
	private void LoadProperties(){
		HashMap mHash = new HashMap();
		mSpoolDirectory		= "C:/dcs-java/EmailSpool";
		mEmailStruct		= null;
		mobj_Format 		= new java.text.SimpleDateFormat("yyMMddkkmmss");
		mobj_Date 			= new java.util.Date();
		// Spool path, a slash, then the timestamp as two-digit year, month, day, hour (kk, 1 to
		// 24), minute and second. The report methods extend this base name later.
		mFilename 			= mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim();
		mMailHost			= DCSJavaMail.getHostIPAddress();
		mLocalEmailAddress  = DCSJavaMail.getFromEmail();
	}

	/**
	 * Must be called before GeneratePlantListReport, EmailToList or EmailToUsers.
	 * GeneratePlantListReport and EmailToList read the struct without a null check, and
	 * EmailToUsers returns at once without it.
	 */
	public void setMyStruct(StructEmailReport mStruct){
		this.mEmailStruct = mStruct;
	}

	public boolean plantlistFilesCreated(){
		return filesCreated;
	}
	
	/**
	 * Single-customer mode takes depot and account from the struct. Otherwise each customer list
	 * entry goes through the same single-customer path in turn.
	 */
	public void GeneratePlantListReport(){
        if(mEmailStruct.getSingleCustomer())
    		SingleCustomerReport(mEmailStruct.getDepot(), mEmailStruct.getAccountCode());    	
        else
        	CustomerListReport(mEmailStruct.getCustomerList());
       }
        	
	/**
	 * Report 1 writes the plant list as PDF and XLS, report 2 writes the site analysis as PDF and
	 * XLS, and report 3 writes both. Any other value writes nothing but still runs the archive and
	 * email steps.
	 */
	private void SingleCustomerReport(int iDepot, String sACod){
		// Reset so that a failed or non-plant-list run in a customer list loop does not report
		// files left by an earlier customer.
		filesCreated = false;
		
		switch(mEmailStruct.getReport()){
			case 1:	mPlantListReport = new rptPlantList(iDepot ,sACod);
					mFilenameExtension = "_Plantlist";
					// For example, depot 3 and account "AB1 " give the spool path plus
					// "/<stamp>_3_AB1_Plantlist", and ".pdf" and ".xls" are appended at save time.
					mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + iDepot + "_" + sACod.trim() + mFilenameExtension;
					System.out.println("["+mFilename+"]");
					mPlantListReport.savePDF(mFilename+".pdf");
					mPlantListReport.GenerateXSLReport(mFilename+".xls");
					// Stop here if the PDF was not written
					if (!HelperFiles.fileExists(mFilename + ".pdf")) {
						filesCreated = false;
						return;
					}
					filesCreated = true;
					
					// Written back because the archive and email steps read depot and account from
					// the struct rather than from the parameters.
					mEmailStruct.setDepot(iDepot);
					mEmailStruct.setAccountCode(sACod);
					// The inner else branch is only reached when this runs for each entry of a
					// customer list.
					if (mEmailStruct.getPrintPreview())
						if(mEmailStruct.getSingleCustomer())
							mPlantListReport.previewPDFDialog(750, 680);
						else
							mPlantListReport.CustomerListpreviewPDF(750, 680);
					break;
			case 2: mSiteAnalysis = new rptSiteAnalysis(iDepot, sACod);
					mFilenameExtension = "_SiteAnalysis";
					mFilenameSA = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + iDepot + "_" + sACod.trim() + mFilenameExtension;
					System.out.println(mFilenameSA);
					mSiteAnalysis.savePDF(mFilenameSA+".pdf");
					mSiteAnalysis.GenerateXSLReport(mFilenameSA+".xls");
					mEmailStruct.setDepot(iDepot);
					mEmailStruct.setAccountCode(sACod);
					if (mEmailStruct.getPrintPreview())
						if(mEmailStruct.getSingleCustomer())
							mSiteAnalysis.previewPDF(750, 680);
						else
							mSiteAnalysis.CustomerListpreviewPDF(750, 680);
					break;
			case 3:	mPlantListReport = new rptPlantList(iDepot ,sACod);
					mFilenameExtension = "_Plantlist";
					mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + iDepot + "_" + sACod.trim() + mFilenameExtension;
					System.out.println(mFilename);
					mPlantListReport.savePDF(mFilename+".pdf");
					mPlantListReport.GenerateXSLReport(mFilename+".xls");
					mSiteAnalysis = new rptSiteAnalysis(iDepot, sACod);
					mFilenameExtension = "_SiteAnalysis";
					mFilenameSA = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + iDepot + "_" + sACod.trim() + mFilenameExtension;
					System.out.println(mFilenameSA);
					mSiteAnalysis.savePDF(mFilenameSA+".pdf");
					mSiteAnalysis.GenerateXSLReport(mFilenameSA+".xls");
					mEmailStruct.setDepot(iDepot);
					mEmailStruct.setAccountCode(sACod);
					if (mEmailStruct.getPrintPreview())
						if(mEmailStruct.getSingleCustomer()){
							mPlantListReport.previewPDF(750, 680);
							mSiteAnalysis.previewPDF(750, 680);
						}
						else{
							mPlantListReport.CustomerListpreviewPDF(750, 680);
							mSiteAnalysis.CustomerListpreviewPDF(750, 680);
						}
					break;
		}

	// Archive the generated files if the distribution type is "A"
	HashMap mHash = new HashMap();
	// The distribution record is looked up by report code, depot and account. EmailToUsers uses
	// the same three keys.
	mHash.put("report",new Integer(mEmailStruct.getReport()));
	mHash.put("depot",new Integer(mEmailStruct.getDepot()));
	mHash.put("cod",mEmailStruct.getAccountCode());
	HireReportDistribution mReturnStruct = new HireReportDistribution();
	try {		
		mReturnStruct= new HireReportDistribution(mHash);
	}
	catch (DCException e) {
		// A failed lookup leaves the empty record from the line above, so the archive check uses
		// that record instead.
		System.out.println("SingleCustomer : Archive it ?");
	}
	if("A".equals(mReturnStruct.getString("typ")))
		ArchiveFile(mEmailStruct.getDepot(), mEmailStruct.getAccountCode());
					
	mReturnStruct = null;
	// Emailing happens here only for automatic runs. Interactive callers use EmailToUsers or
	// EmailToList themselves.
	if (mEmailStruct.getAutomaticRun())
		EmailToUsers();

	mPlantListReport = null;
	}
	
    /**
     * Each entry is read as "depot/account". Tokens are taken in pairs, so an entry with several
     * slashes produces several reports. A depot that is not numeric throws NumberFormatException.
     */
    private void CustomerListReport(DCSListModel lstCustomers){
	    
    	String sListItem;	
	    for (int i=0; i< lstCustomers.size(); i++){
		    sListItem = (String) lstCustomers.get(i);
		    StringTokenizer st = new StringTokenizer(sListItem, "/");
		    while (st.hasMoreTokens()) {
		    	SingleCustomerReport(new Integer(st.nextToken()).intValue(), st.nextToken());
		    }
	    }
    }
    
    /**
     * Emails each customer list entry using files already in the spool directory. A failure on one
     * account is recorded and the loop moves on, and all failed "depot/account" pairs are shown
     * together in one message box at the end.
     */
    public void EmailToList(){
        
    	DCSListModel lstCustomers = mEmailStruct.getCustomerList();
    	String sListItem;	
    	String sFailures = "";
	    
    	for (int i=0; i< lstCustomers.size(); i++){
		    sListItem = (String) lstCustomers.get(i);
		    StringTokenizer st = new StringTokenizer(sListItem, "/");
		    while (st.hasMoreTokens()) {
		    	// The depot and account are set on the shared struct because EmailToUsers reads
		    	// them from there to rebuild the file names and look up recipients.
		    	mEmailStruct.setDepot((new Integer(st.nextToken()).intValue()));
		    	mEmailStruct.setAccountCode(st.nextToken());
		    	
		    	try{
		    		EmailToUsers();
		    	} catch (Exception e){
		    		// This catches any exception from EmailToUsers, including the missing mail
		    		// host or sender error, so each account would then be listed as failed.
		    		sFailures += mEmailStruct.getDepot() + "/" + mEmailStruct.getAccountCode() + "\n";
		    	}
		    }
	    }
	    if(sFailures.trim().length()>0){
	    	Helper.msgBoxI(null, "The following accounts failed to have reports\n" +
	    					"emailed, due to lack of information for those accounts.\n\n" +
	    					sFailures, "Reports" );
	    }
        
    }
	
	/**
	 * Sends one email for the depot and account currently in the struct. It rebuilds the file
	 * names, loads the distribution record and its detail rows, adds the recipients and
	 * attachments, and then sends.
	 */
	public void EmailToUsers(){
		if(mEmailStruct==null) return;
		if ((mMailHost==null)||(mLocalEmailAddress==null))
			throw new JDataRuntimeException("From address or Mail Host IP address not set up.");
		// Both names are rebuilt the same way as in SingleCustomerReport, so the attachments point
		// at files written earlier by this instance. mFilenameExtension is left as
		// "_SiteAnalysis".
		mFilenameExtension = "_Plantlist";
		mFilename = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + mEmailStruct.getDepot() + "_" + mEmailStruct.getAccountCode().trim() + mFilenameExtension;
		mFilenameExtension = "_SiteAnalysis";
		mFilenameSA = mSpoolDirectory.trim() + "/" + mobj_Format.format(mobj_Date).toString().trim() + "_" + mEmailStruct.getDepot() + "_" + mEmailStruct.getAccountCode().trim() + mFilenameExtension;
		
		HashMap mHash = new HashMap();
		mHash.put("report",new Integer(mEmailStruct.getReport()));
		mHash.put("depot",new Integer(mEmailStruct.getDepot()));
		mHash.put("cod",mEmailStruct.getAccountCode());
		HireReportDistribution mReturnStruct = new HireReportDistribution();
		
		try {
			mReturnStruct= new HireReportDistribution(mHash);
		}
		catch (DCException e) {
			System.out.println("HireEmailReportHandler : EmailToUsers");
			e.handleException();
			// When the distribution record cannot be loaded, the exception's own handler runs and
			// nothing is sent. EmailToList does not count this as a failure.
			return;
		}

		// 1. Load Report Distribution.
		// 2. Load Report Distribution Detail.
		List ReportDistributionDetailList = HireReportDistribution.getReportDistributionDetailList(mReturnStruct.getInt("nsuk"));
		
		// In here loop thru report distribution list.
		boolean 				pdf;
		boolean 				xsl;
		
		JMail = new DCSJavaMail(mMailHost);
		JMail.setFrom(mLocalEmailAddress);
		JMail.setSenderID(mLocalEmailAddress);
		// A single customer uses the subject and body typed into the struct. List runs use the
		// text stored on the distribution record.
		if(mEmailStruct.getSingleCustomer()){
			JMail.setSubject(mEmailStruct.getEmailSubject());
			JMail.setText(mEmailStruct.getEmailBody());
		}else{
			JMail.setSubject(mReturnStruct.getString("subject"));
			JMail.setText(mReturnStruct.getString("body"));
		}
		// These flags make sure each file type is attached only once, even when several detail
		// rows ask for it.
		pdf = false;
		xsl = false;
		for(int i=0;i<ReportDistributionDetailList.size();i++){
			HireReportDistributionDetail mDetail = (HireReportDistributionDetail) ReportDistributionDetailList.get(i);
			// 1 is To, 2 is Cc, 3 is Bcc. Other types add no address but can still trigger
			// attachments.
			switch(mDetail.getInt("recipient_typ")){
				case 1: 
						JMail.addTo(mDetail.getString("email"));
						break;
				case 2: 
						JMail.addCc(mDetail.getString("email"));
						break;
				case 3: 
						JMail.addBcc(mDetail.getString("email"));
						break;
			}
			// A request from any recipient row attaches the file for the whole email. For report
			// 3, one "Y" attaches both PDFs.
			if ((mDetail.getString("pdf").equals("Y"))&&(pdf==false)){
				pdf = true;
				switch(mEmailStruct.getReport()){
					case 1: 
							JMail.addAttachment(mFilename+".pdf");
							break;
					case 2:
							JMail.addAttachment(mFilenameSA+".pdf");
							break;
					case 3:
							JMail.addAttachment(mFilename+".pdf");
							JMail.addAttachment(mFilenameSA+".pdf");
							break;
				}
			}
			if ((mDetail.getString("xsl").equals("Y"))&&(xsl==false)) {
				xsl = true;
				switch(mEmailStruct.getReport()){
					case 1:
							JMail.addAttachment(mFilename+".xls");
							break;
					case 2:
							JMail.addAttachment(mFilenameSA+".xls");
							break;
					case 3:
							JMail.addAttachment(mFilename+".xls");
							JMail.addAttachment(mFilenameSA+".xls");
							break;
				}
			}
		}
		try {
		    
		    JMail.sendMail();
    	}
    	catch ( Exception e ) {
    		// Any send failure is rethrown unchecked, which EmailToList records as a failed
    		// account.
    		throw new JDataRuntimeException("Error To Users", e);
    	}
		
		JMail = null;
	}
	
	/**
	 * Files go under the DCSArchive location in a depot/account folder: the plant list PDF for
	 * reports 1 and 3, and the site analysis PDF, when it was written, for reports 2 and 3. IO and
	 * FTP failures are rethrown unchecked.
	 */
	private void ArchiveFile(int depot, String accountCode){
		try{
			switch(mEmailStruct.getReport()){
				// The plant list PDF is archived without first checking that it exists, unlike the
				// site analysis PDF below.
				case 1: new DCSArchive(DCSProperties.getStringProperty("DCSArchive"), depot + "/" +  accountCode.trim(), mFilename+".pdf");
						System.out.println("Archived ["+mFilename+".pdf]");
						break;
				case 2: if(HelperFiles.fileExists(mFilenameSA+".pdf")){
							new DCSArchive(DCSProperties.getStringProperty("DCSArchive"), depot + "/" +  accountCode.trim(), mFilenameSA+".pdf");
							System.out.println("Archived ["+mFilenameSA+".pdf]");
						}
						break;
				case 3: new DCSArchive(DCSProperties.getStringProperty("DCSArchive"), depot + "/" +  accountCode.trim(), mFilename+".pdf");
						System.out.println("Archived ["+mFilename+".pdf]");
						if(HelperFiles.fileExists(mFilenameSA+".pdf")){
							new DCSArchive(DCSProperties.getStringProperty("DCSArchive"), depot + "/" +  accountCode.trim(), mFilenameSA+".pdf");
							System.out.println("Archived ["+mFilenameSA+".pdf]");
						}
						break;
			}
		}catch(java.io.IOException e){
			throw new JDataRuntimeException("Error Archiving File [IOException]", e);
		}catch(FTPException e){
			throw new JDataRuntimeException("Error Archiving File [FTPException]", e);
		}
	}
}
