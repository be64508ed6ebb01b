package i1;

import app.filemanager.RemoteAccount;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * State of one download or server-side copy, shared by the runner (v4.DownloadTask), its
 * FileWorkers, the FTP/SMB/WebDAV helpers and the progress dialog. The first commit also named it
 * i1.DownloadJob, i1.TransferRequest, transfer.DownloadTask and app.download.DownloadTask; their
 * fields map here as account/config -> connection, from/oldPrefix/remoteRoot/remoteDir/sourceDir
 * -> basePath, to/newPrefix/localRoot/localDir/targetDir -> targetPath, stopped -> cancelled,
 * downloadedBytes -> progress, FtpFileUtils' results -> files, the failures the observers list
 * (results, failedItems) -> failedItems, and x4's files (the selection) -> items.
 */
public final class DownloadTask {
    /** The account the files come from. */
    public RemoteAccount connection;
    /** The entries the user picked (FileItem). */
    public ArrayList items = new ArrayList();
    /** Every file to transfer, after the picked folders have been expanded. */
    public final ArrayList files = new ArrayList();
    /** The same list as files, under the name SmbFileTransfer uses. */
    public final ArrayList fileList = files;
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
    public volatile boolean cancelled;
    /** Remote folder the picked entries live in; replaced by targetPath to make each target. */
    public String basePath;
    /** Local folder (download) or remote folder (copy) the files go to. */
    public String targetPath;
}
