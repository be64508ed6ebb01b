package adb;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One message of the ADB protocol: a 24-byte little-endian header (command, two arguments, payload
 * length, payload checksum, magic) followed by the payload.
 */
public final class SocketMessage {
    public final int command;
    public final int arg0;
    public final int arg1;
    public final byte[] payload;

    public SocketMessage(int command, int arg0, int arg1, byte[] payload) {
        this.command = command;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.payload = payload;
    }

    /**
     * Reads the next message, waiting for all of it; the end of the stream throws.
     */
    public static SocketMessage read(InputStream input) throws IOException {
        DataInputStream data = new DataInputStream(input);
        byte[] header = new byte[24];
        data.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int command = buffer.getInt();
        int arg0 = buffer.getInt();
        int arg1 = buffer.getInt();
        byte[] payload = new byte[buffer.getInt()];
        data.readFully(payload);
        return new SocketMessage(command, arg0, arg1, payload);
    }
}
