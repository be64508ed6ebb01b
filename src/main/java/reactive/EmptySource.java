package reactive;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * A source that completes at once without items.
 */
public final class EmptySource extends c5.b_2 {
    public static final EmptySource INSTANCE = new EmptySource();

    @Override
    protected void subscribeActual(Observer observer) {
        Observable.empty().subscribe(observer);
    }
}
