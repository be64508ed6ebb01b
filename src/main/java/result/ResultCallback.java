package result;

import io.reactivex.ObservableEmitter;

/**
 * The output side of CleanItemHandler's scan (its task mode): publish hands a row or section on,
 * finish ends the scan. Both go to the RxJava emitter of the Observable the scan runs in.
 */
public final class ResultCallback {
    public final ObservableEmitter emitter;

    public ResultCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    public void publish(Object value) {
        emitter.onNext(value);
    }

    public void finish() {
        emitter.onComplete();
    }
}
