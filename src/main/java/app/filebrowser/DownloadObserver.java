/*
 * Reacts to the end of a DownloadTask run. It first dismisses the progress dialog, then reports
 * one of four outcomes: a user stop, a list of failed items, a plain finish, or a finish that
 * installs the downloaded file. After a stop, an error, or a finish with openAfter false, it
 * refreshes the browser by passing the last entry of storagePathAdapter to loadDirectory. Only
 * onError and onComplete act; emitted items and the disposable are ignored, so the only stop state
 * read here is task.cancelled.
 */
package app.filebrowser;

import com.hjq.toast.Toaster;

import java.util.ArrayList;

import app.adapter.ItemHolder;
import collection.ListUtils;
import app.filemanager.FileItem;
import app.dialog2.CopyErrorDialog;
import app.dialog2.ProgressDialog;
import i1.DownloadTask;
import app.filemanager.FileEntry;
import app.ftp.FtpFileUtils;
import app.util.AppUtils;
import app.util.ShellHolder;
import app.util.ToastUtil;

public final class DownloadObserver implements io.reactivex.Observer {
    public final FileBrowserFragment owner;
    public final ProgressDialog progressDialog;
    public final DownloadTask task;
    public final boolean openAfter;
    public final FileItem item;

    public DownloadObserver(FileBrowserFragment owner, ProgressDialog progressDialog, DownloadTask task,
                            boolean openAfter, FileItem item) {
        super();
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.task = task;
        this.openAfter = openAfter;
        this.item = item;
    }

    @Override
    public final void onError(Throwable e) {
        this.progressDialog.dismiss();
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // on.
        String message = "" + e.getMessage();
        // A user stop sets task.cancelled and surfaces as an error; it is shown as a stop rather
        // than as the raw message.
        ToastUtil.showError(this.task.cancelled ? "主动停止任务" : message);
        // Refreshes by loading the last entry of storagePathAdapter, the same step used after a
        // stop or a plain finish.
        ItemHolder holder = this.owner.storagePathAdapter;
        this.owner.loadDirectory((FileEntry) ListUtils.getItem(holder.size() - 1, holder.data), false);
    }

    @Override
    public final void onComplete() {
        this.progressDialog.dismiss();
        DownloadTask task = this.task;
        boolean stopped = task.cancelled;
        FileBrowserFragment owner = this.owner;
        if (stopped) {
            Toaster.show("主动停止任务");
            ItemHolder holder = this.owner.storagePathAdapter;
            this.owner.loadDirectory((FileEntry) ListUtils.getItem(holder.size() - 1, holder.data), false);
        } else if (((ArrayList) task.failedItems).size() > 0) {
            ArrayList<FileEntry> mapped = new ArrayList<>();
            for (FileItem rec : (ArrayList<FileItem>) task.failedItems) {
                // Each FileItem's key and value become the FileEntry constructor arguments, and
                // its subtitle becomes the mimeType the dialog receives.
                FileEntry fe = new FileEntry(rec.key, rec.value);
                fe.mimeType = rec.subtitle;
                mapped.add(fe);
            }
            new CopyErrorDialog(owner.activity, owner.context, mapped).show();
        } else {
            Toaster.show("下载完成");
            if (this.openAfter) {
                // Every "//" is collapsed, so a targetPath of "/sdcard/" with key "a.apk" gives
                // "/sdcard/a.apk" rather than "/sdcard//a.apk".
                String path = ((String) task.targetPath + "/" + this.item.key).replace("//", "/");
                android.content.Context context = owner.context;
                androidx.emoji2.text.w_2 shell = ShellHolder.shell;
                // When w_2.x() is true, the path goes to shell.B with a result callback; otherwise
                // AppUtils.installApkFile is called directly. In both cases the listing is not
                // reloaded.
                if (androidx.emoji2.text.w_2.x()) {
                    Toaster.show("应用安装中");
                    shell.B(path, (output, success) -> {
                        // A failed shell install falls back to the system installer.
                        if (success) {
                            Toaster.show("安装成功");
                        } else {
                            Toaster.show("安装失败，调用系统安装器");
                            AppUtils.installApkFile(context, path);
                        }
                    });
                } else {
                    AppUtils.installApkFile(context, path);
                }
            } else {
                ItemHolder holder = this.owner.storagePathAdapter;
                this.owner.loadDirectory((FileEntry) ListUtils.getItem(holder.size() - 1, holder.data), false);
            }
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }
}
