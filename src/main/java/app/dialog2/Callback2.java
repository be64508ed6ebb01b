package app.dialog2;

/**
 * Callback with no arguments and no result.
 */
public interface Callback2 {
    public abstract void execute();
}
