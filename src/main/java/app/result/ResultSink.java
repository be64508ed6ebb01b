package app.result;

/**
 * Receives the result of a background Callable on the thread it was posted to.
 */
public interface ResultSink {
    void onResult(Object value);
}
