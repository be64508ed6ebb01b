/*
 * Base for TCP clients. connect records the host, opens a socket from the configured factory with
 * a timeout, then calls the subclass's afterConnect hook. notifyReply sends a reply code to the
 * listeners held by a CommandClient, so it works only on subclasses of that type. isConnected
 * reports false until a socket exists.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Iterator;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

import protocol.CommandClient;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;

public abstract class SocketClient {
    public static final SocketFactory DEFAULT_SOCKET_FACTORY = SocketFactory.getDefault();
    public static final ServerSocketFactory DEFAULT_SERVER_SOCKET_FACTORY = ServerSocketFactory.getDefault();
    /**
     * Connect timeout in milliseconds, 60 seconds by default; 0 would mean no limit.
     */
    public int connectTimeout = 60000;
    public Socket socket;
    public String hostname;
    public InputStream input;
    public OutputStream output;
    public int timeout;
    public SocketFactory socketFactory;
    public ServerSocketFactory serverSocketFactory;

    public SocketClient() {
        Charset.defaultCharset();
        socket = null;
        hostname = null;
        input = null;
        output = null;
        timeout = 0;
        socketFactory = DEFAULT_SOCKET_FACTORY;
        serverSocketFactory = DEFAULT_SERVER_SOCKET_FACTORY;
    }

    public final void connect(String hostname, int port) throws IOException {
        this.hostname = hostname;
        InetSocketAddress address = new InetSocketAddress(hostname, port);
        (socket = socketFactory.createSocket()).connect(address, connectTimeout);
        afterConnect();
    }

    public final void notifyReply(int reply) {
        // This cast throws ClassCastException unless the object is a CommandClient.
        ListenerHolder holder = ((CommandClient) this).listenerHolder;
        if (holder.listeners.getListenerCount() > 0) {
            // Each event carries the holder's value as source, the reply code and an empty
            // message.
            ProtocolCommandEvent event = new ProtocolCommandEvent(holder.value, reply, "");
            Iterator iterator = holder.listeners.iterator();
            while (iterator.hasNext()) {
                ProtocolCommandListener listener = (ProtocolCommandListener) iterator.next();
                listener.protocolReplyReceived(event);
            }
        }
    }

    public final boolean isConnected() {
        Socket socket = this.socket;
        if (socket == null) {
            return false;
        }
        // java.net.Socket keeps reporting true here after it is closed, so this means the socket
        // has been connected at some point.
        return socket.isConnected();
    }

    public abstract void afterConnect();
}
