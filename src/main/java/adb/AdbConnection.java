package adb;

import com.tananaev.adblib.AdbCrypto;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * The ADB session over one transport (adblib's AdbConnection does the wire protocol and the RSA
 * authentication). running is cleared when the app closes the link.
 */
public final class AdbConnection {

    public volatile boolean running;
    public final com.tananaev.adblib.AdbConnection connection;
    public final AdbTransport transport;

    public AdbConnection(AdbTransport transport, AdbCrypto crypto) throws IOException {
        this.transport = transport;
        this.connection = com.tananaev.adblib.AdbConnection.create((Socket) transport.socket, crypto);
    }

    /**
     * Does the handshake; true when the device accepted the key within the time.
     */
    public boolean connect(long timeout, TimeUnit unit) throws IOException, InterruptedException {
        running = connection.connect(timeout, unit, false);
        return running;
    }

    /**
     * Opens a stream to destination, for example "shell:ls".
     */
    public AdbStream open(String destination) throws IOException, InterruptedException {
        AdbStream stream = new AdbStream(connection.open(destination));
        transport.channels.add(stream);
        return stream;
    }

    public void close() throws IOException {
        running = false;
        connection.close();
    }
}
