package adb;

import java.io.IOException;

/**
 * One stream of the ADB session (a shell command's output, for example).
 */
public final class AdbStream {

    public final com.tananaev.adblib.AdbStream stream;

    public AdbStream(com.tananaev.adblib.AdbStream stream) {
        this.stream = stream;
    }

    /**
     * The next piece of data; IOException once the stream is closed.
     */
    public byte[] read() throws IOException, InterruptedException {
        return stream.read();
    }

    public void write(String text) throws IOException, InterruptedException {
        stream.write(text);
    }

    public boolean isClosed() {
        return stream.isClosed();
    }

    public void close() throws IOException {
        stream.close();
    }
}
