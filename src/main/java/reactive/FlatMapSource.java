package reactive;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

/**
 * Observable.flatMap over source with no limit on concurrent inner sources and the given buffer
 * size per inner source.
 */
public final class FlatMapSource extends c5.b_2 {
    public final Observable source;
    public final Function mapper;
    public final int bufferSize;

    public FlatMapSource(Observable source, Function mapper, int bufferSize) {
        this.source = source;
        this.mapper = mapper;
        this.bufferSize = bufferSize;
    }

    @Override
    protected void subscribeActual(Observer observer) {
        source.flatMap(mapper, false, Integer.MAX_VALUE, bufferSize).subscribe(observer);
    }
}
