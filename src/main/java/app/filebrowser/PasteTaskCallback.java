/*
 * Drives a paste. On confirm it drops skipped entries from the task and starts a FileTransferTask
 * on a new FileOperationManager. The same class then serves as that manager's listener, updating
 * the loading dialog with progress. When the transfer ends, it shows any errors, focuses the path
 * list and reloads the browser.
 */
package app.filebrowser;

import java.util.ArrayList;

import app.adapter.ItemHolder;
import collection.ListUtils;
import app.config.MethodCache;
import app.dialog2.CopyActionListener;
import app.dialog2.CopyErrorDialog;
import app.filemanager.FileEntry;
import app.util.FileOperationManager;
import app.util.FileTransferTask;
import app.util.TransferErrors;
import app.util.TransferListener;

public final class PasteTaskCallback implements CopyActionListener, TransferListener {

    public final FileBrowserFragment owner;
    public final MethodCache task;

    public PasteTaskCallback(FileBrowserFragment owner, MethodCache task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onConfirm() {
        FileBrowserFragment fragment = this.owner;
        fragment.loadingDialog.showMessage("粘贴中");
        MethodCache task = this.task;

        // Walks pending from the end so that removing entry i does not shift entries not yet
        // checked. Each entry marked 跳过 goes to CopyTaskCallback.keepSource before removal.
        for (int i = ((ArrayList) task.pending).size() - 1; i >= 0; i--) {
            if (((FileEntry) ((ArrayList) task.pending).get(i)).mimeType.equals("跳过")) {
                CopyTaskCallback.keepSource(task, (FileEntry) ((ArrayList) task.pending).get(i));
                ((ArrayList) task.pending).remove(i);
            }
        }

        fragment.loadingDialog.updateMessage("创建目录中");
        FileOperationManager manager = new FileOperationManager();
        // A fresh callback with the same fragment and task becomes the listener, so progress and
        // the finish arrive through onProgress and onTransferFinished.
        manager.listener = new PasteTaskCallback(fragment, task);
        FileTransferTask transferTask = new FileTransferTask(manager, task, 1);
        manager.cachedPool.execute(transferTask);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTransferFinished(TransferErrors errors) {
        FileBrowserFragment fragment = this.owner;
        fragment.loadingDialog.dismiss();
        if (!errors.errors.isEmpty()) {
            new CopyErrorDialog(fragment.activity, fragment.context, errors.errors).show();
        }
        fragment.storagePathRecycler.requestFocus();
        ItemHolder holder = fragment.storagePathAdapter;
        fragment.loadDirectory((FileEntry) ListUtils.getItem(
                holder.size() - 1, holder.data), true);
    }

    @Override
    public void onProgress(String srcPath, String targetPath) {
        // The pending count is read after skipped entries were removed; with a first argument of 3
        // and 10 pending, the first line reads 拷贝进度：3/10.
        this.owner.loadingDialog.updateMessage(new StringBuilder("拷贝进度：").append(srcPath).append("/")
                .append(((ArrayList) this.task.pending).size()).append("\n").append(targetPath).toString());
    }
}
