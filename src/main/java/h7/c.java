package h7;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The data-connection input stream of an FTP RETR (FtpFileUtils reads files through it).
 */
public class c extends FilterInputStream {
    public c(InputStream in) {
        super(in);
    }
}
