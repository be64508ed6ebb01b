/*
 * RxJava observer that turns a background task's progress, failure and completion into UI updates
 * for the listener chosen by kind. Progress is shown only for kinds 1 and 2, as extraction counts
 * in the listener's loading dialog. On failure it shows the error text. For kinds 1 and 2 it also
 * deletes the output file and closes the loading dialog, and for kind 3 it reopens the login
 * dialog that matches the account type. On completion it inserts and selects the new entry, or for
 * kind 3 stores the account and opens its root folder.
 */
package app.dialog2;

import android.view.View;

import com.hjq.toast.Toaster;

import java.io.File;
import java.text.DecimalFormat;

import app.archive.extract.ExtractEntry;
import app.filemanager.FileItem;
import app.filebrowser.FileBrowserFragment;
import app.filebrowser.FileManagerFragment;
import app.filebrowser.RemoteAccountCallback;
import app.filemanager.FileEntry;
import app.filemanager.RemoteAccount;
import app.util.ConfigStore;
import app.util.UtilHolder;
import app.util.ToastUtil;
import app.util.Formats;
import collection.ListUtils;

/**
 * Result callback for background tasks. kind fixes the listener and payload types. 0:
 * MoveToDirDialog with FileItem. 1: FileManagerFragment with File. 2: FileBrowserFragment
 * with File. 3: FileBrowserFragment with RemoteAccount. Other: FileBrowserFragment with
 * FileItem. A mismatch throws ClassCastException.
 */
public final class TaskResultCallback implements io.reactivex.Observer<Object> {

    /**
     * The disposable is dropped, so nothing here can cancel the running task.
     */
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    /**
     * Typed as OnCreateContextMenuListener only as a shared supertype; every use casts it to the
     * class that kind names.
     */
    public final View.OnCreateContextMenuListener listener;
    public final Object payload;
    public final int kind;

