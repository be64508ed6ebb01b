/*
 * Shows the progress and outcome of a paste (copy or cut) on the file browser page, as an RxJava
 * observer. Each emitted value replaces the loading dialog's message. An error closes the dialog
 * and opens an error dialog; completion closes it and shows a success toast.
 */
package app.filebrowser;

import com.hjq.toast.Toaster;

import app.adapter.ItemHolder;
import collection.ListUtils;
import app.dialog2.CopyErrorDialog;
import app.filemanager.FileEntry;
import app.ftp.FtpFileUtils;

public final class ClipboardCallback implements io.reactivex.Observer {
    public final FileBrowserFragment fragment;
    public final boolean isCut;

    public ClipboardCallback(FileBrowserFragment fileBrowserFragment, boolean b) {
        this.fragment = fileBrowserFragment;
        this.isCut = b;
    }

    @Override
    public final void onError(Throwable th) {
        this.fragment.loadingDialog.dismiss();
        // A FileOperationException shows its rows; any other error shows its description.
        new CopyErrorDialog(this.fragment.activity, this.fragment.context, TaskResultObserver.details(th)).show();
    }

    @Override
    public final void onNext(Object obj) {
        // Each emitted value must be a String; it becomes the dialog's progress text.
        this.fragment.loadingDialog.setMessage((String) obj);
    }

    @Override
    public final void onComplete() {
        this.fragment.loadingDialog.dismiss();
        // The toast reads 剪切成功 (cut succeeded) or 复制成功 (copy succeeded).
        Toaster.show((this.isCut ? "剪切" : "复制") + "成功");
        // Only after a cut does focus return to the path bar and the folder in its last entry get
        // loaded again, with true passed to loadDirectory.
        if (this.isCut) {
            this.fragment.storagePathRecycler.requestFocus();
            ItemHolder itemHolder = this.fragment.storagePathAdapter;
            FileBrowserFragment fileBrowserFragment = this.fragment;
            fileBrowserFragment.loadDirectory((FileEntry) ListUtils.elementAt(itemHolder.itemCount() - 1, itemHolder.data), true);
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }
}
