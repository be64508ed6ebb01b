package androidx.activity;

import android.view.View;

import app.dbcheck.CacheRequest;

/**
 * A task with several uses, picked by kind. Kinds 14 and 15 finish a cache request after its
 * response arrived; kind 22 makes a view clickable again. Other kinds belong to their callers
 * (the target).
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public j_2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public j_2(int kind, Object target) {
        this(target, null, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 14:
            case 15:
                ((CacheRequest) target).listener.onInit();
                return;
            case 22:
                // The end of AppUtils.disableClickFor: the view takes clicks again.
                ((View) target).setClickable(true);
                return;
            default:
                return;
        }
    }
}
