/*
 * Performs one of several jobs on a worker thread, with taskType choosing how owner, input and
 * collector are cast. Type 0 lists a directory into a shared list and submits a new type-0 task
 * for every subdirectory on the ScanTracker executor. The default branch does the same on the
 * FileOperationManager pool, sending files to MethodCache.pending and directories without
 * subdirectories to MethodCache.buffer. In both recursive modes a child is counted before it is
 * submitted and each task decrements once when done. The first task must therefore be counted by
 * its submitter, so that the count reaching zero means the whole tree is done.
 */
package app.archive.extract;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.ScanTracker;
import androidx.recyclerview.widget.ResultPoster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import app.filemanager.FileEntry;
import app.util.FileOperationManager;
import app.dialog.DialogController;
import app.config.MethodCache;

import app.result.ResultSink;

/**
 * The fields mean different things for each taskType. 0 scans a directory into a shared list. 1
 * updates dialog scroll indicators. 2 runs a Callable and posts its result through a Handler.
 * Any other value splits files from
 * leaf directories.
 */
public final class DirScanTask implements Runnable {


    /**
     * 0 selects the shared-list scan, 1 scroll indicators, 2 a Callable, and any other value the
     * file and leaf-directory split.
     */
    public final int taskType;
    /**
     * Depending on taskType this is a ScanTracker, DialogController, Handler or
     * FileOperationManager.
     */
    public final Object owner;

    public final Object input;

    public final Object collector;

    public DirScanTask(Object owner, Object input, Object collector, int i) {
        this.taskType = i;
        this.owner = owner;
        this.input = input;
        this.collector = collector;
    }


    /**
     * listFiles returns null for a non-directory or an unreadable one; that case, like an empty
     * directory, adds nothing but still decrements the count.
     */
    private final void scanDirectory(){
        FileEntry currentEntry = (FileEntry) this.input;
        File currentFile = new File(currentEntry.path);
        File[] files = currentFile.listFiles();

        // pendingCount is incremented before each child is submitted, so the count cannot reach
        // zero while a child is queued but not yet started.
        if (files != null && files.length > 0) {
            for (File file : files) {
                FileEntry entry = new FileEntry(file);
                synchronized ((List) this.collector) {
                    // 线程安全的集合访问
                    ((List) this.collector).add(entry);
                }

                // 如果是目录，继续扫描子目录
                if (entry.directory) {
                    ((AtomicInteger) ((ScanTracker) this.owner).pendingCount).incrementAndGet();
                    ((ExecutorService) ((ScanTracker) this.owner).executor).execute(
                            new DirScanTask((ScanTracker) this.owner,
                                    entry, ((ArrayList) this.collector), 0)
                    );
                }
            }
        }
        ((AtomicInteger) ((ScanTracker) this.owner).pendingCount).decrementAndGet(); // 减少待处理任务
    }

    @Override
    public final void run() {

        switch (this.taskType) {
            case 0 -> scanDirectory();
            case 1 -> DialogController.updateScrollIndicators(((DialogController) this.owner).contentView,
                        (View) this.input, (View) this.collector);
            // An exception from the Callable is swallowed and null is posted as the result, so the
            // sink cannot tell failure from a null return.
            case 2 -> {
                Object resultValue = null;
                try {
                    // 执行任务
                    resultValue = ((Callable<?>) ((Object) this.input)).call();
                } catch (Exception e) {
                    // 发生异常时 resultValue 保持为 null
                }

                ((Handler) this.owner).post(new ResultPoster((ResultSink) this.collector,
                        resultValue, 3, false)
                );

            }
            // For example, directory A holding file f and subdirectory B puts f in pending and
            // forks B, and A is not recorded. If B is empty it goes to buffer. buffer ends up with
            // leaf directories and pending with files.
            default -> {
                FileEntry currentEntry = (FileEntry) this.input;
                File currentFile = new File(currentEntry.path);
                File[] files = currentFile.listFiles();

                // An unreadable or empty directory counts as a leaf and goes to buffer.
                if (files == null || files.length == 0) {
                    // 空目录，直接加入结果列表

                    synchronized ((MethodCache)collector){

                        ((ArrayList) ((MethodCache) collector).buffer).add((FileEntry) this.input);


                    }

                } else {
                    // The flag tracks whether any subdirectory was found, not whether the
                    // directory has entries.
                    boolean isEmpty = true;

                    for (File file : files) {
                        FileEntry entry = new FileEntry(file);

                        // Forked tasks use type 4, which reaches this default branch again.
                        if (entry.directory) {
                            // 子目录，递归扫描
                            isEmpty = false;
                            ((FileOperationManager) this.owner).activeTasks.incrementAndGet();
                            ((FileOperationManager) this.owner).workerPool.execute(
                                    new DirScanTask((FileOperationManager) this.owner, entry, (MethodCache) this.collector, 4)
                            );


                        } else {
                            // 文件，加入文件列表

                            synchronized (((MethodCache) this.collector)) {

                                ((ArrayList) ((MethodCache) collector).pending).add(entry);



                            }
                        }
                    }

                    // 如果没有子目录，该目录加入结果列表

                    if(isEmpty){

                        // buffer and pending share the MethodCache monitor as their lock.
                        synchronized (((MethodCache) this.collector)) {
                            ((ArrayList) ((MethodCache) collector).buffer).add((FileEntry) this.input);
                        }

                    }
                }
                ((FileOperationManager) this.owner).activeTasks.decrementAndGet();


            }
        }


    }
}
