package protocol;

import app.net.ListenerHolder;
import app.net.SocketClient;

/**
 * The command layer over SocketClient (commons-net's FTP in the original): it owns the listener
 * holder that SocketClient.notifyReply reads, with this client as the events' source.
 */
public abstract class CommandClient extends SocketClient {
    public final ListenerHolder listenerHolder = new ListenerHolder(this);
}
