/*
 * Pairs a source object with a listener list; SocketClient uses the value as the event source when
 * it notifies those listeners.
 */
package app.net;

import java.io.Serializable;

import org.apache.commons.net.util.ListenerList;

public final class ListenerHolder implements Serializable {
    public final ListenerList listeners = new ListenerList();
    public final Object value;

    public ListenerHolder(Object obj) {
        this.value = obj;
    }
}
