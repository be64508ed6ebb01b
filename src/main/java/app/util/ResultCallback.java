package app.util;

/**
 * Gets the result of a command sent over the ADB link (AdbTask), on the main thread.
 */
public interface ResultCallback {
    void onResult(CommandResult result);
}
