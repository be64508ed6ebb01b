package androidx.fragment.app;

import app.config.MethodCache;
import app.dialog2.CopyConflictDialog;
import app.filebrowser.CopyTaskCallback;
import app.filebrowser.FileManagerFragment;
import app.util.FileOperationManager;

/**
 * A task run on the main thread, picked by kind, on target with arg.
 * 6: the paste check on the 文件管理 page is done (target the FileManagerFragment, arg the
 * MethodCache): names already in the target folder go to CopyConflictDialog (overwrite, skip or
 * cancel); with none the paste starts at once.
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public d_2(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    /**
     * The same as run(); FileOperationManager's message 200 calls it.
     */
    @Override
    public void run() {
        switch (kind) {
            case 6: {
                FileManagerFragment fragment = (FileManagerFragment) target;
                MethodCache job = (MethodCache) arg;
                CopyTaskCallback paste = new CopyTaskCallback(fragment, job);
                if (FileOperationManager.markDuplicates(job) > 0) {
                    fragment.loadingDialog.dismiss();
                    new CopyConflictDialog(fragment.activity, fragment.context, job, paste).show();
                } else {
                    paste.onConfirm();
                }
                return;
            }
            default:
                return;
        }
    }
}
