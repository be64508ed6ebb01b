package app.util;

import android.os.Looper;

import androidx.fragment.app.a1_2;
import androidx.fragment.app.d_2;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.archive.extract.MessageHandler;

public final class FileOperationManager {
    public final ExecutorService cachedPool = Executors.newCachedThreadPool();
    public final ExecutorService workerPool;
    public final AtomicInteger taskCount = new AtomicInteger(0);
    /**
     * Wait loops poll this for zero, so every increment needs a matching decrement or those loops
     * never return.
     */
    public final AtomicInteger activeTasks;
    public d_2 dialog;
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 20);
    public TransferListener listener;
    public a1_2 host;


    public FileOperationManager() {
        this.workerPool = Executors.newFixedThreadPool(6);
        this.activeTasks = new AtomicInteger(0);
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
