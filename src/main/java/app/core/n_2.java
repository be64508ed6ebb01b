package app.core;

import h7.c;
import h7.d_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPSClient;

import java.time.Duration;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Apache commons-net's FTPSClient (explicit AUTH TLS, or implicit TLS when isImplicit) under the
 * name FtpFileUtils and RemoteAccount use, with the short
 * members they call. The settings fields are applied when c() connects (a default timeout, h
 * connect timeout, o control encoding, G autodetect UTF-8); u picks local passive (2) or active
 * (0) mode for each data transfer; k holds the last reply code.
 */
public class n_2 extends FTPSClient {
    public int a;
    public int h;
    public String o;
    public boolean G;
    public int u;
    public String x;
    public int w = -1;
    public int k;
    /** Data connection read timeout, applied on connect. */
    public Duration v;

    public n_2(boolean isImplicit) {
        super(isImplicit);
    }

    /** Connects with the settings above. */
    public void c(String host, int port) throws IOException {
        setDefaultTimeout(a);
        setConnectTimeout(h);
        setAutodetectUTF8(G);
        if (v != null) {
            setDataTimeout(v);
        }
        if (o != null) {
            setControlEncoding(o);
        }
        connect(host, port);
        k = getReplyCode();
    }

    /** Logs in, then asks for the data connections to be encrypted too (PBSZ 0, PROT P). */
    public boolean t(String user, String password) throws IOException {
        boolean ok = login(user, password);
        k = getReplyCode();
        if (ok) {
            execPBSZ(0);
            execPROT("P");
        }
        return ok;
    }

    /** Switches to binary transfers; k then holds the server's answer. */
    public boolean x() throws IOException {
        boolean ok = setFileType(FTP.BINARY_FILE_TYPE);
        k = getReplyCode();
        return ok;
    }

    /** CWD. */
    public boolean o(String dir) throws IOException {
        return changeWorkingDirectory(dir);
    }

    /** LIST of path, or of the working directory when path is null. */
    public h_2[] s(String path) throws IOException {
        mode();
        return h_2.of(listFiles(path));
    }

    /** RETR as a stream; null when the server refuses. */
    public c w(String path) throws IOException {
        mode();
        InputStream in = retrieveFileStream(path);
        return in == null ? null : new c(in);
    }

    /** STOR as a stream; null when the server refuses. */
    public d_2 y(String path) throws IOException {
        mode();
        OutputStream out = storeFileStream(path);
        return out == null ? null : new d_2(out);
    }

    /** Reads the reply that ends a RETR/STOR stream. */
    public boolean g() throws IOException {
        return completePendingCommand();
    }

    /** MKD. */
    public boolean u(String path) throws IOException {
        return makeDirectory(path);
    }

    /** A command with one argument, such as RMD, DELE or SIZE; returns the reply code. */
    public int k(String command, String arg) throws IOException {
        return sendCommand(command, arg);
    }

    /** QUIT. */
    public boolean j(int unused) throws IOException {
        return logout();
    }

    public void p() throws IOException {
        disconnect();
    }

    private void mode() {
        if (u == 2) {
            enterLocalPassiveMode();
        } else {
            enterLocalActiveMode();
        }
    }
}
