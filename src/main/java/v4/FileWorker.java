package v4;

import app.filemanager.FileItem;
import i1.DownloadTask;
import app.ftp.FtpFileUtils;
import app.smb.SmbFileTransfer;
import app.smb.WebDavTransfer;

import io.reactivex.ObservableEmitter;

/**
 * Transfers one file of a DownloadTask on a pool thread, with the method the runner's mode picks
 * (0/2 FTP/FTPS download, 1/3 FTP/FTPS copy, 4 SMB download, -1 WebDAV download). A failure is
 * kept in task.failedItems with its message in subtitle; remaining is counted down either way.
 */
public final class FileWorker implements Runnable {
    public final FileItem file;
    public final DownloadTask task;
    public final ObservableEmitter callback;
    public final int mode;

    public FileWorker(FileItem file, DownloadTask task, ObservableEmitter callback, int mode) {
        this.file = file;
        this.task = task;
        this.callback = callback;
        this.mode = mode;
    }

    public FileWorker(DownloadTask task, FileItem file) {
        this(file, task, null, -1);
    }

    @Override
    public void run() {
        try {
            // Files still queued when the task is stopped are not started.
            if (task.cancelled) {
                return;
            }
            String source = file.value;
            String target = source.replaceFirst(java.util.regex.Pattern.quote(task.basePath), java.util.regex.Matcher.quoteReplacement(task.targetPath));
            String err;
            switch (mode) {
                case 0:
                    err = FtpFileUtils.downloadFtpFile(task, source, target.replace("//", "/"));
                    break;
                case 1:
                    err = FtpFileUtils.copyFtpFileContents(task, source, target.replace("//", "/"));
                    break;
                case 2:
                    err = FtpFileUtils.downloadFtpFileAlt(task, source, target.replace("//", "/"));
                    break;
                case 3:
                    err = FtpFileUtils.copyFtpFileContentsAlt(task, source, target.replace("//", "/"));
                    break;
                case 4:
                    err = SmbFileTransfer.downloadFile(task, source, target.replace("\\", "/").replace("//", "/"));
                    break;
                default:
                    err = WebDavTransfer.downloadFile(task, source, target);
                    break;
            }
            if (!err.isEmpty() && !task.cancelled) {
                file.subtitle = err;
                synchronized (task.failedItems) {
                    task.failedItems.add(file);
                }
            }
        } finally {
            task.remaining.decrementAndGet();
        }
    }
}
