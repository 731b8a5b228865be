package ie.galrirel.common;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.StringTokenizer;

/**
 * Archives a file by FTP. The archive is an FTP URL, ftp://user:password@host:port/dir; the file
 * goes into dir/folder (folder e.g. "depot/account"), missing folders being created.
 */
public class DCSArchive {

	public DCSArchive(String archive, String folder, String file) throws IOException, FTPException {
		URI url = URI.create(archive.trim());
		String[] login = url.getUserInfo().split(":", 2);
		FTPClient ftp = new FTPClient(url.getHost(), url.getPort());
		try {
			ftp.login(login[0], login[1]);
			ftp.setConnectMode(FTPConnectMode.PASV);
			ftp.setType(FTPTransferType.BINARY);
			StringTokenizer dirs = new StringTokenizer(url.getPath() + "/" + folder, "/");
			while (dirs.hasMoreTokens()) {
				String dir = dirs.nextToken();
				try {
					ftp.chdir(dir);
				} catch (FTPException notThere) {
					ftp.mkdir(dir);
					ftp.chdir(dir);
				}
			}
			ftp.put(file, new File(file).getName());
		} finally {
			ftp.quit();
		}
	}
}
