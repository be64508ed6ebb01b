package app.shell;

import java.util.ArrayList;
import java.util.List;

/**
 * What one ShellCommand gave: its standard output and error lines and its exit code.
 */
public final class ShellResult {
    public final List<String> out = new ArrayList<>();
    public final List<String> err = new ArrayList<>();
    public int exitCode = -1;

    public List<String> getOutput() {
        return out;
    }

    public List<String> getOut() {
        return out;
    }

    public List<String> getErrors() {
        return err;
    }

    public List<String> getErr() {
        return err;
    }

    public int getCode() {
        return exitCode;
    }

    public boolean isSuccess() {
        return exitCode == 0;
    }
}
