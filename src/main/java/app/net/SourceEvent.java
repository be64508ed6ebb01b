/*
 * Plain EventObject around a source; the constructor that takes an int ignores that argument.
 */
package app.net;

import java.util.EventObject;

public final class SourceEvent extends EventObject {
    public SourceEvent(int kind, Object obj) {
        super(obj);
    }

    public SourceEvent(Object obj) {
        super(obj);
    }
}
