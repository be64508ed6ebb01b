package scalar;

/**
 * A source that holds a single value it can hand over at once, so an operator can skip
 * subscribing to it.
 */
public interface ScalarSupplier<T> {
    T call() throws Exception;
}
