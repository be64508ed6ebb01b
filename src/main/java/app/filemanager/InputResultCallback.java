package app.filemanager;

import app.dialog2.InputDialog2;
import app.util.StateCallback;
import app.util.ToastUtil;

/**
 * Result of the shell job started from InputDialog2 (new file, new folder or rename): the message
 * is shown; on success the dialog closes and its callback gets the entry at path.
 */
public final class InputResultCallback implements StateCallback {

    public final InputDialog2 dialog;

    public final String path;

    public InputResultCallback(InputDialog2 dialog, String path) {
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onStateChanged(String message, boolean success) {
        ToastUtil.show(message);
        if (success) {
            dialog.dismiss();
            dialog.callback.onSelected(new FileEntry(path));
        }
    }
}
