// Stand-in for the device's own adbd (the daemon the app reaches over TCP on 127.0.0.1 at
// ConfigStore's adbPort, 5555 by default). It speaks the ADB wire protocol: CNXN, AUTH (any
// signature or RSA public key the client offers is accepted), OPEN, OKAY, WRTE, CLSE.
// Services: "shell:<cmd>" and "exec:<cmd>" run /bin/sh -c <cmd>; "shell:" runs an interactive sh
// fed by WRTE; "reboot:<arg>" runs `reboot <arg>`. stdout and stderr go back merged, one WRTE at a
// time (the next waits for the client's OKAY), then CLSE.
// The commands find the Android tool stand-ins (stubs/bin) first on PATH: the folder is the
// system property android.stub.bin, else the environment variable ANDROID_STUB_BIN, else
// stubs/bin under the working directory. The property android.stub.state, if set, becomes
// ANDROID_STUB_STATE for the commands.
// Run from the project folder: java stubs/adbd/AdbDaemon.java [port]   (port 5555 by default;
// or java -cp target/classes adbd.AdbDaemon [port] after a build)
// In-process: AdbDaemon d = AdbDaemon.start(port); ... d.close();
package adbd;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class AdbDaemon implements AutoCloseable {
    static final int A_CNXN = 0x4e584e43;
    static final int A_AUTH = 0x48545541;
    static final int A_OPEN = 0x4e45504f;
    static final int A_OKAY = 0x59414b4f;
    static final int A_CLSE = 0x45534c43;
    static final int A_WRTE = 0x45545257;
    static final int A_VERSION = 0x01000000;
    static final int MAX_PAYLOAD = 256 * 1024;
    static final int AUTH_TOKEN = 1;
    static final String BANNER = "device::ro.product.name=stub;ro.product.model=stub;ro.product.device=stub;\0";

    private final ServerSocket server;
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;

    private AdbDaemon(ServerSocket server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        AdbDaemon daemon = start(port);
        System.out.println("adbd stand-in listening on 127.0.0.1:" + daemon.getPort());
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and serves each client on its own thread. */
    public static AdbDaemon start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        AdbDaemon daemon = new AdbDaemon(server);
        Thread t = new Thread(daemon::acceptLoop, "adbd-accept");
        t.start();
        return daemon;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() {
        closed = true;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                sockets.add(s);
                Thread t = new Thread(() -> new Connection(s).run(), "adbd-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

    /** Folder of the Android tool stand-ins, or null. */
    static String stubBin() {
        String dir = System.getProperty("android.stub.bin");
        if (dir == null) dir = System.getenv("ANDROID_STUB_BIN");
        File f = new File(dir != null ? dir : "stubs/bin");
        return f.isDirectory() ? f.getAbsolutePath() : null;
    }

    final class Connection {
        final Socket socket;
        OutputStream out;
        int maxData = 4096;
        int nextId = 1;
        final Map<Integer, Stream> streams = new ConcurrentHashMap<>();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                socket.setTcpNoDelay(true);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                byte[] token = new byte[20];
                new SecureRandom().nextBytes(token);
                byte[] header = new byte[24];
                while (true) {
                    in.readFully(header);
                    ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                    int cmd = h.getInt(), arg0 = h.getInt(), arg1 = h.getInt(), len = h.getInt();
                    byte[] data = new byte[len];
                    in.readFully(data);
                    switch (cmd) {
                        case A_CNXN:
                            maxData = Math.max(4096, Math.min(arg1, MAX_PAYLOAD));
                            send(A_AUTH, AUTH_TOKEN, 0, token);
                            break;
                        case A_AUTH:
                            // Any signature (type 2) or public key (type 3) is taken as authorised.
                            send(A_CNXN, A_VERSION, MAX_PAYLOAD, BANNER.getBytes(StandardCharsets.UTF_8));
                            break;
                        case A_OPEN:
                            open(arg0, cstring(data));
                            break;
                        case A_OKAY: {
                            Stream s = streams.get(arg1);
                            if (s != null) s.ready.release();
                            break;
                        }
                        case A_WRTE: {
                            Stream s = streams.get(arg1);
                            if (s != null) {
                                s.input(data);
                                send(A_OKAY, arg1, arg0, null);
                            }
                            break;
                        }
                        case A_CLSE: {
                            Stream s = streams.remove(arg1);
                            if (s != null) s.kill();
                            break;
                        }
                        default:
                            break;
                    }
                }
            } catch (IOException e) {
                // client gone
            } finally {
                for (Stream s : streams.values()) s.kill();
                streams.clear();
                sockets.remove(socket);
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        String cstring(byte[] data) {
            int n = data.length;
            while (n > 0 && data[n - 1] == 0) n--;
            return new String(data, 0, n, StandardCharsets.UTF_8);
        }

        void open(int remoteId, String service) throws IOException {
            String[] command;
            if (service.equals("shell:") || service.equals("shell")) {
                command = new String[] {"/bin/sh"};
            } else if (service.startsWith("shell:")) {
                command = new String[] {"/bin/sh", "-c", service.substring(6)};
            } else if (service.startsWith("exec:")) {
                command = new String[] {"/bin/sh", "-c", service.substring(5)};
            } else if (service.startsWith("reboot:")) {
                command = new String[] {"/bin/sh", "-c", "reboot " + service.substring(7)};
            } else {
                send(A_CLSE, 0, remoteId, null);
                return;
            }
            ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
            Map<String, String> env = pb.environment();
            String bin = stubBin();
            if (bin != null) {
                String path = env.get("PATH");
                env.put("PATH", path == null || path.isEmpty() ? bin : bin + File.pathSeparator + path);
            }
            String state = System.getProperty("android.stub.state");
            if (state != null) env.put("ANDROID_STUB_STATE", state);
            Process process;
            try {
                process = pb.start();
            } catch (IOException e) {
                send(A_CLSE, 0, remoteId, null);
                return;
            }
            int localId = nextId++;
            Stream s = new Stream(localId, remoteId, process);
            streams.put(localId, s);
            send(A_OKAY, localId, remoteId, null);
            Thread t = new Thread(s::pump, "adbd-stream-" + localId);
            t.setDaemon(true);
            t.start();
        }

        void send(int cmd, int arg0, int arg1, byte[] data) throws IOException {
            int len = data == null ? 0 : data.length;
            int sum = 0;
            for (int i = 0; i < len; i++) sum += data[i] & 0xff;
            ByteBuffer h = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            h.putInt(cmd).putInt(arg0).putInt(arg1).putInt(len).putInt(sum).putInt(~cmd);
            synchronized (this) {
                out.write(h.array());
                if (len > 0) out.write(data);
                out.flush();
            }
        }

        final class Stream {
            final int localId;
            final int remoteId;
            final Process process;
            final Semaphore ready = new Semaphore(0);

            Stream(int localId, int remoteId, Process process) {
                this.localId = localId;
                this.remoteId = remoteId;
                this.process = process;
            }

            void input(byte[] data) {
                try {
                    OutputStream stdin = process.getOutputStream();
                    stdin.write(data);
                    stdin.flush();
                } catch (IOException ignored) {
                    // the command has stopped reading
                }
            }

            void kill() {
                process.destroy();
                ready.release();
            }

            /** Sends the command's output, one WRTE per OKAY, then CLSE. */
            void pump() {
                byte[] buf = new byte[maxData];
                InputStream stdout = process.getInputStream();
                try {
                    int n;
                    while ((n = stdout.read(buf)) > 0) {
                        if (!streams.containsKey(localId)) return;
                        byte[] chunk = new byte[n];
                        System.arraycopy(buf, 0, chunk, 0, n);
                        send(A_WRTE, localId, remoteId, chunk);
                        while (!ready.tryAcquire(1, TimeUnit.SECONDS)) {
                            if (!streams.containsKey(localId)) return;
                        }
                    }
                    process.waitFor();
                    if (streams.remove(localId) != null) send(A_CLSE, localId, remoteId, null);
                } catch (IOException | InterruptedException e) {
                    streams.remove(localId);
                    process.destroy();
                }
            }
        }
    }
}
