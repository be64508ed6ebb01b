package app.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * A job an Observable runs (Observable.create): execute gets the subscriber's emitter as an
 * app.emitter.ResultCallback.
 */
public interface Task extends ObservableOnSubscribe {
    void execute(app.emitter.ResultCallback callback);

    @Override
    default void subscribe(ObservableEmitter emitter) {
        execute(new app.emitter.ResultCallback(emitter));
    }
}
