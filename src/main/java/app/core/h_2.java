package app.core;

import java.util.Calendar;

import org.apache.commons.net.ftp.FTPFile;

/**
 * One entry of an FTP listing (commons-net's FTPFile) under the names FtpFileUtils reads:
 * J name, i type (0 file, 1 directory, 2 link, 3 unknown), H size, K timestamp, a() is a directory.
 */
public final class h_2 {
    public final String J;
    public final int i;
    public final long H;
    public final Calendar K;
    public final FTPFile file;

    public h_2(FTPFile file) {
        this.file = file;
        this.J = file.getName();
        this.i = file.getType();
        this.H = file.getSize();
        this.K = file.getTimestamp() != null ? file.getTimestamp() : Calendar.getInstance();
    }

    public boolean a() {
        return file.isDirectory();
    }

    /** Wraps a listing; null stays null and unparsable (null) entries are left out. */
    public static h_2[] of(FTPFile[] files) {
        if (files == null) {
            return null;
        }
        java.util.ArrayList<h_2> list = new java.util.ArrayList<>();
        for (FTPFile f : files) {
            if (f != null) {
                list.add(new h_2(f));
            }
        }
        return list.toArray(new h_2[0]);
    }
}
