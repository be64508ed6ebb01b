package androidx.emoji2.text;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import app.filebrowser.FileManagerFragment;
import app.filebrowser.PeerUploadTask;
import app.filemanager.DownloadTask;
import app.filemanager.FileEntry;

/**
 * A task for a worker thread, picked by kind, on a, b and c.
 * 4: 传送 of the files chosen on the 文件管理 page (a the holder whose I is the FileManagerFragment,
 * b the other device's address, c the folder there, relative to its internal storage): every file,
 * and every file under a chosen folder (into the same sub-folder there), gets an upload row, and
 * the page's executor sends them one after another (PeerUploadTask).
 */
public final class o_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public o_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                FileManagerFragment fragment = (FileManagerFragment) ((androidx.fragment.app.w_2) a).I;
                String address = (String) b;
                String dir = (String) c;
                ArrayList<DownloadTask> tasks = new ArrayList<>();
                for (Object item : new ArrayList(fragment.selectedItems)) {
                    addTasks(new File(((FileEntry) item).path), dir, address, tasks);
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    fragment.checkTasksDone();
                    fragment.tasksList.setVisibility(View.VISIBLE);
                    for (DownloadTask task : tasks) {
                        fragment.taskAdapter.addItem(task);
                        fragment.executor.execute(new PeerUploadTask(fragment, fragment.taskAdapter.getItemCount() - 1, task));
                    }
                });
                return;
            }
            default:
                return;
        }
    }

    /**
     * One row for a file, into dir; a folder's files go into dir/<folder name>/...
     */
    public static void addTasks(File file, String dir, String address, ArrayList<DownloadTask> tasks) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            String subDir = dir.isEmpty() || dir.endsWith("/") ? dir + file.getName() : dir + "/" + file.getName();
            for (File child : children) {
                addTasks(child, subDir, address, tasks);
            }
        } else {
            tasks.add(new DownloadTask(file.getName(), file.getPath(), address, dir));
        }
    }
}
