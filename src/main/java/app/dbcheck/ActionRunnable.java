package app.dbcheck;

import androidx.fragment.app.w_2;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final CacheRequest owner;

    public ActionRunnable(CacheRequest owner, w_2 response, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kinds 0 and 1 both call only policy.listener.onInit().
            case 0:
                {
                    CacheRequest policy = owner;
                    policy.listener.onInit();
                    return;
                }
            case 1:
                {
                    CacheRequest policy = owner;
                    policy.listener.onInit();
                    return;
                }
            default:
                {
                    CacheRequest policy = owner;
                    // If markExecuted throws, onInit still runs but enqueueNetwork is skipped;
                    // enqueueNetwork runs only after markExecuted succeeds.
                    try {
                        policy.markExecuted();
                    } catch (Throwable error) {
                        w_2.A(policy.call, null);
                        policy.listener.onInit();
                        return;
                    }
                    policy.enqueueNetwork();
                    return;
                }
        }
    }

    /**
     * This constructor always uses kind 2, the markExecuted-then-enqueueNetwork path.
     */
    public ActionRunnable(CacheRequest owner) {
        kind = 2;
        this.owner = owner;
    }
}
