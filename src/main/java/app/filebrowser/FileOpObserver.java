/*
 * Observes a delete (mode 0) or move (any other mode) of the row at position in
 * FileBrowserFragment. Subscribing shows the loading dialog with the matching text. Completion
 * dismisses the dialog, shows a success toast and removes that row from the file adapter. An error
 * dismisses the dialog and toasts the message. onNext is ignored, so only completion changes the
 * list.
 */
package app.filebrowser;

import app.ftp.FtpFileUtils;
import com.hjq.toast.Toaster;
import com.ytaogj.appmanagf.R;

import app.util.ToastUtil;

public final class FileOpObserver implements io.reactivex.Observer {
    public final FileBrowserFragment fragment;
    public final int mode;
    public final int position;

    public FileOpObserver(FileBrowserFragment fileManagerActivity, int i, int i2) {
        this.mode = i2;
        this.fragment = fileManagerActivity;
        this.position = i;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        switch (this.mode) {
            case 0:
                this.fragment.loadingDialog.show("删除中");
                return;
            default:
                this.fragment.loadingDialog.show("移动中");
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0:
                FileBrowserFragment fileManagerActivity = this.fragment;
                fileManagerActivity.loadingDialog.dismiss();
                Toaster.show("删除成功");
                // The count is read before removeItem, so 1 means the list is about to become
                // empty. Focus moves to the path list and the empty-folder tip is shown.
                if (fileManagerActivity.fileAdapter.getItemCount() == 1) {
                    fileManagerActivity.pathRecycler.requestFocus();
                    fileManagerActivity.showReadTip1(R.drawable.tp_nofile, "空目录", true);
                }
                fileManagerActivity.fileAdapter.removeItem(this.position);
                return;
            default:
                FileBrowserFragment fileManagerActivity2 = this.fragment;
                fileManagerActivity2.loadingDialog.dismiss();
                Toaster.show("移动目录成功");
                if (fileManagerActivity2.fileAdapter.getItemCount() == 1) {
                    fileManagerActivity2.pathRecycler.requestFocus();
                    fileManagerActivity2.showReadTip1(R.drawable.tp_nofile, "空目录", true);
                }
                fileManagerActivity2.fileAdapter.removeItem(this.position);
                return;
        }
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.mode) {
            case 0:
                this.fragment.loadingDialog.dismiss();
                // Concatenating with "" yields a string even when getMessage() returns null, which
                // then shows as "null".
                ToastUtil.show("" + th.getMessage());
                return;
            default:
                this.fragment.loadingDialog.dismiss();
                ToastUtil.show("失败：" + th.getMessage());
                return;
        }
    }

    @Override
    public void onNext(Object o) {
    }
}
