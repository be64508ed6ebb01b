package c5;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * A job an Observable runs (Observable.create): run gets the subscriber's emitter as an
 * l5.ResultCallback.
 */
public interface Task extends ObservableOnSubscribe {
    void run(l5.ResultCallback callback);

    @Override
    default void subscribe(ObservableEmitter emitter) {
        run(new l5.ResultCallback(emitter));
    }
}
