package task;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import result.ResultCallback;

/**
 * A job an Observable runs (Observable.create): subscribe(ResultCallback) gets the subscriber's
 * emitter wrapped as a result.ResultCallback.
 */
public interface Task extends ObservableOnSubscribe {
    void subscribe(ResultCallback callback);

    @Override
    default void subscribe(ObservableEmitter emitter) {
        subscribe(new ResultCallback(emitter));
    }
}
