package h7;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The data-connection output stream of an FTP STOR (FtpFileUtils writes files through it).
 */
public class d_2 extends FilterOutputStream {
    public d_2(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
