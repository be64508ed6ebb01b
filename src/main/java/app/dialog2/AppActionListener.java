package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.ui.AppActivity;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.base.BaseActivity;
import app.filemanager.FileItem;
import collection.ListUtils;
import text.PathJoiner;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shell.ShellCommand;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import strings.StringUtils;
import app.util.AdbHolder;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.PackageCommandTask;
import app.util.SimpleRootTask;
import app.util.ShellHolder;
import app.util.StateCallback;
import app.util.ToastUtil;
import app.util.UtilHolder;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public final class AppActionListener implements ObservableOnSubscribe<Object>, ItemClickListener, StateCallback {

    /**
     * Only onStateChanged reads mode: onItemClick creates mode 2 for SimpleRootTask mode 4 and
     * mode 3 for PackageCommandTask, and every value without its own case falls into the default
     * branch.
     */
    public final int mode;
    public final AppActionDialog dialog;

    public AppActionListener(AppActionDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(ItemHolder holder, View view, int position) {
        // Disables the clicked row for 666 ms.
        AppUtils.disableClickFor(666, view);
        // Branches are chosen by substring, so the first test in the else-if chain that the title
        // contains wins, and a title matching none does nothing.
        String actionTitle = ((FileItem) ListUtils.getItem(position, this
                .dialog.menuAdapter.items)).title;
        if (actionTitle.contains("\u8fd4\u56de")) {
            this.dialog.dismiss();
        } else if (actionTitle.contains("\u9690\u85cf")) {
            // The longer title also contains the outer keyword, so it has to be tested inside this
            // branch; it runs the root action directly, without a confirm dialog.
            if (actionTitle.contains("\u53d6\u6d88\u9690\u85cf")) {
                this.dialog.runRootAction();
            } else {
                // The warning text differs for system apps, and confirming hands control to
                // ActionHandler mode 1.
                String message = this.dialog.appEntry.system ? "\u9690\u85cf(\u51bb\u7ed3\u5e94\u7528)\uff1a\u6b64\u529f\u80fd\u5e76\u975e\u662f\u5355\u7eaf\u7684\u9690\u85cf\uff0c\u662f\u76f4\u63a5\u4ece\u684c\u9762\u4e0a\u6d88\u5931\uff0c\u5bf9\u4e8e\u7cfb\u7edf\u5e94\u7528\u8bf7\u614e\u7528\uff01"
                        : "\u9690\u85cf(\u51bb\u7ed3\u5e94\u7528)\uff1a\u6b64\u529f\u80fd\u5e76\u975e\u662f\u5355\u7eaf\u7684\u9690\u85cf\uff0c\u662f\u76f4\u63a5\u4ece\u684c\u9762\u4e0a\u6d88\u5931\uff0c\u76f8\u5f53\u4e8e\u51bb\u7ed3\u5e94\u7528";
                ConfirmDialog dialog = new ConfirmDialog(this.dialog.ownerActivity,
                        this.dialog.appContext, message, "", "\u53d6\u6d88", "\u786e\u5b9a",
                        new ActionHandler(this.dialog, 1));
                dialog.show();
            }
        } else if (actionTitle.contains("\u63d0\u53d6")) {
            // Returns early only when there is neither an SD card path nor any entry in tempList.
            if ((AppUtils.helper.getSdCardPath().isEmpty() &&
                    ConfigStore.config.tempList.isEmpty())) {
                Toaster.showLong("\u672a\u627e\u5230\u53ef\u7528\u7684\u5b58\u50a8\u8bbe\u5907(sd\u5361\u3001U\u76d8)");
                return;
            }
            // The row is replaced with a placeholder item before the copy starts;
            // ExtractApkCallback receives the position, and the missing-apk case below restores a
            // title itself.
            this.dialog.menuAdapter.setItem(position,
                    new FileItem("\u7a0d\u7b49"));
            String sdCardPath;
            if (AppUtils.helper.getSdCardPath().isEmpty()) {
                sdCardPath = "";
                // Picks the first writable tempList entry, and an exception from canWrite skips
                // that entry. If none qualifies, the method returns with the placeholder still in
                // the row.
                for (String mounted : ConfigStore.config.tempList) {
                    try {
                        if (new File(mounted).canWrite()) {
                            sdCardPath = mounted + "/Download";
                            break;
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (sdCardPath.isEmpty()) {
                    ToastUtil.showMessage("\u6ca1\u6709\u53ef\u7528\u7684\u5b58\u50a8\u8bbe\u5907(sd\u5361\u3001U\u76d8)", false);
                    return;
                }
            } else {
                sdCardPath = AppUtils.helper.getSdCardPath()
                        + "/Download";
            }
            // mkdir creates only the last path element, so the Download folder appears only if its
            // parent exists; FileTask mode 0 is then submitted for it on the shared executor.
            if (!new File(sdCardPath).exists()) {
                new File(sdCardPath).mkdir();
                File file = new File(sdCardPath);
                UtilHolder.instance.executor.submit(new FileTask(file, 0));
            }
            String sourceDir = this.dialog.appEntry.sourceDir;
            File sourceFile = new File(sourceDir);
            if (!sourceFile.exists()) {
                ToastUtil.showMessage("apk\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u53ef\u91cd\u542f\u5e94\u7528\u7ba1\u5bb6\u518d\u5c1d\u8bd5",
                        false);
                // Puts a title back in the row, with the variant chosen by notInstalled.
                ItemHolder itemHolder = this.dialog.menuAdapter;
                String title = this.dialog.appEntry.notInstalled
                        ? "\u63d0\u53d6\u5e94\u7528" : "\u63d0\u53d6";
                itemHolder.setItem(position, new FileItem(title));
            } else {
                // The name joins the folder, a slash, the label, an underscore, versionName and
                // .apk, e.g. label Foo with version 1.2 gives .../Download/Foo_1.2.apk.
                String w = StringUtils.joinParts(PathJoiner.join(sdCardPath, "/")
                        .append(this.dialog.appEntry.label).append("_"),
                        this.dialog.packageInfo.versionName, ".apk");
                File target = new File(w);
                // An existing file is deleted so it can be overwritten; only if deletion fails
                // does the name get a (1) suffix, and that second name is not checked.
                if (target.exists() && !target.delete()) {
                    target = new File(StringUtils.joinParts(PathJoiner.join(sdCardPath, "/")
                            .append(this.dialog.appEntry.label).append("_"),
                            this.dialog.packageInfo.versionName, "(1).apk"));
                }
                // target may have been reassigned above, so the lambda needs this final copy.
                final File targetFile = target;
                // Copies the apk; an error leaves no partial file behind.
                Observable observable = Observable.create(emitter -> {
                    try (java.io.InputStream in = new java.io.FileInputStream(sourceFile);
                         java.io.OutputStream out = new java.io.FileOutputStream(targetFile)) {
                        // Copies in 512 KiB chunks until read stops returning a positive count.
                        byte[] buffer = new byte[512 * 1024];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    } catch (Exception e) {
                        targetFile.delete();
                        emitter.onError(e);
                        return;
                    }
                    emitter.onComplete();
                });
                // The copy runs on Schedulers.io(), and the callback runs on the main
                // thread.
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ExtractApkCallback(this.dialog,
                                target, position));
            }
        } else if (actionTitle.contains("\u6062\u590d\u5b89\u88c5")) {
            // Proceeds only when w_2.x() is true; otherwise only a toast is shown.
            if (!androidx.emoji2.text.w_2.x()) {
                Toaster.showLong("\u9700\u8981root\u6216\u8005adb\u65b9\u53ef\u4f7f\u7528\u6b64\u529f\u80fd");
                return;
            }
            String packageName = this.dialog.appEntry.packageName;
            androidx.emoji2.text.w_2 shell = ShellHolder.shell;
            shell.I = new ActionHandler(this.dialog, 2);
            ShellCommand.executor.execute(
                    new SimpleRootTask(shell, packageName, 2));
        } else if (actionTitle.contains("\u5f3a\u5236\u5220\u9664")) {
            // Needs helper.isEnabled(); confirming then leads to ActionHandler mode 3.
            if (!AppUtils.helper.isEnabled()) {
                ToastUtil.showToast("\u9700\u8981root\u6743\u9650\u624d\u80fd\u4f7f\u7528\u5f3a\u529b\u5220\u9664\u7cfb\u7edf\u5e94\u7528", false);
                return;
            }
            ActionHandler handler = new ActionHandler(this.dialog,
                    3);
            ConfirmDialog confirm = new ConfirmDialog(this.dialog.ownerActivity,
                    this.dialog.appContext, "\u6b64\u5e94\u7528\u662f\u7cfb\u7edf\u5e94\u7528\uff0c\u4f60\u786e\u5b9a\u8981\u5f3a\u5236\u5220\u9664\u6b64\u5e94\u7528\uff1f\uff1f\uff1f\n\n\u5f3a\u529b\u5220\u9664\u540e\u9700\u91cd\u542f\u7cfb\u7edf\u65b9\u53ef\u5f7b\u5e95\u6d88\u5931\u54e6", "", "\u53d6\u6d88", "\u786e\u5b9a",
                    handler);
            confirm.show();
        } else if (actionTitle.contains("\u5378\u8f7d")) {
            // A system app gets a confirm dialog (ActionHandler mode 4) only when root or adb is
            // available; every other case, including every non-system app, calls uninstall()
            // directly.
            if (this.dialog.appEntry.system && (AppUtils.helper.isEnabled()
                    || AdbHolder.adb.isAvailable())) {
                ActionHandler handler = new ActionHandler(this.dialog,
                        4);
                ConfirmDialog confirm = new ConfirmDialog(this.dialog.ownerActivity,
                        this.dialog.appContext, "\u6b64\u5e94\u7528\u662f\u7cfb\u7edf\u5e94\u7528\uff0c\u4f60\u786e\u5b9a\u8981\u5378\u8f7d\uff1f\uff1f\uff1f", "", "\u53d6\u6d88", "\u786e\u5b9a",
                        handler);
                confirm.show();
            } else {
                this.dialog.uninstall();
            }
        } else if (actionTitle.contains("\u7981")) {
            // Passes the app's current enabled flag to PackageCommandTask mode 1, whose result
            // reaches a new listener in mode 3.
            if (androidx.emoji2.text.w_2.x()) {
                String packageName = this.dialog.appEntry.packageName;
                boolean enabled = this.dialog.appEntry.enabled;
                androidx.emoji2.text.w_2 shell = ShellHolder.shell;
                shell.I = new AppActionListener(this.dialog,
                        3);
                ShellCommand.executor.execute(new PackageCommandTask(shell,
                        packageName, enabled, 1));
            } else if (!AppUtils.helper.enabled) {
                Toaster.showLong("\u9700\u8981 adb \u6216 root \u624d\u53ef\u4ee5\u4f7f\u7528\u6b64\u529f\u80fd");
            } else {
                ToastUtil.showMessage("\u65e0\u6cd5\u4f7f\u7528\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u5e94\u7528\u5e76\u6388\u6743\u8d85\u7ea7\u6743\u9650\uff01", false);
            }
        } else if (actionTitle.contains("\u91cd\u7f6e")) {
            if (androidx.emoji2.text.w_2.x()) {
                // Confirming leads to ActionHandler mode 5; without w_2.x() only a toast is shown.
                ActionHandler handler = new ActionHandler(this.dialog,
                        5);
                ConfirmDialog dialog = new ConfirmDialog(this.dialog.ownerActivity,
                        this.dialog.appContext, "\u786e\u5b9a\u8981\u6e05\u7406\u6b64\u5e94\u7528\u7684\u6240\u6709\u6570\u636e\u4ee5\u53ca\u914d\u7f6e\u4fe1\u606f\uff1f\uff1f\uff1f",
                        "", "\u786e\u5b9a", "\u53d6\u6d88", handler);
                dialog.show();
            } else {
                ToastUtil.showToast("\u6b64\u529f\u80fd\u9700\u5f00\u542fusb\u8c03\u8bd5\u6216\u8005root\u7cfb\u7edf\uff01", true);
            }
        } else if (actionTitle.contains("\u6837\u5f0f")) {
            this.dialog.dismiss();
            AppSetDialog dialog = new AppSetDialog(this.dialog.ownerActivity,
                    this.dialog.appContext);
            dialog.show();
        } else if (actionTitle.contains("\u8be6\u60c5")) {
            // startActivity throws ActivityNotFoundException when nothing handles the settings
            // intent, and the catch turns that into a toast; the dialog is already dismissed by
            // then.
            try {
                this.dialog.dismiss();
                Activity activity = this.dialog.ownerActivity;
                Intent intent = new Intent()
                        .setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                        .setData(Uri.fromParts("package",
                                this.dialog.appEntry.packageName, null));
                activity.startActivity(intent);
            } catch (Exception ignored) {
                ToastUtil.showToast("\u6b64\u7cfb\u7edf\u6ca1\u6709\u8be6\u60c5\u9875\u9762\uff01", false);
            }
        } else if (actionTitle.contains("\u6743\u9650")) {
            this.dialog.dismiss();
            PermissionListDialog dialog = new PermissionListDialog(this.dialog.ownerActivity,
                    this.dialog.appContext, this.dialog.packageInfo);
            dialog.show();
        } else if (actionTitle.contains("\u6279\u91cf")) {
            this.dialog.dismiss();
            // The cast fails if the owner is not a BaseActivity, and any exception is swallowed,
            // so the dialog just closes.
            try {
                ((BaseActivity) this.dialog.ownerActivity).openActivity(AppActivity.class);
            } catch (Exception ignored) {
            }
        } else if (actionTitle.contains("\u542f\u52a8")) {
            // A disabled app is not launched, and the dialog stays open with a toast.
            if (!this.dialog.appEntry.enabled) {
                ToastUtil.showToast("\u6b64\u5e94\u7528\u5df2\u88ab\u7981\u7528\u65e0\u6cd5\u6253\u5f00", true);
            } else {
                this.dialog.dismiss();
                AppUtils.launchApp(this.dialog.ownerActivity,
                        this.dialog.appContext, this.dialog.appEntry);
            }
        } else if (actionTitle.contains("\u6743\u9650")) {
            if (Build.VERSION.SDK_INT < 23) {
                Toaster.show("\u4f4e\u4e8eAndroid6.0\u7684\u7cfb\u7edf\u65e0\u9700\u7ba1\u7406\u6743\u9650");
            } else {
                if (!androidx.emoji2.text.w_2.x()) {
                    Toaster.show("\u6b64\u529f\u80fd\u9700\u5f00\u542fadb\u6216\u8005root\u7cfb\u7edf\uff01");
                }
            }
        } else if (actionTitle.contains("\u7f13\u5b58")) {
            // Runs without a w_2.x() check; the result of SimpleRootTask mode 4 arrives at a
            // listener in mode 2.
            androidx.emoji2.text.w_2 shell = ShellHolder.shell;
            String packageName = this.dialog.appEntry.packageName;
            shell.I = new AppActionListener(this.dialog,
                    2);
            ShellCommand.executor.execute(new SimpleRootTask(shell,
                    packageName, 4));
        } else if (actionTitle.contains("\u79fb\u4f4d")) {
            this.dialog.dismiss();
            // actionCallback is optional, so it is null-checked before onCancel.
            if (this.dialog.actionCallback != null) {
                this.dialog.actionCallback.onCancel();
            }
        }
    }

    @Override
    public void subscribe(ObservableEmitter<Object> callback) {
        // Stores the PackageInfo into the dialog and completes. A lookup failure, such as
        // NameNotFoundException for a package that is gone, is forwarded to onError instead.
        PackageManager packageManager = this.dialog.appContext.getPackageManager();
        try {
            this.dialog.packageInfo = packageManager.getPackageInfo(this
                    .dialog.appEntry.packageName, 12292);
            callback.onComplete();
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }

    @Override
    public void onStateChanged(String message, boolean success) {
        switch (this.mode) {
            default:
                // A failure whose message contains neither of two phrases offers a confirm dialog
                // leading to ActionHandler mode 6. A message containing either phrase is shown
                // as-is in a one-button dialog after this dialog closes.
                if (!success) {
                    if (!message.contains("\u8bbe\u5907\u7ba1\u7406\u5458") && !message.contains("\u8bf7\u5148\u89e3\u9501\u518d\u5378\u8f7d")) {
                        ActionHandler handler = new ActionHandler(this.dialog,
                                6);
                        ConfirmDialog dialog = new ConfirmDialog(this.dialog.ownerActivity,
                                this.dialog.appContext, "\u5378\u8f7d\u5931\u8d25\uff0c\u7cfb\u7edf\u6709\u70b9\u987d\u56fa\uff01\n\n\u662f\u5426\u91c7\u53d6\u5f3a\u5236\u5220\u9664\uff1f\uff1f\uff1f\n\uff08\u5f3a\u5220\u540e\u9700\u91cd\u542f\u8bbe\u5907\u624d\u4f1a\u5728\u684c\u9762\u4e2d\u6d88\u5931\u54e6\uff09", "", "\u5f3a\u5220", "\u7b97\u4e86", handler);
                        dialog.show();
                        return;
                    }
                    this.dialog.dismiss();
                    ConfirmCallback action = new ConfirmCallback() {
                        // The message only needs acknowledging.
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel2() {
                        }
                    };
                    ConfirmDialog infoDialog = new ConfirmDialog(this.dialog.ownerActivity,
                            this.dialog.appContext, message, "", "\u660e\u767d\u4e86", "", action);
                    infoDialog.show();
                    return;
                }
                // On success actionCallback.onResult(false) runs before the dialog is dismissed.
                ToastUtil.showSuccess("\u5378\u8f7d\u6210\u529f\uff01", true);
                if (this.dialog.actionCallback != null) {
                    this.dialog.actionCallback.onResult(false);
                }
                this.dialog.dismiss();
                break;
            case 2:
                // Dismisses and notifies onDismiss whatever the outcome, then shows either a
                // success toast or the raw message.
                AppActionDialog attr = this.dialog;
                attr.dismiss();
                if (attr.actionCallback != null) {
                    attr.actionCallback.onDismiss();
                }
                if (success) {
                    ToastUtil.showSuccess("\u7f13\u5b58\u6e05\u7406\u5b8c\u6210", true);
                    return;
                } else {
                    Toaster.show(message);
                    return;
                }
            case 3:
                // The dialog is dismissed only on success; a failure leaves it open with the
                // message prefixed.
                AppActionDialog actionDialog = this.dialog;
                if (success) {
                    ToastUtil.showSuccess(message, true);
                    actionDialog.dismiss();
                    return;
                } else {
                    ToastUtil.showMessage("\u8bbe\u7f6e\u5931\u8d25\uff1a" + message, false);
                    return;
                }
            case 4:
                AppActionDialog dialog = this.dialog;
                if (success) {
                    // Same as mode 3, except that success shows the raw message in a short toast.
                    Toaster.showShort(message);
                    dialog.dismiss();
                    return;
                } else {
                    ToastUtil.showMessage("\u8bbe\u7f6e\u5931\u8d25\uff1a" + message, false);
                    return;
                }
            case 5:
                AppActionDialog resetDialog = this.dialog;
                // On success the dialog is not dismissed here, only actionCallback.onDismiss is
                // called. On failure with helper.isEnabled(), a second confirm dialog leads to
                // ActionHandler mode 0; otherwise only a toast is shown.
                if (success) {
                    if (resetDialog.actionCallback != null) {
                        resetDialog.actionCallback.onDismiss();
                    }
                    ToastUtil.showSuccess("\u5e94\u7528\u91cd\u7f6e\uff1aapp\u6570\u636e\u548c\u7f13\u5b58\u5df2\u6e05\u7406\uff01", false);
                    return;
                } else if (AppUtils.helper.isEnabled()) {
                    String failMessage = "\u6570\u636e\u6e05\u7406\u5931\u8d25\uff1a" + message;
                    ActionHandler handler = new ActionHandler(resetDialog, 0);
                    ConfirmDialog dialog3 = new ConfirmDialog(resetDialog.ownerActivity,
                            resetDialog.appContext, failMessage, "\u662f\u5426\u91c7\u7528root\u65b9\u5f0f\u5f3a\u5236\u5220\u9664\u6b64\u5e94\u7528\u6570\u636e\uff1f\uff1f\uff1f", "\u53d6\u6d88", "\u5f3a\u5236\u6e05\u9664\u6570\u636e", handler);
                    dialog3.show();
                    return;
                } else {
                    ToastUtil.showMessage("\u6570\u636e\u6e05\u7406\u5931\u8d25\uff1a" + message, false);
                    return;
                }
        }
    }
}
