package ie.galrirel.common;

import static org.junit.Assert.*;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import ie.galrirel.JData.Configuration;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;

/** DCSJavaMail against GreenMail on the configured MailHost:MailPort (localhost:3025). */
public class DCSJavaMailTest {

	@Rule
	public GreenMailRule server = new GreenMailRule(ServerSetupTest.SMTP);

	@Test
	public void sendsToCcBccWithAttachment() throws Exception {
		Configuration.create("config.ini");
		File pdf = File.createTempFile("plist", ".pdf");
		pdf.deleteOnExit();
		Files.write(pdf.toPath(), "%PDF-1.4 test".getBytes());

		DCSJavaMail mail = new DCSJavaMail(DCSJavaMail.getHostIPAddress());
		mail.setFrom(DCSJavaMail.getFromEmail());
		mail.setSenderID(DCSJavaMail.getFromEmail());
		mail.setSubject("Plant list");
		mail.setText("Please find attached.");
		mail.addTo("to@a.test");
		mail.addCc("cc@b.test");
		mail.addBcc("bcc@c.test");
		mail.addAttachment(pdf.getPath());
		mail.sendMail();

		MimeMessage[] got = server.getReceivedMessages();
		assertEquals(3, got.length);
		assertNotNull(server.getUserManager().getUserByEmail("bcc@c.test"));
		MimeMessage m = got[0];
		assertEquals("Plant list", m.getSubject());
		assertEquals("plantlist@localhost", m.getFrom()[0].toString());
		assertEquals("to@a.test", m.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("cc@b.test", m.getRecipients(Message.RecipientType.CC)[0].toString());
		assertNull(m.getHeader("Bcc"));
		MimeMultipart parts = (MimeMultipart) m.getContent();
		assertEquals(2, parts.getCount());
		assertEquals("Please find attached.", GreenMailUtil.getBody(parts.getBodyPart(0)).trim());
		assertEquals(pdf.getName(), parts.getBodyPart(1).getFileName());
		assertEquals("%PDF-1.4 test", GreenMailUtil.getBody(parts.getBodyPart(1)).trim());
	}
}
