package ie.galrirel.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** DCSArchive against MockFtpServer. */
public class DCSArchiveTest {

	private FakeFtpServer ftp;
	private UnixFakeFileSystem fs;

	@Before
	public void startServer() {
		ftp = new FakeFtpServer();
		ftp.setServerControlPort(0);
		ftp.addUserAccount(new UserAccount("archive", "archive", "/home"));
		fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/home"));
		ftp.setFileSystem(fs);
		ftp.start();
	}

	@After
	public void stopServer() {
		ftp.stop();
	}

	/** Missing folders are made on the first upload; the second finds them there. */
	@Test
	public void uploadsUnderDepotAndAccount() throws Exception {
		String url = "ftp://archive:archive@localhost:" + ftp.getServerControlPort() + "/archive";
		File one = file("one", "first");
		File two = file("two", "second");

		new DCSArchive(url, "4/ABC", one.getPath());
		new DCSArchive(url, "4/ABC", two.getPath());

		FileEntry got = (FileEntry) fs.getEntry("/home/archive/4/ABC/" + one.getName());
		assertNotNull(got);
		assertEquals("first", new String(got.createInputStream().readAllBytes()));
		assertTrue(fs.exists("/home/archive/4/ABC/" + two.getName()));
	}

	private static File file(String prefix, String text) throws Exception {
		File f = File.createTempFile(prefix, ".pdf");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}
}
