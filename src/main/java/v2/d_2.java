package v2;

import app.ftp.FtpFileUtils;

/**
 * One of the two strategies FtpFileUtils.createStrategy hands out; it keeps FtpFileUtils'
 * defaults (no initial or swipe offset).
 */
public final class d_2 extends FtpFileUtils {
}
