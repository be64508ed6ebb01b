package app.filebrowser;

import android.view.View;

import java.util.ArrayList;

import app.adapter.ItemHolder;
import app.config.MethodCache;
import app.dialog2.CopyActionListener;
import app.dialog2.CopyErrorDialog;
import app.filemanager.FileEntry;
import app.util.FileOperationManager;
import app.util.FileTransferTask;
import app.util.TransferErrors;
import app.util.TransferListener;
import collection.ListUtils;

/**
 * One class covers both phases. As CopyActionListener it starts the paste, and a fresh instance
 * acts as the TransferListener of the transfer it starts.
 */
public final class CopyTaskCallback implements CopyActionListener, TransferListener {
    public final MethodCache task;
    public final FileManagerFragment host;


    public CopyTaskCallback(FileManagerFragment host, MethodCache task) {
        this.host = host;
        this.task = task;
    }

    //CopyActionListener 监听处回调
    @Override
    public void onConfirm() {
        FileManagerFragment t = host;
        t.loadingDialog.show("粘贴中");
        MethodCache task = this.task;
        // Walks backwards so removing index i does not shift entries that have not been visited
        // yet.
        for (int i = ((ArrayList) task.pending).size() - 1; i >= 0; i--) {
            if (((FileEntry) ((ArrayList) task.pending).get(i)).mimeType.equals("跳过")) {
                CopyTaskCallback.keepSource(task, (FileEntry) ((ArrayList) task.pending).get(i));
                ((ArrayList) task.pending).remove(i);
            }
        }
        t.loadingDialog.setMessage("创建目录中");
        FileOperationManager fileOperationManager = new FileOperationManager();
        // Results go to a new callback that shares the same host and task.
        fileOperationManager.listener = new CopyTaskCallback(t, task);
        FileTransferTask transferTask = new FileTransferTask(fileOperationManager, task, 1);
        fileOperationManager.executor.execute(transferTask);
    }

    @Override
    public void onCancel() {
        host.pasteLayout.setVisibility(View.VISIBLE);
        host.pasteText.setVisibility(View.VISIBLE);

    }


    //TransferListener 的回调，拷贝结束时调用，errors 中为出错信息
    @Override
    public void onTransferFinished(TransferErrors errors) {
        FileManagerFragment t = host;
        t.loadingDialog.dismiss();
        // Errors take precedence. The paste bar is hidden only when nothing failed and
        // cacheEnabled is set.
        if (!errors.errors.isEmpty()) {
            new CopyErrorDialog(t.activity, t.context, errors.errors).show();
        } else if (task.cacheEnabled && t.pasteLayout.getVisibility() == View.VISIBLE) {
            t.pasteLayout.setVisibility(View.GONE);
            t.pasteText.setVisibility(View.GONE);
        }
        t.pathList.requestFocus();
        ItemHolder pathAdapter = t.pathAdapter;
        // Reloads the last path entry (index itemCount - 1), which refreshes the directory being
        // shown.
        t.loadDirectory((FileEntry) ListUtils.getOrNull(pathAdapter.itemCount() - 1, pathAdapter.items), true);
    }

    @Override
    public void onProgress(String name, String progress) {
        // The count shown is the pending list after onConfirm removed the skipped entries.
        host.loadingDialog.setMessage(new StringBuilder("拷贝进度：").append(name).append("/").append(((ArrayList) task.pending).size()).append("\n").append(progress).toString());
    }

    /**
     * A move keeps the source of a skipped file: the selected item that holds it (the file itself,
     * or its folder) leaves the list of sources the move removes afterwards. The list is copied
     * first, since it is the page's clipboard.
     */
    static void keepSource(MethodCache task, FileEntry skipped) {
        if (task.cacheEnabled) {
            task.items = new ArrayList(task.items);
            for (int i = task.items.size() - 1; i >= 0; i--) {
                String path = ((FileEntry) task.items.get(i)).path;
                if (skipped.path.equals(path) || skipped.path.startsWith(path + "/")) {
                    task.items.remove(i);
                }
            }
        }
    }
}
