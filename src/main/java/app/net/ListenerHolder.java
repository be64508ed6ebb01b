package app.net;

import java.io.Serializable;

import events.ListenerSet;

/**
 * Pairs an event source value with the set of listeners that hear about it.
 */
public final class ListenerHolder implements Serializable {
    public final ListenerSet listeners = new ListenerSet();
    public final Object value;

    public ListenerHolder(Object obj) {
        this.value = obj;
    }
}
