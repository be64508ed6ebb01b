package app.dialog2;

/**
 * Callback with no arguments and no result.
 */
public interface Callback2 {
    public abstract void execute();

    /**
     * Told after a login worked; the same as execute.
     */
    default void onLoginSuccess() {
        execute();
    }
}
