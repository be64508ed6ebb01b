package app.api;

import androidx.emoji2.text.w_2;

import com.tananaev.adblib.AdbCrypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import adb.AdbConnection;
import adb.AdbStream;
import adb.AdbTransport;
import app.util.CommandResult;

/**
 * The ADB link to the device itself: an AdbConnection (adblib underneath) over an AdbTransport to
 * 127.0.0.1 on the ADB port, authorised with an RSA key pair made once per process.
 */
public final class AdbSession {

    private static AdbCrypto crypto;

    /**
     * The ADB port (ConfigStore's mAdbPort, 5555 by default; App.onCreate sets it).
     */
    public volatile int port = 5555;

    public volatile Object connection; // adb.AdbConnection
    public volatile Object stream; // the adb.AdbStream of the command running now
    public volatile Object transport; // adb.AdbTransport
    public volatile Object socket; // java.net.Socket
    public volatile Object callback;
    public volatile Object handler = new app.archive.extract.MessageHandler(this, android.os.Looper.getMainLooper(), 18);

    private volatile boolean connected;

    /**
     * Whether cmd cannot go over the link's shell service: an empty command, or another adb
     * host command (adb install, adb push, ...) left after the "adb shell " prefix was taken off.
     */
    public static boolean isInvalidCommand(String cmd) {
        String trimmed = cmd == null ? "" : cmd.trim();
        return trimmed.isEmpty() || trimmed.equals("adb") || trimmed.startsWith("adb ");
    }

    public boolean isOpen() {
        return socket != null && connection != null;
    }

    public boolean isConnected() {
        return connected && isOpen();
    }

    public boolean isAvailable() {
        return isConnected();
    }

    /**
     * Drops the old link and connects again in the background; done (may be null) runs after.
     */
    public void reconnect(Runnable done) {
        new Thread(() -> {
            close();
            try {
                synchronized (AdbSession.class) {
                    if (crypto == null) {
                        crypto = AdbCrypto.generateAdbKeyPair(data -> Base64.getEncoder().encodeToString(data));
                    }
                }
                AdbTransport t = new AdbTransport("127.0.0.1", port, 5000);
                transport = t;
                socket = t.socket;
                AdbConnection c = new AdbConnection(t, crypto);
                connection = c;
                connected = c.connect(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                close();
            }
            if (done != null) {
                done.run();
            }
        }).start();
    }

    private void close() {
        connected = false;
        try {
            if (connection != null) {
                ((AdbConnection) connection).close();
            }
        } catch (Exception ignored) {
        }
        try {
            if (transport != null) {
                ((AdbTransport) transport).close();
            }
        } catch (Exception ignored) {
        }
        try {
            if (socket != null) {
                ((Socket) socket).close();
            }
        } catch (Exception ignored) {
        }
        connection = null;
        transport = null;
        socket = null;
        stream = null;
    }

    /**
     * Runs cmd through the shell: service and waits for its output; the exit code comes from a
     * printf of the status of a subshell that holds the command on lines of its own, so a comment,
     * a trailing ; or &, or an exit in cmd still leaves the code on a line of its own, even where
     * the output has no trailing newline.
     */
    public CommandResult run(String cmd) {
        CommandResult result = new CommandResult();
        try {
            String line = "(" + cmd + "\n); printf '\\n%s\\n' $?";
            // adblib sizes the OPEN message by characters, not UTF-8 bytes, so other text goes as
            // printf octal escapes that the device's shell turns back into its bytes.
            if (!line.matches("\\p{ASCII}*")) {
                StringBuilder escaped = new StringBuilder("eval \"$(printf '");
                for (byte b : line.getBytes("UTF-8")) {
                    escaped.append(b < 32 || b == '\\' || b == '%' || b == '\'' ? String.format("\\%03o", b & 0xff) : String.valueOf((char) b));
                }
                line = escaped.append("')\"").toString();
            }
            AdbStream s = ((AdbConnection) connection).open("shell:" + line);
            stream = s;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                try {
                    out.write(s.read());
                } catch (IOException closed) {
                    break;
                }
            }
            String text = out.toString("UTF-8");
            if (text.endsWith("\n")) {
                text = text.substring(0, text.length() - 1);
            }
            int last = text.lastIndexOf('\n');
            result.exitCode = Integer.parseInt(text.substring(last + 1).trim());
            w_2.addLines(result, last < 0 ? "" : text.substring(0, last));
        } catch (Exception e) {
            if (e instanceof IOException) {
                connected = false;
            }
            result.exitCode = -1;
            result.lines.add(String.valueOf(e.getMessage()));
        }
        return result;
    }
}
