package app.fonts;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * DNS over HTTPS (okhttp's DnsOverHttps in the original): FontRequestCallback hands it the reply to
 * one DNS query sent over HTTP, an application/dns-message body.
 */
public final class UploadState {

    /**
     * Adds the reply's A and AAAA addresses to results, or the failure to failures. Both lists are
     * shared by the callbacks of parallel queries, so each is locked while written.
     */
    public static void handleResponse(Response response, String hostname, List results, List failures) {
        try {
            List<InetAddress> addresses = readAddresses(response, hostname);
            synchronized (results) {
                results.addAll(addresses);
            }
        } catch (Exception e) {
            synchronized (failures) {
                failures.add(e);
            }
        }
    }

    private static List<InetAddress> readAddresses(Response response, String hostname) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("response: " + response.code() + " " + response.message());
            }
            ByteBuffer message = ByteBuffer.wrap(body.bytes());
            message.getShort(); // id
            // Response code 3 in the flags' low bits: the name does not exist
            if ((message.getShort() & 0xf) == 3) {
                throw new UnknownHostException(hostname + ": NXDOMAIN");
            }
            int questions = message.getShort() & 0xffff;
            int answers = message.getShort() & 0xffff;
            message.getInt(); // authority and additional counts
            for (int i = 0; i < questions; i++) {
                skipName(message);
                message.getInt(); // type and class
            }
            List<InetAddress> addresses = new ArrayList<>();
            for (int i = 0; i < answers; i++) {
                skipName(message);
                int type = message.getShort() & 0xffff;
                message.getShort(); // class
                message.getInt(); // ttl
                byte[] data = new byte[message.getShort() & 0xffff];
                message.get(data);
                // 1 = A (IPv4), 28 = AAAA (IPv6); other records (CNAME, ...) are skipped
                if (type == 1 || type == 28) {
                    addresses.add(InetAddress.getByAddress(hostname, data));
                }
            }
            return addresses;
        }
    }

    // A name is labels up to a zero byte, or ends with a two-byte pointer to an earlier name
    private static void skipName(ByteBuffer message) {
        int length;
        while ((length = message.get() & 0xff) != 0) {
            if ((length & 0xc0) == 0xc0) {
                message.get();
                return;
            }
            message.position(message.position() + length);
        }
    }
}
