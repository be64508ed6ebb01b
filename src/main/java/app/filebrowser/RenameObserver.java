/*
 * Reports the result of renaming one FileItem in FileBrowserFragment. On completion it sets the
 * item's key to newName and redraws that row through notifyItemChanged(position). On error it only
 * toasts the message, leaving the item unchanged.
 */
package app.filebrowser;

import app.ftp.FtpFileUtils;
import com.hjq.toast.Toaster;

import app.filemanager.FileItem;
import app.util.ToastUtil;

public final class RenameObserver implements io.reactivex.Observer {
    public final FileBrowserFragment owner;
    public final FileItem item;
    public final String newName;
    public final int position;

    public RenameObserver(FileBrowserFragment owner, FileItem item, String newName, int position) {
        super();
        this.owner = owner;
        this.item = item;
        this.newName = newName;
        this.position = position;
    }

    @Override
    public final void onError(Throwable e) {
        // A null message shows as "null" because of the concatenation with "".
        ToastUtil.showError("" + e.getMessage());
    }

    @Override
    public final void onComplete() {
        Toaster.show("修改成功");
        this.item.key = this.newName;
        this.owner.fileAdapter.notifyItemChanged(this.position);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }
}
