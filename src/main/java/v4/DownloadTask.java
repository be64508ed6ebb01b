/*
 * Runs one download job as the body of an RxJava Observable, with all progress kept on the shared
 * i1.DownloadTask. subscribe expands the selected items into a flat list of files, adds each
 * file's timeout value into totalBytes, and then transfers the files. The mode passed to the
 * constructor picks the backend: modes 0 to 3 use four pairs of FtpFileUtils helpers, mode 4 uses
 * SMB through SmbFileTransfer and smbj, and any other value uses WebDavTransfer. An empty list
 * completes at once, and a single file is transferred on the subscribing thread. More files go to
 * FileWorker tasks on a fixed pool while the subscribing thread polls the remaining counter, and
 * errors reach the emitter through a6.StringUtils.reportResult.
 */
package v4;

import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.share.DiskShare;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.smb.SmbFileTransfer;
import app.smb.WebDavTransfer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Collects the selected entries, creates their directories and transfers the files,
 * one by one or on a small thread pool when there is more than one file.
 */
public final class DownloadTask implements ObservableOnSubscribe {
    /**
     * Selects the branch in subscribe: 0, 1, 2, 3 and 4 have their own cases, and every other
     * value falls to the WebDAV default.
     */
    public final int mode;
    /**
     * Shared job object. subscribe adds to its files list and totalBytes but never clears them, so
     * values already there before the call carry into this run's count and total.
     */
    public final i1.DownloadTask state;

