package reactive;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

/**
 * The flat-map of a single value: the source that mapper returns for value.
 */
public final class ScalarMapSource extends c5.b_2 {
    public final Object value;
    public final Function mapper;

    public ScalarMapSource(Object value, Function mapper) {
        this.value = value;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Observer observer) {
        ObservableSource source;
        try {
            source = (ObservableSource) mapper.apply(value);
        } catch (Throwable e) {
            Observable.error(e).subscribe(observer);
            return;
        }
        source.subscribe(observer);
    }
}
