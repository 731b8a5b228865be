package ie.galrirel.hire;

import static org.junit.Assert.*;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import ie.galrirel.JData.Configuration;
import ie.galrirel.SwingProbe;
import ie.galrirel.TestDb;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * Plant list runs end to end: files in the spool, mail to GreenMail (config MailPort 3025), the
 * archive to MockFtpServer on the configured DCSArchive port (2121).
 */
public class HireEmailReportHandlerTest {

	private static final File SPOOL = new File("C:/dcs-java/EmailSpool");

	@Rule
	public GreenMailRule mail = new GreenMailRule(ServerSetupTest.SMTP);

	private FakeFtpServer ftp;
	private UnixFakeFileSystem fs;

	@Before
	public void setUp() throws Exception {
		Configuration.create("config.ini");
		TestDb.clear("cdetail", "custlist", "rpt_dist_detail", "rpt_distribution", "contact", "cust", "depot", "siteha", "custsite");
		TestDb.exec("insert into depot (cod, descr) values (4, 'Dublin')");
		TestDb.exec("delete from pdesc where cod = 'T7MIX'");
		TestDb.exec("insert into pdesc (cod, desc1) values ('T7MIX', 'Mixer')");
		ftp = new FakeFtpServer();
		ftp.setServerControlPort(2121);
		ftp.addUserAccount(new UserAccount("archive", "archive", "/"));
		fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/"));
		ftp.setFileSystem(fs);
		ftp.start();
		removeSpoolFiles();
	}

	@After
	public void tearDown() throws Exception {
		ftp.stop();
		removeSpoolFiles();
	}

	/** A customer at depot 4 with one plant item on hire. */
	private static void customer(String cod) throws Exception {
		TestDb.exec("insert into cust (depot, cod, nam, add1) values (4, ?, ?, 'Main St')", cod, "Name " + cod);
		TestDb.exec("insert into cdetail (contract, depot, cust, pdesc, pregister, qty, date_out, weekly_rate)"
				+ " values (100, 4, ?, 'MIX', 'R1', 1, current_date - 7, 70)", cod);
	}

	/** A month of site hire at the customer's site 1, for the site analysis. */
	private static void siteAnalysis(String cod) throws Exception {
		TestDb.exec("insert into custsite (depot, cust, site, description) values (4, ?, 1, 'Quay')", cod);
		TestDb.exec("insert into siteha (depot, cod, site, period, pdesc, dayes, goods)"
				+ " values (4, ?, 1, '2024-11-30', 'T7MIX', 7, 70)", cod);
	}

	/** Report-1 distribution of the customer; returns its nsuk. */
	private static int distribution(String cod, String typ) throws Exception {
		TestDb.exec("insert into rpt_distribution (report, depot, cod, typ, subject, body)"
				+ " values (1, 4, ?, ?, 'Stored subject', 'Stored body')", cod, typ);
		return ((Number) TestDb.value("select nsuk from rpt_distribution where cod = ?", cod)).intValue();
	}

	private static void recipient(int dist, int typ, String email, String pdf, String xsl) throws Exception {
		TestDb.exec("insert into contact (depot, cod, nam, email) values (4, 'X', ?, ?)", email, email);
		TestDb.exec("insert into rpt_dist_detail (distribution, contact, recipient_typ, email, pdf, xsl)"
				+ " values (?, (select max(nsuk) from contact), ?, ?, ?, ?)", dist, typ, email, pdf, xsl);
	}

	private static StructEmailReport struct(boolean single) {
		StructEmailReport s = new StructEmailReport();
		s.setSingleCustomer(single);
		s.setPrintPreview(false);
		s.setReport(1);
		return s;
	}

	private static String[] spoolFiles(String cod) {
		String[] names = SPOOL.list((d, n) -> n.matches("\\d{12}_4_" + cod + "_(Plantlist|SiteAnalysis)\\..*"));
		return names == null ? new String[0] : names;
	}

	private static void removeSpoolFiles() {
		for (String cod : new String[] {"T7A", "T7B", "T7C"})
			for (String n : spoolFiles(cod))
				new File(SPOOL, n).delete();
	}

