package app.util;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.archive.extract.MessageHandler;
import app.config.MethodCache;
import app.filemanager.FileEntry;

public final class FileOperationManager {
    public final ExecutorService cachedPool = Executors.newCachedThreadPool();
    public final ExecutorService executor = cachedPool;
    public final ExecutorService workerPool;
    public final AtomicInteger taskCount = new AtomicInteger(0);
    /**
     * Wait loops poll this for zero, so every increment needs a matching decrement or those loops
     * never return.
     */
    public final AtomicInteger activeTasks;
    /**
     * Runs on the main thread once the scan of FileTransferTask mode 0 is done (message 200), for
     * example the duplicate check before a paste (see markDuplicates).
     */
    public Runnable dialog;
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 20);
    public TransferListener listener;
    /**
     * Who asked for the empty-folder clean-up (processFile); told on message 100.
     */
    public Object host;


    public FileOperationManager() {
        this.workerPool = Executors.newFixedThreadPool(6);
        this.activeTasks = new AtomicInteger(0);
    }

    /**
     * Removes the empty folder trees under dir (dir itself stays).
     */
    public static void processFile(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteRecursively(child);
            }
        }
    }

    /**
     * Marks each file of job.pending whose target (job.methodCache plus its path below job.cache)
     * already exists as "重复" (duplicate) in its mimeType, and gives how many were marked.
     */
    public static int markDuplicates(MethodCache job) {
        int count = 0;
        for (Object item : (ArrayList) job.pending) {
            FileEntry entry = (FileEntry) item;
            String target = (String) job.methodCache + entry.path.substring(((String) job.cache).length());
            if (new File(target).exists()) {
                entry.mimeType = "重复";
                count++;
            }
        }
        return count;
    }

    // 删除只含空文件夹的目录树，整棵删除时返回 true
    public static boolean deleteRecursively(File file) {
        try {
            File[] children = file.listFiles();
            // listFiles gives null for a plain file. The resulting exception is caught and false
            // is returned, so plain files are never deleted here.
            if (children.length == 0) {
                file.delete();
                return true;
            }

            int emptyDirCount = 0;
            for (File child : children) {
                if (child.isDirectory() && deleteRecursively(child)) {
                    emptyDirCount++;
                }
            }

            // Deletes this directory only when every child was a directory removed above; any file
            // keeps it and all its ancestors.
            if (children.length == emptyDirCount) {
                file.delete();
                return true;
            }

        } catch (Exception ignore) {
        }
        return false;
    }
}
