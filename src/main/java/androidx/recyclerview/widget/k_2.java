package androidx.recyclerview.widget;

import app.dbcheck.CacheRequest;

/**
 * A task with several uses, picked by kind. Kinds 7, 8, 10, 11 and 13 finish a cache request
 * after an error; kinds 9 and 12 start one (mark it executed, then send it; a failure to start
 * only finishes it). Other kinds belong to their callers (owner, argument, handler, flag).
 */
public final class k_2 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object handler;
    public final boolean flag;

    public k_2(Object owner, int kind, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.handler = null;
        this.flag = false;
    }

    public k_2(Object owner, int kind) {
        this(owner, kind, null);
    }

    public k_2(Object owner, Object handler, int kind, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.arg = null;
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
            case 8:
            case 10:
            case 11:
            case 13:
                ((CacheRequest) owner).listener.onInit();
                return;
            case 9:
            case 12: {
                CacheRequest request = (CacheRequest) owner;
                try {
                    request.markExecuted();
                } catch (Throwable error) {
                    androidx.fragment.app.w_2.A(request.call, null);
                    request.listener.onInit();
                    return;
                }
                request.enqueueNetwork();
                return;
            }
            default:
                return;
        }
    }
}
