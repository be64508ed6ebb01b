package app.util;

import androidx.emoji2.text.w_2;

/**
 * Creates path through the privileged shell: PackageCommandTask's mode 0 (a folder when folder is
 * set, else an empty file; then chown and chmod), under the name the new-file dialog uses.
 */
public final class ShellTask extends PackageCommandTask {

    public ShellTask(w_2 shell, String path, boolean folder, int mode) {
        super(shell, path, folder, mode);
    }
}
