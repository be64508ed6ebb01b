package a6;

import java.net.MalformedURLException;

import jcifs.smb.SmbFile;

/**
 * jcifs' SmbFile (the SMB1 route) under the name SmbFileTransfer uses. url has the form
 * smb://user:password@host:port/share/path.
 */
public class RemoteFile extends SmbFile {
    public RemoteFile(String url) throws MalformedURLException {
        super(url);
    }
}
