package app.shell;

/**
 * Gets the result of ShellCommand.submit on the main thread.
 */
public interface ShellCallback {
    void onShellResult(ShellResult result);
}
