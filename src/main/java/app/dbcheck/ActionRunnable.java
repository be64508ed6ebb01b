package app.dbcheck;

import androidx.fragment.app.w_2;

import app.dbcheck.c;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final c owner;

    public ActionRunnable(c owner, w_2 response, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kinds 0 and 1 both call only policy.e.U().
            case 0:
                {
                    c policy = owner;
                    policy.e.U();
                    return;
                }
            case 1:
                {
                    c policy = owner;
                    policy.e.U();
                    return;
                }
            default:
                {
                    c policy = owner;
                    // If f throws, e.U() still runs but h is skipped. h runs only after f
                    // succeeds.
                    try {
                        policy.f();
                    } catch (Throwable error) {
                        w_2.A(policy.d, null);
                        policy.e.U();
                        return;
                    }
                    policy.h();
                    return;
                }
        }
    }

    /**
     * This constructor always uses kind 2, the f-then-h path.
     */
    public ActionRunnable(c owner) {
        kind = 2;
        this.owner = owner;
    }
}
