package app.rx;

/**
 * RxJava 2's Observer under the name ExtractCallback and LauncherActions implement.
 */
public interface Observer<T> extends io.reactivex.Observer<T> {
}
