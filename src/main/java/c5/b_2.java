package c5;

import io.reactivex.Observable;

/**
 * The Observable type FileManagerFragment.countSelected builds its flat-map into (one of
 * reactive.EmptySource, ScalarMapSource or FlatMapSource).
 */
public abstract class b_2 extends Observable<Object> {
}
