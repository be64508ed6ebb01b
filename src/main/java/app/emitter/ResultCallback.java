package app.emitter;

import io.reactivex.ObservableEmitter;

/**
 * The output side of an app.rx.Task: publish hands a value on, finish ends the stream; both go to
 * the RxJava emitter of the Observable it runs in.
 */
public class ResultCallback {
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
