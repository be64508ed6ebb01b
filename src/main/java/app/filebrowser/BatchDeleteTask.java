package app.filebrowser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.filemanager.FileEntry;
import app.smb.FileOperationException;
import app.util.UtilHolder;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 多选 → 删除 on the 文件管理 page: deletes the selected files and folders (folders with all they
 * hold), reporting "删除中(n/total)" before each. Index rows of deleted paths are dropped. Entries
 * that could not be deleted come back as a FileOperationException whose detail lists them, each
 * with the reason in mimeType, for the copy-error dialog.
 */
public final class BatchDeleteTask implements ObservableOnSubscribe {
    public final List items;

    public BatchDeleteTask(List items) {
        this.items = new ArrayList(items);
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        ArrayList<FileEntry> failed = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            FileEntry entry = (FileEntry) items.get(i);
            emitter.onNext("删除中(" + (i + 1) + "/" + items.size() + ")");
            File file = new File(entry.path);
            if (deleteTree(file)) {
                if (FileManagerFragment.isRootPath(entry.path)) {
                    UtilHolder.instance.executor.submit(new DbWriteTask(entry, 1));
                }
            } else {
                FileEntry error = new FileEntry(entry.name, entry.path);
                error.mimeType = file.canWrite() ? "删除失败" : "没有写入权限";
                failed.add(error);
            }
        }
        if (failed.isEmpty()) {
            emitter.onComplete();
        } else {
            emitter.onError(new FileOperationException("删除失败", failed));
        }
    }

    public static boolean deleteTree(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
