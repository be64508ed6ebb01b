package i4;

/**
 * app.shell.ShellCommand's factory under the name StorageScanTask imports.
 */
public final class ShellCommand {
    private ShellCommand() {
    }

    public static app.shell.ShellCommand exec(String command) {
        return app.shell.ShellCommand.exec(command);
    }
}
