// Stand-in for androidx.customview.poolingcontainer's PoolingContainerListenerHolder (its listener
// list, kept in a view's tag), from customview-poolingcontainer, which the build does not bring.
package pooling;

import java.util.ArrayList;

public final class ListenerHolder {
    /**
     * Told when the views of a pooling container (a RecyclerView's recycled rows) are released.
     */
    public interface Listener {
        void onRelease();
    }

    // the Listeners, in the order they were added
    public final ArrayList listeners = new ArrayList();
}
