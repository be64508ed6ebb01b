/*
 * Runs the action picked in an app action dialog, choosing the branch by the mode fixed at
 * construction, and reports results back to the user. onConfirm and onCancel2 each switch on mode:
 * they start a root task on the shell executor for the app's package name, call the owner's root
 * action or uninstall, or hand the owner's sourceDir to the shell together with onForceDeleted.
 * onStateChanged and onForceDeleted both close the owner dialog before showing a toast, so the
 * menu is gone whatever the outcome.
 */
package app.dialog2;

import app.util.ShellHolder;
import app.util.SimpleRootTask;
import app.util.StateCallback;
import app.util.ToastUtil;

import app.shell.ShellCommand;

import com.hjq.toast.Toaster;

public final class ActionHandler implements ConfirmCallback, StateCallback {

    public final AppActionDialog owner;
    /**
     * Selects the branch in both onConfirm and onCancel2; mode 2 and any mode above 4 do nothing
     * on confirm.
     */
    public final int mode;


    public ActionHandler(AppActionDialog appActionDialog, int mode) {
        this.mode = mode;
        this.owner = appActionDialog;
    }

    @Override
    public void onConfirm() {
        switch (this.mode) {
            case 0:
                // Mode 0 queues a SimpleRootTask with code 6 for the package name, while mode 5 on
                // cancel uses code 7 and first sets an AppActionListener on the same holder.
                androidx.emoji2.text.w_2 shellHolder = ShellHolder.shell;
                String extractApkPath = this.owner.appEntry.packageName;
                shellHolder.I=null;
                ShellCommand.executor.execute(new SimpleRootTask(shellHolder,extractApkPath,6));
                return;
            case 1:
                this.owner.runRootAction();
                return;
            case 3:
                // The method reference routes the result into onForceDeleted below, which closes
                // the dialog and reports the message.
                ShellHolder.shell.p(this.owner.appEntry.sourceDir, this::onForceDeleted);
                return;
            case 4:
                this.owner.uninstall();
                return;
        }
    }

    @Override
    public void onCancel2() {
        // On cancel, modes 0, 1, 3 and 4 do nothing. Mode 5 starts a root task, and every other
        // mode, including 2, calls p on appEntry.sourceDir.
        switch (this.mode) {
            case 0:
            case 1:
            case 3:
            case 4:
                return;
            case 5:
                AppActionDialog appActionDialog = this.owner;
                androidx.emoji2.text.w_2 shellHolder2 = ShellHolder.shell;
                String apkPath = appActionDialog.appEntry.packageName;
                shellHolder2.I=new AppActionListener(appActionDialog,5);
                ShellCommand.executor.execute(new SimpleRootTask(shellHolder2,apkPath,7));
                return;
            default:
                ShellHolder.shell.p(this.owner.appEntry.sourceDir, this::onForceDeleted);
                return;
        }
    }

    @Override
    public void onStateChanged(String message, boolean success) {
        // Dismissing before either toast closes the dialog on success and on failure alike.
        owner.dismiss();
        if (success) {
            Toaster.showShort("应用已恢复安装");
        } else {
            ToastUtil.showError(message, false);
        }
    }

    /**
     * Result of the root delete of the apk: the menu closes, and the app is gone only after a
     * reboot.
     */
    public void onForceDeleted(String message, boolean success) {
        owner.dismiss();
        if (success) {
            ToastUtil.showSuccess("已强制删除，重启设备后生效", true);
        } else {
            ToastUtil.showError("强制删除失败：" + message, false);
        }
    }
}