	@Test
	public void singleCustomerWritesMailsAndArchives() throws Exception {
		customer("T7A");
		int dist = distribution("T7A", "A");
		recipient(dist, 1, "to@a.test", "Y", "N");
		recipient(dist, 2, "cc@b.test", "N", "Y");
		recipient(dist, 3, "bcc@c.test", "N", "N");
		StructEmailReport s = struct(true);
		s.setDepot(4);
		s.setAccountCode("T7A");
		s.setEmailSubject("Your plant list");
		s.setEmailBody("As on screen");
		HireEmailReportHandler handler = new HireEmailReportHandler();
		handler.setMyStruct(s);

		handler.GeneratePlantListReport();
		assertTrue(handler.plantlistFilesCreated());
		String[] files = spoolFiles("T7A");
		java.util.Arrays.sort(files);
		assertEquals(2, files.length);
		assertTrue(files[0].endsWith(".pdf") && files[1].endsWith(".xls"));
		assertTrue(fs.exists("/archive/4/T7A/" + files[0]));

		handler.EmailToUsers();
		MimeMessage[] got = mail.getReceivedMessages();
		assertEquals(3, got.length);
		assertNotNull(mail.getUserManager().getUserByEmail("bcc@c.test"));
		MimeMessage m = got[0];
		assertEquals("Your plant list", m.getSubject());
		assertEquals("plantlist@localhost", m.getFrom()[0].toString());
		assertNull(m.getHeader("Bcc"));
		assertEquals("to@a.test", m.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("cc@b.test", m.getRecipients(Message.RecipientType.CC)[0].toString());
		MimeMultipart parts = (MimeMultipart) m.getContent();
		assertEquals(3, parts.getCount());
		assertEquals("As on screen", GreenMailUtil.getBody(parts.getBodyPart(0)).trim());
		assertEquals(files[0], parts.getBodyPart(1).getFileName());
		assertEquals(files[1], parts.getBodyPart(2).getFileName());
	}

	/**
	 * T7B has no distribution: its files are still written and the run goes on (its lookup error
	 * is shown, it is not listed). T7C has a distribution without recipients: its send fails and
	 * it is listed.
	 */
	@Test
	public void listRunGoesPastCustomerWithoutDistribution() throws Exception {
		for (String cod : new String[] {"T7A", "T7B", "T7C"}) {
			customer(cod);
			TestDb.exec("insert into custlist (list_name, depot, cust) values ('T7LIST', 4, ?)", cod);
		}
		recipient(distribution("T7A", "N"), 1, "to@a.test", "Y", "Y");
		distribution("T7C", "N");
		StructEmailReport s = struct(false);
		s.setCustomerList(HireCustList.getListModel("T7LIST"));
		HireEmailReportHandler handler = new HireEmailReportHandler();
		handler.setMyStruct(s);

		handler.GeneratePlantListReport();
		for (String cod : new String[] {"T7A", "T7B", "T7C"})
			assertEquals(cod, 2, spoolFiles(cod).length);

		List<String> shown = new ArrayList<>();
		Thread closer = new Thread(() -> closeDialogs(shown));
		closer.start();
		handler.EmailToList();
		closer.interrupt();
		closer.join();

		MimeMessage[] got = mail.getReceivedMessages();
		assertEquals(1, got.length);
		assertEquals("Stored subject", got[0].getSubject());
		assertEquals("Stored body", GreenMailUtil.getBody(((MimeMultipart) got[0].getContent()).getBodyPart(0)).trim());
		assertEquals(3, ((MimeMultipart) got[0].getContent()).getCount());
		String listing = shown.get(shown.size() - 1);
		assertTrue(listing, listing.contains("4/T7C"));
		assertFalse(listing, listing.contains("T7B"));
	}

	/** Runs report 2 or 3 for T7A, with site hire and one recipient of PDFs; returns the handler. */
	private static HireEmailReportHandler siteAnalysisRun(int report, String xsl) throws Exception {
		customer("T7A");
		siteAnalysis("T7A");
		recipient(distribution("T7A", "A"), 1, "to@a.test", "Y", xsl);
		TestDb.exec("update rpt_distribution set report = ?", report);
		StructEmailReport s = struct(true);
		s.setReport(report);
		s.setDepot(4);
		s.setAccountCode("T7A");
		HireEmailReportHandler handler = new HireEmailReportHandler();
		handler.setMyStruct(s);
		handler.GeneratePlantListReport();
		return handler;
	}

	/** Report 3: plant list and site analysis, each as PDF and .xls; both PDFs archived and all mailed. */
	@Test
	public void plantListAndSiteAnalysisAreArchivedAndMailed() throws Exception {
		HireEmailReportHandler handler = siteAnalysisRun(3, "Y");
		String[] files = spoolFiles("T7A");
		java.util.Arrays.sort(files);
		assertEquals(4, files.length);
		assertTrue(fs.exists("/archive/4/T7A/" + files[0]) && fs.exists("/archive/4/T7A/" + files[2]));
		handler.EmailToUsers();
		assertEquals(5, ((MimeMultipart) mail.getReceivedMessages()[0].getContent()).getCount());
	}

	/** Report 2: the site analysis PDF is archived and mailed to the recipient who asks for PDF. */
	@Test
	public void siteAnalysisIsArchivedAndMailed() throws Exception {
		HireEmailReportHandler handler = siteAnalysisRun(2, "N");
		String[] files = spoolFiles("T7A");
		java.util.Arrays.sort(files);
		assertTrue(files[0], files[0].endsWith("_SiteAnalysis.pdf") && fs.exists("/archive/4/T7A/" + files[0]));
		handler.EmailToUsers();
		MimeMultipart parts = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
		assertEquals(2, parts.getCount());
		assertEquals(files[0], parts.getBodyPart(1).getFileName());
	}

	/** An automatic report-1 run archives each customer's plant list and no other file. */
	@Test
	public void automaticListRunArchivesEachPlantList() throws Exception {
		for (String cod : new String[] {"T7A", "T7B"}) {
			customer(cod);
			TestDb.exec("insert into custlist (list_name, depot, cust) values ('T7LIST', 4, ?)", cod);
			recipient(distribution(cod, "A"), 1, cod + "@a.test", "Y", "N");
		}
		StructEmailReport s = struct(false);
		s.setAutomaticRun(true);
		s.setCustomerList(HireCustList.getListModel("T7LIST"));
		HireEmailReportHandler handler = new HireEmailReportHandler();
		handler.setMyStruct(s);

		handler.GeneratePlantListReport();
		String[] files = spoolFiles("T7B");
		java.util.Arrays.sort(files);
		assertTrue(fs.exists("/archive/4/T7B/" + files[0]));
		assertEquals(2, mail.getReceivedMessages().length);
	}

	/** Closes every option pane that opens, noting its message, until interrupted. */
	private static void closeDialogs(List<String> shown) {
		try {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog) {
						for (JOptionPane pane : SwingProbe.all(w, JOptionPane.class))
							shown.add(String.valueOf(pane.getMessage()));
						w.dispose();
					}
				}
				Thread.sleep(50);
			}
		} catch (InterruptedException e) {
		}
	}
}