    /**
     * Stores the job and the mode only; nothing is read or opened until subscribe runs.
     */
    public DownloadTask(i1.DownloadTask state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    /**
     * Blocks the subscribing thread until every file is done, because the pooled branches poll the
     * remaining counter with sleeps. It ends the stream either with onComplete or with whatever
     * reportResult sends for the first error met.
     */
    @Override
    public final void subscribe(ObservableEmitter callback) throws InterruptedException {
        // Each case repeats the same steps: expand, count, add up, then take the empty, single or
        // pooled path. Only the helper calls, the path rewriting and the pool size differ between
        // cases.
        switch (this.mode) {
            case 0: {
                i1.DownloadTask task = this.state;
                // Clears any stop request left from an earlier run, so only a request made during
                // this run is seen.
                task.cancelled = false;
                // Items whose visible flag is false are queued directly as files. Items with the
                // flag set go to the directory helper, which is handed the task and may add
                // entries to it.
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.items) {
                    if (!item.visible) {
                        ((ArrayList) task.files).add(item);
                    } else if (!app.ftp.FtpFileUtils.downloadFtpDirectory(task, item)) {
                        // Stops at the first directory the helper reports as failed. Files already
                        // queued are not transferred and count stays unset for this run.
                        a6.StringUtils.reportResult("创建目录失败", callback);
                        return;
                    }
                }
                // count is set only after all directories are expanded, so it covers nested files
                // as well as top-level ones.
                task.count = ((ArrayList) task.files).size();
                // totalBytes is an AtomicLong because pooled workers may read or change it while
                // they run.
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicLong) task.totalBytes).addAndGet(item.timeout);
                }
                // Nothing to transfer, for example a selection of empty folders, completes without
                // starting a pool.
                if (task.count == 0) {
                    callback.onComplete();
                    return;
                }
                // With exactly one file the transfer runs inline, so no executor is created. The
                // file still counts in remaining, just as each pooled file does below.
                if (task.count == 1) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    // Moves the remote path under the local target. Pattern.quote makes basePath
                    // literal and quoteReplacement keeps any $ or backslash in targetPath literal,
                    // and only the first match is replaced. For example, basePath "/remote" with
                    // targetPath "/sdcard/" turns "/remote/x.txt" into "/sdcard//x.txt", and the
                    // final replace makes it "/sdcard/x.txt".
                    String dstPath = ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value
                            .replaceFirst(java.util.regex.Pattern.quote(task.basePath), java.util.regex.Matcher.quoteReplacement(task.targetPath))
                            .replace("//", "/");
                    // The helper returns an empty string on success and a message otherwise. That
                    // message is passed on unchanged.
                    String err = app.ftp.FtpFileUtils.downloadFtpFile(
                            task, ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value, dstPath);
                    if (err.isEmpty()) {
                        callback.onComplete();
                        return;
                    }
                    a6.StringUtils.reportResult(err, callback);
                    return;
                }
                ((AtomicInteger) task.remaining).set(0);
                // Three worker threads, so at most three files of this job transfer at the same
                // time.
                java.util.concurrent.ExecutorService exec4 =
                        java.util.concurrent.Executors.newFixedThreadPool(3);
                for (app.filemanager.FileItem file : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    // The counter is raised before each file is submitted, so a worker never
                    // lowers it below what was added for its own file.
                    exec4.execute(new FileWorker(file, task, callback, 0));
                }
                // shutdown accepts no new tasks but lets the ones already queued run. Its threads
                // end once the queue is drained.
                exec4.shutdown();
                // wait until every worker has finished
                while (((AtomicInteger) task.remaining).get() > 0) {
                    // The wait ends only when remaining reaches zero. This method only raises the
                    // counter, so the decrements come from the workers sharing the task.
                    Thread.sleep(100L);
                }
                // onComplete is sent even if some workers ran into errors; how those errors are
                // reported is left to the workers.
                callback.onComplete();
                return;
            }
            // Same flow as mode 0, using queueFtpDirectory and copyFtpFileContents, with
            // FileWorker given mode 1.
            case 1: {
                i1.DownloadTask task = this.state;
                task.cancelled = false;
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.items) {
                    if (!item.visible) {
                        ((ArrayList) task.files).add(item);
                    } else if (!app.ftp.FtpFileUtils.queueFtpDirectory(task, item)) {
                        a6.StringUtils.reportResult("创建目录失败", callback);
                        return;
                    }
                }
                task.count = ((ArrayList) task.files).size();
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicLong) task.totalBytes).addAndGet(item.timeout);
                }
                if (task.count == 0) {
                    callback.onComplete();
                    return;
                }
                if (task.count == 1) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    String dstPath = ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value
                            .replaceFirst(java.util.regex.Pattern.quote(task.basePath), java.util.regex.Matcher.quoteReplacement(task.targetPath))
                            .replace("//", "/");
                    // As in mode 0, an empty return means success and anything else is reported as
                    // the error.
                    String err = app.ftp.FtpFileUtils.copyFtpFileContents(
                            task, ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value, dstPath);
                    if (err.isEmpty()) {
                        callback.onComplete();
                        return;
                    }
                    a6.StringUtils.reportResult(err, callback);
                    return;
                }
                ((AtomicInteger) task.remaining).set(0);
                java.util.concurrent.ExecutorService exec3 =
                        java.util.concurrent.Executors.newFixedThreadPool(3);
                for (app.filemanager.FileItem file : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    exec3.execute(new FileWorker(file, task, callback, 1));
                }
                exec3.shutdown();
                while (((AtomicInteger) task.remaining).get() > 0) {
                    Thread.sleep(100L);
                }
                callback.onComplete();
                return;
            }
            // Same flow as mode 0, using the Alt pair downloadFtpDirectoryAlt and
            // downloadFtpFileAlt, with FileWorker given mode 2.
            case 2: {
                i1.DownloadTask task = this.state;
                task.cancelled = false;
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.items) {
                    if (!item.visible) {
                        ((ArrayList) task.files).add(item);
                    } else if (!app.ftp.FtpFileUtils.downloadFtpDirectoryAlt(task, item)) {
                        a6.StringUtils.reportResult("创建目录失败", callback);
                        return;
                    }
                }
                task.count = ((ArrayList) task.files).size();
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicLong) task.totalBytes).addAndGet(item.timeout);
                }
                if (task.count == 0) {
                    callback.onComplete();
                    return;
                }
                if (task.count == 1) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    String dstPath = ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value
                            .replaceFirst(java.util.regex.Pattern.quote(task.basePath), java.util.regex.Matcher.quoteReplacement(task.targetPath))
                            .replace("//", "/");
                    String err = app.ftp.FtpFileUtils.downloadFtpFileAlt(
                            task, ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value, dstPath);
                    if (err.isEmpty()) {
                        callback.onComplete();
                        return;
                    }
                    a6.StringUtils.reportResult(err, callback);
                    return;
                }
                ((AtomicInteger) task.remaining).set(0);
                java.util.concurrent.ExecutorService exec2 =
                        java.util.concurrent.Executors.newFixedThreadPool(3);
                for (app.filemanager.FileItem file : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    exec2.execute(new FileWorker(file, task, callback, 2));
                }
                exec2.shutdown();
                while (((AtomicInteger) task.remaining).get() > 0) {
                    Thread.sleep(100L);
                }
                callback.onComplete();
                return;
            }
            // Same flow as mode 1, using queueFtpDirectoryAlt and copyFtpFileContentsAlt, with
            // FileWorker given mode 3.
            case 3: {
                i1.DownloadTask task = this.state;
                task.cancelled = false;
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.items) {
                    if (!item.visible) {
                        ((ArrayList) task.files).add(item);
                    } else if (!app.ftp.FtpFileUtils.queueFtpDirectoryAlt(task, item)) {
                        a6.StringUtils.reportResult("创建目录失败", callback);
                        return;
                    }
                }
                task.count = ((ArrayList) task.files).size();
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicLong) task.totalBytes).addAndGet(item.timeout);
                }
                if (task.count == 0) {
                    callback.onComplete();
                    return;
                }
                if (task.count == 1) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    String dstPath = ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value
                            .replaceFirst(java.util.regex.Pattern.quote(task.basePath), java.util.regex.Matcher.quoteReplacement(task.targetPath))
                            .replace("//", "/");
                    String err = app.ftp.FtpFileUtils.copyFtpFileContentsAlt(
                            task, ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value, dstPath);
                    if (err.isEmpty()) {
                        callback.onComplete();
                        return;
                    }
                    a6.StringUtils.reportResult(err, callback);
                    return;
                }
                ((AtomicInteger) task.remaining).set(0);
                java.util.concurrent.ExecutorService exec1 =
                        java.util.concurrent.Executors.newFixedThreadPool(3);
                for (app.filemanager.FileItem file : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    exec1.execute(new FileWorker(file, task, callback, 3));
                }
                exec1.shutdown();
                while (((AtomicInteger) task.remaining).get() > 0) {
                    Thread.sleep(100L);
                }
                callback.onComplete();
                return;
            }
            // SMB mode. Listing either goes through the account's existing state, or opens a
            // short-lived smbj connection just for listing, which is closed before any file moves.
            case 4: {
                i1.DownloadTask task = this.state;
                task.cancelled = false;
                // When the account is flagged connected, collectRemoteFiles gets only the task and
                // root, and no share is opened in this method.
                if (((app.filemanager.RemoteAccount) task.connection).connected) {
                    for (app.filemanager.FileItem root : (java.util.ArrayList<app.filemanager.FileItem>) task.items) {
                        if (root.visible) {
                            SmbFileTransfer.collectRemoteFiles(task, root);
                        } else {
                            ((ArrayList) task.files).add(root);
                        }
                    }
                } else {
                    // the share name is the first path segment before a backslash
                    String rawShare = ((app.filemanager.FileItem) ((ArrayList) task.items).get(0)).value;
                    // The share name is taken from the first item only, so every item is listed
                    // from that one share. For example, "docs\\a\\b.txt" gives "docs", and a value
                    // with no backslash is used whole as the share name.
                    int slash = rawShare.indexOf("\\");
                    if (slash != -1) {
                        rawShare.substring(slash);
                        rawShare = rawShare.substring(0, slash);
                    }

                    // Builds the credentials from the account's user, password and domain.
                    com.hierynomus.smbj.auth.AuthenticationContext authCtx =
                            new com.hierynomus.smbj.auth.AuthenticationContext(
                                    ((app.filemanager.RemoteAccount) task.connection).user,
                                    ((app.filemanager.RemoteAccount) task.connection).password.toCharArray(),
                                    ((app.filemanager.RemoteAccount) task.connection).domain);
                    // Lets the client negotiate among several SMB dialects, and caps both request
                    // and socket waits at 6 seconds, so an unreachable host fails quickly.
                    SmbConfig smbCfg = SmbConfig.builder()
                            .withMultiProtocolNegotiate(true)
                            .withTimeout(6L, java.util.concurrent.TimeUnit.SECONDS)
                            .withSoTimeout(6L, java.util.concurrent.TimeUnit.SECONDS)
                            .build();
                    SMBClient smbClient = new SMBClient(smbCfg);
                    // These three start as null so that the finally block closes only what was
                    // actually opened.
                    com.hierynomus.smbj.connection.Connection smbConn = null;
                    com.hierynomus.smbj.session.Session smbSession = null;
                    DiskShare diskShare = null;
                    try {
                        // Connect, authenticate and share connect must happen in this order, each
                        // using the result of the one before.
                        smbConn = smbClient.connect(((app.filemanager.RemoteAccount) task.connection).ip,
                                ((app.filemanager.RemoteAccount) task.connection).port);
                        smbSession = smbConn.authenticate(authCtx);
                        diskShare = (DiskShare) smbSession.connectShare(rawShare);
                        // Same split as the connected branch: items with the flag set are walked
                        // through the open share, and the rest are queued as files.
                        for (app.filemanager.FileItem root : (java.util.ArrayList<app.filemanager.FileItem>) task.items) {
                            if (root.visible) {
                                SmbFileTransfer.collectShareFiles(task, diskShare, root);
                            } else {
                                ((ArrayList) task.files).add(root);
                            }
                        }
                    } catch (Exception e) {
                        // A failed connection is reported with the texts SmbFileTransfer uses,
                        // instead of going on with an empty list as if nothing were to do.
                        String msg = "" + e.getMessage();
                        // Known smbj failure texts are matched as substrings and replaced with
                        // fixed messages. Any other exception text is reported as is; the ""
                        // prefix turns a null message into the text "null" instead of failing.
                        if (msg.contains("SMBv1 is not supported by SMBJ")) {
                            msg = "协议识别出错";
                        } else if (msg.contains("Authentication failed")) {
                            msg = "用户名或密码错误";
                        } else if (msg.contains("STATUS_BAD_NETWORK_NAME")) {
                            msg = "请确保分享目录正确";
                        } else if (msg.contains("STATUS_INVALID_PARAMETER")) {
                            msg = "无效的参数";
                        } else if (msg.contains("STATUS_ACCESS_DENIED")) {
                            msg = "无权限";
                        }
                        a6.StringUtils.reportResult(msg, callback);
                        return;
                    } finally {
                        // Resources are closed in reverse order of opening, share then session
                        // then connection then client. Each close has its own catch, so one
                        // failing close does not skip the rest.
                        try { if (diskShare != null) diskShare.close(); } catch (Exception ignored) { }
                        try { if (smbSession != null) smbSession.close(); } catch (Exception ignored) { }
                        try { if (smbConn != null) smbConn.close(); } catch (Exception ignored) { }
                        try { smbClient.close(); } catch (Exception ignored) { }
                    }
                }
                // Only this mode checks for a stop request after listing, which can take long on a
                // large share. A stop requested during listing ends the run with a fixed message
                // before any transfer starts.
                if (task.cancelled) {
                    a6.StringUtils.reportResult("已主动停止下载", callback);
                    return;
                }
                // From here the count, sum, single and pooled steps match the FTP cases.
                task.count = ((ArrayList) task.files).size();
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicLong) task.totalBytes).addAndGet(item.timeout);
                }
                if (task.count == 0) {
                    callback.onComplete();
                    return;
                }
                if (task.count == 1) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    // Unlike the FTP cases, String.replace swaps every literal occurrence of
                    // basePath. Backslashes then become forward slashes. For example, basePath
                    // "docs\\a" with targetPath "/sdcard/dl" turns "docs\\a\\f.txt" into
                    // "/sdcard/dl\\f.txt", and then into "/sdcard/dl/f.txt".
                    String dstPath = ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value
                            .replace(task.basePath, (String) task.targetPath)
                            .replace("\\", "/")
                            .replace("//", "/");
                    // The original share-style path is the source and the rewritten path is the
                    // local destination.
                    String err = SmbFileTransfer.downloadFile(
                            task, ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value, dstPath);
                    if (err.isEmpty()) {
                        callback.onComplete();
                        return;
                    }
                    a6.StringUtils.reportResult(err, callback);
                    return;
                }
                ((AtomicInteger) task.remaining).set(0);
                // SMB uses four threads, one more than the other modes.
                java.util.concurrent.ExecutorService smbExec =
                        java.util.concurrent.Executors.newFixedThreadPool(4);
                for (app.filemanager.FileItem file : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    // Each worker is given the file, the task, the emitter and mode 4, the same
                    // shape as in the FTP cases.
                    smbExec.execute(new FileWorker(file, task, callback, 4));
                }
                smbExec.shutdown();
                // Same wait as in the other modes: it ends only when the workers have brought
                // remaining down to zero.
                while (((AtomicInteger) task.remaining).get() > 0) {
                    Thread.sleep(100L);
                }
                callback.onComplete();
                return;
            }
            // WebDAV mode, used for any mode value other than 0 to 4.
            default: {
                i1.DownloadTask task = this.state;
                task.cancelled = false;
                // Directories are expanded by WebDavTransfer.downloadDir, and a false return stops
                // the run with the same fixed message as the FTP cases.
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.items) {
                    if (!item.visible) {
                        ((ArrayList) task.files).add(item);
                    } else if (!WebDavTransfer.downloadDir(task, item)) {
                        a6.StringUtils.reportResult("创建目录失败", callback);
                        return;
                    }
                }
                task.count = ((ArrayList) task.files).size();
                for (app.filemanager.FileItem item : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicLong) task.totalBytes).addAndGet(item.timeout);
                }
                if (task.count == 0) {
                    callback.onComplete();
                    return;
                }
                if (task.count == 1) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    // Only basePath is replaced, literally and at every occurrence. There is no
                    // slash collapsing, so a doubled separator is kept as is.
                    String local = ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value
                            .replace(task.basePath, (String) task.targetPath);
                    // Success is again signalled by an empty return string.
                    String err = WebDavTransfer.downloadFile(
                            task, ((app.filemanager.FileItem) ((ArrayList) task.files).get(0)).value, local);
                    if (err.isEmpty()) {
                        callback.onComplete();
                        return;
                    }
                    a6.StringUtils.reportResult(err, callback);
                    return;
                }
                ((AtomicInteger) task.remaining).set(0);
                java.util.concurrent.ExecutorService exec =
                        java.util.concurrent.Executors.newFixedThreadPool(3);
                for (app.filemanager.FileItem file : (java.util.ArrayList<app.filemanager.FileItem>) task.files) {
                    ((AtomicInteger) task.remaining).incrementAndGet();
                    // Uses the two-argument FileWorker constructor, which receives neither the
                    // emitter nor a mode value.
                    exec.execute(new FileWorker(task, file));
                }
                exec.shutdown();
                while (((AtomicInteger) task.remaining).get() > 0) {
                    Thread.sleep(100L);
                }
                // Reached only after the counter has been brought down to zero.
                callback.onComplete();
                return;
            }
        }
    }
}
