package app.shell;

/**
 * Gets the result of ShellCommand.execute on the main thread.
 */
public interface ErrorListener {
    void onResult(ShellResult result);
}
