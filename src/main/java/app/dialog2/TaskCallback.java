/*
 * Routes the results of RxJava tasks to the dialog that started them. kind picks the dialog type,
 * and target is that dialog, cast in each branch. onNext fills lists or download progress. onError
 * shows a toast or tip and resets button text. onComplete finishes app-info loads, connects,
 * logins and downloads. Kinds with no branch in a callback are ignored there, and a target of the
 * wrong type for its kind throws ClassCastException. Every branch touches views, so results must
 * be delivered on the main thread.
 */
package app.dialog2;

import android.util.Log;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.ui.ImmersiveActivity;
import com.weltatro.appmanage.ui.MyProgressViewTest;

import app.browser.DownloadCallback;
import app.filebrowser.FileBrowserFragment;
import collection.ListUtils;
import app.filemanager.DownloadProgress;
import app.filemanager.FileItem;
import text.PathJoiner;
import strings.StringUtils;
import app.util.AppUtils;
import app.util.ShellHolder;
import app.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class TaskCallback implements io.reactivex.Observer<Object> {

    /**
     * The disposable is not stored, so this observer cannot cancel its task.
     */
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }


    /**
     * Values 0 to 8 each have a branch in at least one callback: 0 app info, 1 directory picker, 2
     * FTP, 3 SMB connect, 4 input dialog, 5 SMB download, 6 login, 7 move-to directory, 8
     * immersive config.
     */
    public final int kind;
    public final Object target;

    public TaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void doNothing() {
    }

    @Override
    public void onError(Throwable e) {
        // Concatenating with an empty string turns a null message into the text null instead of
        // throwing.
        switch (kind) {
            case 0:
                // A failed app lookup shows an error toast and closes the AppActionDialog, so no
                // half-filled dialog stays open.
                ToastUtil.showError("\u6b64\u5e94\u7528\u4e0d\u5b58\u5728");
                ((AppActionDialog) target).dismiss();
                return;
            case 1:
                {
                    DirectoryPickerDialog dialog = (DirectoryPickerDialog) target;
                    // The loading indicator is set to GONE before the tip with the error message
                    // is shown, so it does not stay visible under the tip.
                    dialog.loadingView.setVisibility(8);
                    dialog.showTip(R.drawable.tp_noroot, "\u5931\u8d25\uff1a" + e.getMessage(), true);
                    return;
                }
            case 2:
                ToastUtil.showErrorToast("" + e.getMessage(), false);
                ((FtpLoginDialog) target).btnConnect.setText("\u8fde\u63a5");
                return;
            case 3:
                ToastUtil.showErrorToast("" + e.getMessage(), false);
                ((SmbLoginDialog) target).btnConnect.setText("\u8fde\u63a5");
                return;
            case 4:
                ToastUtil.showErrorToast("" + e.getMessage(), false);
                ((TextView) ((InputDialog) target).btnConnect).setText("\u8fde\u63a5");
                return;
            case 5:
                {
                    SmbLoginDialog dialog = (SmbLoginDialog) target;
                    // A failed download relabels the retry button, writes the error into the
                    // status line and also shows a failure toast.
                    dialog.btnRetry.setText("\u91cd\u65b0\u5c1d\u8bd5");
                    dialog.textStatus.setText("\u5931\u8d25\uff1a" + e.getMessage());
                    ToastUtil.showFailure("\u4e0b\u8f7d\u5931\u8d25\uff1a" + e.getMessage());
                    return;
                }
            case 6:
                ToastUtil.showErrorToast("" + e.getMessage(), false);
                ((LoginDialog) target).btnLogin.setText("\u767b\u5f55");
                return;
            case 7:
                {
                    MoveToDirDialog dialog = (MoveToDirDialog) target;
                    // Same handling as kind 1, but for MoveToDirDialog.
                    dialog.loadingView.setVisibility(8);
                    dialog.showTip(R.drawable.tp_noroot, "\u5931\u8d25\uff1a" + e.getMessage(), true);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onNext(Object data) {
        // The data type depends on kind: a List for 1 and 7, a DownloadProgress for 5, and for 8
        // it is passed through unchanged.
        switch (kind) {
            case 1:
                {
                    List list = (List) data;
                    DirectoryPickerDialog dialog = (DirectoryPickerDialog) target;
                    dialog.loadingView.setVisibility(8);
                    // An empty result shows a tip instead of updating the adapter, so the adapter
                    // keeps whatever it held before.
                    if (list.size() == 0) {
                        dialog.showTip(R.drawable.tp_nofile, "\u6ca1\u6709\u5176\u5b83\u76ee\u5f55", true);
                    } else {
                        dialog.adapter.setItems(list);
                    }
                    return;
                }
            case 5:
                {
                    DownloadProgress progress = (DownloadProgress) data;
                    SmbLoginDialog dialog = (SmbLoginDialog) target;
                    ((MyProgressViewTest) dialog.progressView).setCurrentCount(progress.percent);
                    // Example: percent 42 and speed 1.2MB/s give a fixed label followed by 42%
                    // 1.2MB/s.
                    dialog.textStatus.setText("\u4e0b\u8f7d\u4e2d\uff1a" + progress.percent + "%   " + progress.speed);
                    return;
                }
            case 7:
                {
                    MoveToDirDialog dialog = (MoveToDirDialog) target;
                    dialog.loadingView.setVisibility(8);
                    // The task's list is filtered in place. Walking from the end means a removal
                    // only shifts entries already checked: removing index 2 of 3 leaves indexes 0
                    // and 1 where they were.
                    List list = (List) data;
                    // 只保留目录
                    for (int index = list.size() - 1; index >= 0; index--) {
                        if (!((FileItem) list.get(index)).visible) {
                            list.remove(index);
                        }
                    }
                    // Filtering can empty a non-empty list, and then the same no-directory tip is
                    // shown as for kind 1.
                    if (list.size() == 0) {
                        dialog.showTip(R.drawable.tp_nofile, "\u6ca1\u6709\u5176\u5b83\u76ee\u5f55", true);
                    } else {
                        dialog.adapter.setItems(list);
                    }
                    return;
                }
            case 8:
                // Both the target and the emitted value go to ImmersiveConfigCallback.apply
                // unchanged.
                ImmersiveConfigCallback.apply(target, data);
                return;
            default:
                return;
        }
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 0:
                {
                    AppActionDialog dialog = (AppActionDialog) target;
                    // Details are filled only when packageInfo was loaded; otherwise the dialog is
                    // left as it is.
                    if (dialog.packageInfo != null) {
                        // The length is divided as a long before widening to double, so the size
                        // is whole megabytes: a 5,872,025-byte file gives 5 and is shown as 5.0M.
                        double size = new File(dialog.appEntry.sourceDir).length() / 1024L / 1024L;
                        ((TextView) dialog.findViewById(R.id.v_dialog_version)).setText(size + "M  v" + dialog.packageInfo.versionName);
                        String installText;
                        // A zero timestamp counts as unknown and gets a fixed fallback label
                        // instead of the 1970 epoch date. Dates use the device's default time
                        // zone.
                        if (dialog.packageInfo.firstInstallTime != 0L) {
                            installText = "\u9996\u6b21\u5b89\u88c5\uff1a" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .format(new Date(dialog.packageInfo.firstInstallTime));
                        } else {
                            installText = "\u9996\u6b21\u5b89\u88c5\uff1a\u672a\u77e5";
                        }
                        // The last-update part is appended only when lastUpdateTime is nonzero;
                        // otherwise the line holds only the install text.
                        String timeText = dialog.packageInfo.lastUpdateTime != 0L
                                ? PathJoiner.builder(installText, "    \u6700\u8fd1\u66f4\u65b0\uff1a")
                                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .format(new Date(dialog.packageInfo.lastUpdateTime))).toString() : installText;
                        ((TextView) dialog.findViewById(R.id.v_time)).setText(timeText);
                    }
                    return;
                }
            case 1:
                // Kind 1 has no completion work, because its list was already applied in onNext.
                break;
            case 2:
                {
                    FtpLoginDialog dialog = (FtpLoginDialog) target;
                    // Kinds 2, 3, 4 and 6 close the dialog and show a success toast before
                    // notifying their listener. Kind 3 reaches its listener through dialog.target
                    // cast to ActionCallback, and kind 4 through listener cast to ConnectListener.
                    dialog.dismiss();
                    ToastUtil.showSuccess("\u8fde\u63a5\u6210\u529f", true);
                    dialog.listener.onConnected();
                    break;
                }
            case 3:
                {
                    SmbLoginDialog dialog = (SmbLoginDialog) target;
                    dialog.dismiss();
                    ToastUtil.showSuccess("\u8fde\u63a5\u6210\u529f", true);
                    ((ActionCallback) dialog.target).onConnected();
                    return;
                }
            case 4:
                {
                    InputDialog dialog = (InputDialog) target;
                    dialog.dismiss();
                    ToastUtil.showSuccess("\u8fde\u63a5\u6210\u529f", true);
                    ((ConnectListener) dialog.listener).onConnected();
                    return;
                }
            case 5:
                {
                    SmbLoginDialog dialog = (SmbLoginDialog) target;
                    // The local path is saveDir plus a slash plus the item key. A directory item
                    // of request type 2 also gets .rar added, so saveDir /sdcard/dl with key
                    // photos gives /sdcard/dl/photos.rar.
                    String dir = (String) dialog.saveDir;
                    String path;
                    // 目录以 rar 形式下载
                    if (dialog.request.type == 2 && ((FileItem) dialog.target).visible) {
                        path = StringUtils.appendAll(PathJoiner.builder(dir, "/"), ((FileItem) dialog.target).key, ".rar");
                    } else {
                        path = PathJoiner.builder(dir, "/").append(((FileItem) dialog.target).key).toString();
                    }
                    DownloadCallback callback = (DownloadCallback) dialog.downloadCallback;
                    FileBrowserFragment fragment = (FileBrowserFragment) callback.fragment;
                    // With install set, the file goes to the ShellHolder shell when the static
                    // check on its class passes, and the result appears in a toast with the shell
                    // output on failure; otherwise AppUtils.installApkFile installs it through the
                    // fragment's activity.
                    if (callback.install) {
                        androidx.emoji2.text.w_2 shell = ShellHolder.shell;
                        if (androidx.emoji2.text.w_2.x()) {
                            Toaster.show("\u5e94\u7528\u5b89\u88c5\u4e2d");
                            shell.B(path, (output, success) -> {
                                if (success) {
                                    ToastUtil.showSuccess("\u5b89\u88c5\u6210\u529f", true);
                                } else {
                                    ToastUtil.showError("\u5b89\u88c5\u5931\u8d25\uff1a" + output, true);
                                }
                            });
                        } else {
                            AppUtils.installApkFile(fragment.activity, path);
                        }
                    } else {
                        // The downloaded file is offered to the apps that can open it.
                        new OpenWithDialog(fragment.activity, fragment.context, path).show();
                    }
                    // The dialog is dismissed and the completion toast shown only after the
                    // install or open step has been started.
                    dialog.dismiss();
                    Toaster.show("\u4e0b\u8f7d\u5b8c\u6210");
                    return;
                }
            case 6:
                {
                    LoginDialog dialog = (LoginDialog) target;
                    dialog.dismiss();
                    ToastUtil.showSuccess("\u767b\u5f55\u6210\u529f", true);
                    // Login success is reported to the listener only after the dialog has been
                    // dismissed.
                    dialog.listener.onLoginSuccess();
                    return;
                }
            default:
                return;
        }
    }
}
