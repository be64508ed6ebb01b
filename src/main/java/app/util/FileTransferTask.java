/*
 * Runs one step of a transfer job on a background thread. Mode 0 scans the selection and collects
 * files into job.pending. Any other mode creates the target folders and hands each pending file to
 * a BackgroundTask. Both steps wait until manager.activeTasks falls to zero, then post to
 * manager.handler: message 200 after the scan, and message 300 with the TransferErrors after the
 * transfer. A target path replaces the job.cache prefix of a source path with job.methodCache.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import androidx.emoji2.text.w_2;

import com.weltatro.appmanage.db.MyDb;

import java.io.File;
import java.util.ArrayList;

import app.config.MethodCache;
import app.download.BackgroundTask;
import app.archive.extract.DirScanTask;
import app.filemanager.FileEntry;

public final class FileTransferTask implements Runnable {
    public final MethodCache job;
    public final int mode;
    public final FileOperationManager manager;

    public FileTransferTask(FileOperationManager manager, MethodCache job, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.job = job;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> cloneFile();
            default -> cutTransfer();
        }

    }

    // 扫描所选项：文件夹交给扫描任务，文件直接加入待处理列表
    private void cloneFile() {
        ArrayList<FileEntry> entries = (ArrayList<FileEntry>) job.items;
        FileOperationManager ctx = manager;
        MethodCache transferJob = job;

        for (FileEntry entry : entries) {
            if (entry.directory) {
                // The count rises before execute, so the wait loop cannot see zero while a scan is
                // still queued; each scan task must decrement it when done.
                ctx.activeTasks.incrementAndGet();
                ctx.workerPool.execute(new DirScanTask(ctx, entry, transferJob, 4));
            } else {
                // Locks on the job, the same monitor that any other writer of pending must use.
                synchronized (transferJob) {
                    ((ArrayList) transferJob.pending).add(entry);
                }
            }
        }
        // Polls every 200 ms; an interrupt is swallowed and polling goes on.
        while (ctx.activeTasks.get() != 0) {
            try {
                Thread.sleep(200);
            } catch (Exception ignored) {
            }
        }
        ctx.handler.sendEmptyMessage(200);
    }

    private void cutTransfer() {
        // 先创建文件夹
        FileOperationManager manager = this.manager;
        MethodCache job = this.job;

        ArrayList<FileEntry> buffer = (ArrayList<FileEntry>) (ArrayList) job.buffer;
        for (FileEntry entryx : buffer) {
            try {
                // Example: with cache /sdcard/A and methodCache /sdcard/B, entry /sdcard/A/x gives
                // /sdcard/B/x. Each path must start with cache, and a failure here skips only that
                // folder.
                String targetDirPath = (String) job.methodCache + entryx.path.substring(((String) job.cache).length());
                new File(targetDirPath).mkdirs();
            } catch (Exception ignored) {
            }
        }
        TransferErrors errorsx = new TransferErrors();
        ArrayList<FileEntry> pending = (ArrayList<FileEntry>) job.pending;
        for (FileEntry entry : pending) {
            String targetPath = (String) job.methodCache + entry.path.substring(((String) job.cache).length());
            File f = new File(targetPath);
            manager.activeTasks.incrementAndGet();
            // All tasks share errorsx, and the counter rises before each task is queued, as in the
            // scan.
            manager.workerPool.execute(new BackgroundTask(manager, new File(entry.path), f, errorsx, 2));

        }

        while (manager.activeTasks.get() != 0) {
            try {
                Thread.sleep(200);
            } catch (Exception ignored) {
            }
        }
        // When FileUtils.isIndexedPath accepts the target, each directory item gets a
        // FileDeleteTask on the shared executor. Each file item that now exists at methodCache
        // plus its name is recorded with insertFileInfo.
        if ((FileUtils.isIndexedPath((String) job.methodCache))) {
            for (FileEntry entry : (ArrayList<FileEntry>) job.items) {
                if (entry.directory) {

                    AppContext.instance.executor.submit(new FileDeleteTask(new File((String) job.methodCache + entry.name)));
                } else {
                    String targetPath = (String) job.methodCache + entry.name;
                    if (AppUtils.fileExists(new File(targetPath))) {
                        MyDb.instance.insertFileInfo((String) job.methodCache + entry.name);
                    }
                }
            }
        }

        // The source-side steps run only when no task recorded an error and cacheEnabled is set.
        if (errorsx.errors.isEmpty()) {
            if (job.cacheEnabled) { //需要移动,取原始目录
                for (FileEntry entry : (ArrayList<FileEntry>) job.items) {
                    w_2.q(entry.path);
                }
                if (FileUtils.isIndexedPath((String) job.cache)) {
                    for (FileEntry entry : (ArrayList<FileEntry>) job.items) {
                        if (entry.directory) {
                            AppContext.instance.executor.submit(new FileDeleteTask(new File(entry.path)));
                        } else {
                            String targetPath = entry.path;
                            // Only files that are gone from the source lose their database row.
                            if (!AppUtils.fileExists(new File(targetPath))) {
                                MyDb.instance.createFileDao().delete(targetPath);
                            }
                        }
                    }
                }
            }
        }
        Handler h = manager.handler;
        // The errors travel as msg.obj, so the main-looper handler receives them.
        Message msgg = h.obtainMessage();
        msgg.what = 300;
        msgg.obj = errorsx;
        h.sendMessage(msgg);
    }
}
