package adbd;

import static org.junit.Assert.assertEquals;

import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbCrypto;
import com.tananaev.adblib.AdbStream;
import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.util.Base64;
import org.junit.Test;

public class AdbDaemonTest {
    @Test
    public void adblibRunsShellCommand() throws Exception {
        try (AdbDaemon daemon = AdbDaemon.start(0)) {
            AdbCrypto crypto = AdbCrypto.generateAdbKeyPair(b -> Base64.getEncoder().encodeToString(b));
            AdbConnection connection = AdbConnection.create(new Socket("127.0.0.1", daemon.getPort()), crypto);
            connection.connect();
            AdbStream stream = connection.open("shell:echo hi");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                while (true) out.write(stream.read());
            } catch (java.io.IOException closed) {
                // the daemon closes the stream when the command ends
            }
            assertEquals("hi\n", out.toString("UTF-8"));
            connection.close();
        }
    }
}
