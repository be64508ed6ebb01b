package app.core;

import org.apache.commons.net.ftp.FTPReply;

/**
 * commons-net's FTPReply checks under the name FtpFileUtils uses.
 */
public final class k_2 {
    private k_2() {
    }

    /** A 2xx reply. */
    public static boolean a(int reply) {
        return FTPReply.isPositiveCompletion(reply);
    }
}