    public TaskResultCallback(View.OnCreateContextMenuListener listener, Object payload, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public final void onError(Throwable error) {
        StringBuilder sb;
        switch (this.kind) {
            case 0:
                sb = new StringBuilder().append("");
                // String concatenation prints a null message as the word null.
                ToastUtil.showMessage(sb.toString() + error.getMessage());
                break;
            case 1:
                // The output file is removed if it exists; errors from the check or the delete are
                // ignored, so the loading dialog still closes.
                File file1 = (File) payload;
                try {
                    if (file1.exists()) file1.delete();
                } catch (Exception ignored) {
                }

                ((FileManagerFragment) listener).loadingDialog.close();
                sb = (new StringBuilder()).append("");
                ToastUtil.showFailure(sb.toString() + error.getMessage(), false);
                break;
            case 2:
                File file = (File) payload;
                try {
                    if (file.exists()) file.delete();
                } catch (Exception ignored) {
                }

                ((FileBrowserFragment) listener).loadingDialog.close();
                sb = (new StringBuilder()).append("");
                ToastUtil.showFailure(sb.toString() + error.getMessage(), false);
                break;
            case 3:
                FileBrowserFragment fragmentctx = (FileBrowserFragment) listener;
                fragmentctx.loadDirLayout.setVisibility(View.GONE);
                RemoteAccount account = (RemoteAccount) payload;
                // Login prompt by account type: 1 or 2 opens LoginDialog, 4 or 5 FtpLoginDialog, 3
                // SmbLoginDialog and 7 InputDialog, with RemoteAccountCallback kinds 0, 1, 2 and 3
                // respectively. Any other type only hides the layout and shows no message.
                if (account.type != 1 && account.type != 2) {
                    if (account.type == 4 || account.type == 5) {
                        Toaster.show("连接失败，请重新连接");
                        (new FtpLoginDialog(fragmentctx.hostActivity, fragmentctx.hostContext, account, new RemoteAccountCallback(this, account, 1))).show();
                    } else if (account.type == 3) {
                        Toaster.show("连接失败，请重新连接");
                        (new SmbLoginDialog(fragmentctx.hostActivity, fragmentctx.hostContext, account, new RemoteAccountCallback(this, account, 2))).show();
                    } else if (account.type == 7) {
                        Toaster.show("连接失败，请重新连接");
                        (new InputDialog(fragmentctx.hostActivity, fragmentctx.hostContext, account, new RemoteAccountCallback(this, account, 3))).show();
                    }
                } else {
                    Toaster.show("登录失败，请重新登录");
                    (new LoginDialog(fragmentctx.hostActivity, fragmentctx.hostContext, account, new RemoteAccountCallback(this, account, 0))).show();
                }
                break;
            default:
                ToastUtil.showMessage("" + error.getMessage());
        }

    }

    @Override
    public void onNext(Object event) {
        // Events are read as ExtractEntry only for kinds 1 and 2, and every other kind ignores
        // onNext. For example, index 3 of 10 for a.txt shows 进度：3/10 with a.txt on the next line.
        ExtractEntry entry;
        switch (kind) {
            case 1:
                entry = (ExtractEntry) event;
                ((FileManagerFragment) listener).loadingDialog.updateText("进度：" + entry.index + "/" + entry.totalCount + "\n" + entry.fileName);

                break;

            case 2: {
                entry = (ExtractEntry) event;
                ((FileBrowserFragment) listener).loadingDialog.updateText("进度：" + entry.index + "/" + entry.totalCount + "\n" + entry.fileName);
                break;
            }
        }
    }

    @Override
    public final void onComplete() {
        FileItem option;
        switch (kind) {
            case 0:
                MoveToDirDialog self = (MoveToDirDialog) listener;

                option = (FileItem) payload;
                // Clears the loading state before inserting the new folder at the top of the list
                // and moving focus onto it.
                self.setLoadingState(0, "", false);
                Toaster.show("新建成功");
                self.fileAdapter.insertItem(0, option);
                self.fileList.setSelectionWithSmooth(0);
                self.fileList.setSelection(0);
                self.fileList.requestFocus();
                break;
            case 1:
                FileManagerFragment fragment = (FileManagerFragment) listener;

                File target = (File) payload;
                // Closes the loading dialog, submits a FileTask of kind 1 for the file to the
                // shared executor, then shows the new archive first in the list.
                fragment.loadingDialog.close();
                DecimalFormat df = Formats.decimalFormat;
                UtilHolder.instance.executor.submit(new FileTask(target, 1));
                ToastUtil.showSuccess("压缩打包完成", false);
                fragment.fileAdapter.insertItem(0, new FileEntry(target));
                fragment.fileList.setSelection(0);
                break;
            case 2:
                FileBrowserFragment fragmentctx = (FileBrowserFragment) listener;

                File target1 = (File) payload;
                fragmentctx.loadingDialog.close();
                DecimalFormat df2 = Formats.decimalFormat;
                // Same steps as kind 1, but for FileBrowserFragment's storage list and with
                // FileTask kind 2.
                UtilHolder.instance.executor.submit(new FileTask(target1, 2));
                ToastUtil.showSuccess("压缩打包完成", false);
                fragmentctx.storageFileAdapter.insertItem(0, new FileEntry(target1));
                fragmentctx.storageFileRecycler.setSelection(0);
                break;
            case 3:
                ConfigStore config = ConfigStore.config;
                FileBrowserFragment ftx = (FileBrowserFragment) listener;
                // Stores the account at the selected slot, then opens it by appending a root path
                // segment whose value depends on type. Type 1 gives -1, 2 gives 0, 3 an empty
                // value, 4 or 5 a slash and 7 the account's ip. Any other type adds no segment
                // before loading.
                config.replaceWpEntry(ftx.selectedTaskIndex, (RemoteAccount) payload);

                RemoteAccount task = (RemoteAccount) payload;
                if (task.type == 1) {
                    ftx.pathAdapter.appendItem(new FileItem(task.name, "-1"));
                } else if (task.type == 2) {
                    ftx.pathAdapter.appendItem(new FileItem(task.name, "0"));
                } else if (task.type == 3) {
                    ftx.pathAdapter.appendItem(new FileItem(task.name, ""));
                } else if (task.type == 4 || task.type == 5) {
                    ftx.pathAdapter.appendItem(new FileItem(task.name, "/"));
                } else if (task.type == 7) {
                    ftx.pathAdapter.appendItem(new FileItem(task.name, task.ip));
                }

                ftx.loadMoreFiles(false);
                break;
            default:
                FileBrowserFragment self2 = (FileBrowserFragment) listener;
                option = (FileItem) payload;

                self2.showReadTip1(0, "", false);
                // A match needs visible, key and value all equal; e.g. a folder with the same key
                // but a different value is still inserted.
                int count = self2.fileAdapter.dataCount();

                int i;
                // Select the existing entry instead of adding a duplicate
                for (i = 0; i < count; ++i) {
                    FileItem oldopt = (FileItem) ListUtils.elementAt(i, self2.fileAdapter.items);
                    if (oldopt.visible == option.visible && oldopt.key.equals(option.key) && oldopt.value.equals(option.value)) {
                        self2.fileRecycler.setSelectionWithSmooth(i);
                        self2.fileRecycler.setSelection(i);
                        self2.fileRecycler.requestFocus();
                        Toaster.show("目录已存在");
                        return;
                    }
                }

                // With no match, the new folder goes to the top and gets focus.
                Toaster.show("新建成功");
                self2.fileAdapter.insertItem(0, option);
                self2.fileRecycler.setSelectionWithSmooth(0);
                self2.fileRecycler.setSelection(0);
                self2.fileRecycler.requestFocus();
        }

    }
}
