package androidx.activity;

import androidx.emoji2.text.w_2;

import app.dialog2.BaseDialog;
import app.dialog2.BatchOperationDialog;
import app.filemanager.AppBatchTask;

/**
 * A task with several uses, picked by kind: 12 sizes a BaseDialog's window to its content once it
 * is laid out; 13 runs BatchOperationDialog's work; 20 sends RunActivity the output of
 * "dumpsys meminfo" through the shell's handler (what 777).
 */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                ((BaseDialog) target).sizeToContent(true);
                return;
            case 13:
                new AppBatchTask((BatchOperationDialog) target).run();
                return;
            case 20:
                ((w_2) target).E(777, w_2.k("dumpsys meminfo"));
                return;
            default:
                return;
        }
    }
}
