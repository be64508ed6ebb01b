/*
 * Runs one main-thread step of a CacheRequest, chosen by which constructor built it. Built from
 * the request alone (type 1), it marks the request executed and enqueues the network call, calling
 * the listener's onInit instead if that fails; built with a response (type 0), it calls onInit.
 */
package app.dbcheck;

import androidx.fragment.app.w_2;

public final class CacheFallbackTask implements Runnable {
    public final int type;
    public final CacheRequest scanRequest;

    public CacheFallbackTask(CacheRequest scanRequest) {
        this.type = 1;
        this.scanRequest = scanRequest;
    }

    @Override
    public final void run() {
        if (this.type != 0) {
            scanRequest.listener.getClass();
            try {
                // markExecuted throws once the request has run, so a repeated start lands in the
                // catch branch and never enqueues a second time.
                scanRequest.markExecuted();
            } catch (Throwable ex) {
                w_2.A(scanRequest.call, null);
                this.scanRequest.listener.onInit();
                return;
            }
            scanRequest.enqueueNetwork();
        } else {
            scanRequest.listener.onInit();
            scanRequest.listener.getClass();
        }
    }

    public CacheFallbackTask(CacheRequest scanRequest, w_2 response) {
        this.type = 0;
        this.scanRequest = scanRequest;
    }
}
