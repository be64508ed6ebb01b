package adb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The TCP link to the device's adbd: the socket, its streams, and the streams opened over it
 * (channels.streams, by id) so that close() ends them all.
 */
public final class AdbTransport {

    /**
     * Messages read from the link (incoming) and the open streams (streams).
     */
    public static final class Channels {
        public final Object incoming = new LinkedBlockingQueue<>();
        public final Object streams = new HashMap<Integer, AdbStream>();
        private int nextId = 1;

        @SuppressWarnings("unchecked")
        synchronized void add(AdbStream stream) {
            ((HashMap<Integer, AdbStream>) streams).put(nextId++, stream);
        }
    }

    public final Object socket; // java.net.Socket
    public final InputStream inputStream;
    public final OutputStream outputStream;
    public final Channels channels = new Channels();
    public volatile Thread readThread = Thread.currentThread();
    public volatile boolean stopRequested;
    public volatile boolean running = true;

    public AdbTransport(String host, int port, int timeoutMillis) throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), timeoutMillis);
        socket = s;
        inputStream = s.getInputStream();
        outputStream = s.getOutputStream();
    }

    /**
     * Closes every open stream, then the socket.
     */
    public void close() throws IOException {
        stopRequested = true;
        running = false;
        synchronized (channels) {
            for (Object stream : ((HashMap<?, ?>) channels.streams).values()) {
                try {
                    ((AdbStream) stream).close();
                } catch (Exception ignored) {
                }
            }
            ((HashMap<?, ?>) channels.streams).clear();
        }
        ((Socket) socket).close();
    }
}
