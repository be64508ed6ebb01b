package exception;

/**
 * A request that could not be answered, from the network or from the cache.
 */
public final class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
