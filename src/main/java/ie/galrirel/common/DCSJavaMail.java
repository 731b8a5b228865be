package ie.galrirel.common;

import ie.galrirel.JData.Configuration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * One e-mail sent by SMTP to the given host, on the configured MailPort (config.ini), with To, Cc
 * and Bcc recipients and files attached by path.
 */
public class DCSJavaMail {

	private String mHost;
	private String mFrom;
	private String mSenderID;
	private String mSubject;
	private String mText;
	private List mTo = new ArrayList();
	private List mCc = new ArrayList();
	private List mBcc = new ArrayList();
	private List mAttachments = new ArrayList();

	public DCSJavaMail(String host) {
		mHost = host;
	}

	/** The configured MailHost, or null when it is not set. */
	public static String getHostIPAddress() {
		return setting("MailHost");
	}

	/** The configured FromEmail, or null when it is not set. */
	public static String getFromEmail() {
		return setting("FromEmail");
	}

	private static String setting(String key) {
		String value = Configuration.get(key);
		return (value == null || value.trim().length() == 0) ? null : value.trim();
	}

	public void setFrom(String from) { mFrom = from; }
	public void setSenderID(String senderID) { mSenderID = senderID; }
	public void setSubject(String subject) { mSubject = subject; }
	public void setText(String text) { mText = text; }
	public void addTo(String address) { mTo.add(address); }
	public void addCc(String address) { mCc.add(address); }
	public void addBcc(String address) { mBcc.add(address); }
	/** The file at this path goes with the mail as an attachment under its own name. */
	public void addAttachment(String path) { mAttachments.add(path); }

	public void sendMail() throws MessagingException, IOException {
		Properties props = new Properties();
		props.put("mail.smtp.host", mHost);
		String port = setting("MailPort");
		if (port != null)
			props.put("mail.smtp.port", port);
		MimeMessage msg = new MimeMessage(Session.getInstance(props));
		msg.setFrom(new InternetAddress(mFrom));
		if (mSenderID != null)
			msg.setSender(new InternetAddress(mSenderID));
		addRecipients(msg, Message.RecipientType.TO, mTo);
		addRecipients(msg, Message.RecipientType.CC, mCc);
		addRecipients(msg, Message.RecipientType.BCC, mBcc);
		msg.setSubject(mSubject);
		String text = mText == null ? "" : mText;
		if (mAttachments.isEmpty()) {
			msg.setText(text);
		} else {
			Multipart parts = new MimeMultipart();
			MimeBodyPart body = new MimeBodyPart();
			body.setText(text);
			parts.addBodyPart(body);
			for (int i = 0; i < mAttachments.size(); i++) {
				MimeBodyPart file = new MimeBodyPart();
				file.attachFile((String) mAttachments.get(i));
				parts.addBodyPart(file);
			}
			msg.setContent(parts);
		}
		Transport.send(msg);
	}

	private static void addRecipients(MimeMessage msg, Message.RecipientType type, List addresses)
			throws MessagingException {
		for (int i = 0; i < addresses.size(); i++)
			msg.addRecipient(type, new InternetAddress(((String) addresses.get(i)).trim()));
	}
}
