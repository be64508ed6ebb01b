package l5;

import io.reactivex.ObservableEmitter;

/**
 * The output side of a c5.Task: each call goes to the RxJava emitter of the Observable it runs in.
 */
public final class ResultCallback {
    public final ObservableEmitter emitter;

    public ResultCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    public void onNext(Object value) {
        emitter.onNext(value);
    }

    public void onError(Throwable error) {
        emitter.onError(error);
    }

    public void onComplete() {
        emitter.onComplete();
    }
}
