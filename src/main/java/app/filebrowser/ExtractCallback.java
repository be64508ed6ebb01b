/*
 * Receives the progress and result of an archive extraction for a FileManagerFragment and keeps
 * its loadingDialog and file list in step. The mode field picks the result handling. Mode 0 treats
 * any non-empty message as a failure, while other modes answer the two password messages by
 * opening a PasswordInputDialog that calls back into this object. As an Observer it places each
 * emitted FileEntry at the list index held in its depth field, and as a ConfirmCallback its cancel
 * path starts a background cleanup of the helper directory.
 */
package app.filebrowser;

import java.io.File;

import app.archive.extract.ExtractListener;
import app.dbcheck.CallbackAdapter;
import app.dialog2.ConfirmCallback;
import app.dialog2.PasswordInputDialog;
import io.reactivex.disposables.Disposable;
import app.filemanager.FileEntry;
import io.reactivex.Observer;
import app.share.ShareTask;
import app.util.AppUtils;
import app.util.FileOperationManager;
import app.util.FileScanner;
import app.util.ToastUtil;
import app.util.UtilHolder;

public final class ExtractCallback implements ExtractListener, Observer, ConfirmCallback {
    public final int mode;
    public final FileManagerFragment fragment;

    public ExtractCallback(FileManagerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel2() {
        this.fragment.loadingDialog.showMessage("清理中");
        FileOperationManager manager = new FileOperationManager();
        File target = new File(AppUtils.helper.getDirPath());
        // The cleanup is given this object through a1_2 and runs as a ShareTask with code 12 on
        // manager.cachedPool.
        manager.host = new androidx.fragment.app.a1_2(28, this);
        ShareTask task = new ShareTask(manager, 12, target);
        manager.cachedPool.execute(task);
    }

    @Override
    public void onProgress(int total, int current) {
        switch (this.mode) {
            case 0: {
                // Both modes show the same text; with total 5 and current 2 the message reads
                // 解压中(2/5).
                this.fragment.loadingDialog.updateMessage("解压中(" + current + "/" + total + ")");
                break;
            }
            default: {
                this.fragment.loadingDialog.updateMessage("解压中(" + current + "/" + total + ")");
                break;
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        this.fragment.loadingDialog.dismiss();
        System.out.println("出错: " + throwable.getMessage());
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        System.out.println("连接");
    }

    @Override
    public void onPair(String msg, String path) {
        switch (this.mode) {
            case 0: {
                this.fragment.loadingDialog.dismiss();
                // An empty message means success: the new path is inserted at the top of the list
                // and selected. A FileScanner is submitted only when isRootPath(path) is true.
                if (msg.isEmpty()) {
                    ToastUtil.showResult("文件解压成功", true);
                    this.fragment.fileAdapter.insertItem(0, new FileEntry(path));
                    this.fragment.fileList.setSelection(0);
                    if (FileManagerFragment.isRootPath(path)) {
                        UtilHolder.instance.executor.submit(new FileScanner(new File(path)));
                    }
                } else {
                    ToastUtil.showMessage(msg.equals("创建失败") ? "创建失败，是否存在同名文件？" : msg, false);
                    // On failure, whatever exists at path is deleted, and any exception from the
                    // check or delete is ignored so the shown message still stands.
                    try {
                        if (new File(path).exists()) {
                            new File(path).delete();
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
            default: {
                this.fragment.loadingDialog.dismiss();
                if (msg.isEmpty()) {
                    ToastUtil.showResult("文件解压成功", true);
                    this.fragment.fileAdapter.insertItem(0, new FileEntry(path));
                    this.fragment.fileList.setSelection(0);
                    if (FileManagerFragment.isRootPath(path)) {
                        UtilHolder.instance.executor.submit(new FileScanner(new File(path)));
                    }
                } else if (!msg.equals("需要密码") && !msg.equals("密码错误")) {
                    ToastUtil.showMessage(msg.equals("创建失败") ? "目录创建失败，是否存在同名目录？" : msg, false);
                    try {
                        if (new File(path).exists()) {
                            new File(path).delete();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // A wrong password adds a toast before the dialog, while a missing password
                    // goes straight to the dialog; the dialog's callback is a CallbackAdapter with
                    // code 13 and this object.
                    if (msg.equals("密码错误")) {
                        ToastUtil.showMessage("密码错误请重新输入", false);
                    }
                    new PasswordInputDialog(this.fragment.context, new CallbackAdapter(13, this)).show();
                }
                break;
            }
        }
    }

    @Override
    public void onNext(Object obj) {
        FileEntry entry = (FileEntry) obj;
        System.out.println("Next(" + entry.depth + "): " + entry.name + "  " + entry.size);
        // depth is used as the adapter index to replace, so each emitted entry must carry a valid
        // list position there.
        this.fragment.fileAdapter.setItem(entry.depth, entry);
    }

    @Override
    public void onComplete() {
        this.fragment.loadingDialog.dismiss();
        System.out.println("完成");
    }
}
