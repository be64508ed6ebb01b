package app.download;

import app.filemanager.RemoteAccount;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * State of one download or server-side copy, shared by the runner (v4.DownloadTask), its
 * FileWorkers, the FTP/SMB/WebDAV helpers and the progress dialog. The first commit named it
 * i1.DownloadTask, i1.DownloadJob, i1.TransferRequest and transfer.DownloadTask; their fields map
 * here as config/connection -> account, basePath/from/oldPrefix/remoteRoot/remoteDir -> sourceDir,
 * to/newPrefix/localRoot/localDir/targetDir -> targetPath, cancelled -> stopped,
 * downloadedBytes -> progress, fileList (and FtpFileUtils' results) -> files, results (the
 * failures DownloadObserver lists) -> failedItems; x4's files (the selection) -> items.
 */
public final class DownloadTask {
    /** The account the files come from. */
    public RemoteAccount account;
    /** The entries the user picked (FileItem). */
    public ArrayList items = new ArrayList();
    /** Every file to transfer, after the picked folders have been expanded. */
    public ArrayList files = new ArrayList();
    /** Files that failed; each FileItem carries its error text in subtitle. */
    public ArrayList failedItems = new ArrayList();
    /** Bytes transferred so far, over all files. */
    public AtomicLong progress = new AtomicLong();
    /** Sum of the sizes of all files. */
    public AtomicLong totalBytes = new AtomicLong();
    /** Files still queued or running. */
    public AtomicInteger remaining = new AtomicInteger();
    public int count;
    /** Set to stop the transfer; checked after every chunk. */
    public volatile boolean stopped;
    /** Remote folder the picked entries live in; replaced by targetPath to make each target. */
    public String sourceDir;
    /** Local folder (download) or remote folder (copy) the files go to. */
    public String targetPath;
}
