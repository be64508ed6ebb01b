package app.smb;

import jcifs.smb.SmbFile;
import a6.StringUtils;

import android.util.Log;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.weltatro.appmanage.db.MyDb;

import i1.DownloadTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.filemanager.RemoteAccount;

import app.filemanager.FileItem;

import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.UtilHolder;

/**
 * Has only static members, so callers use it through the class name without an instance.
 */
public abstract class SmbFileTransfer {
    /**
     * Percent-escapes the characters that would end or split the user-info part of an smb:// URL;
     * jcifs unescapes them byte by byte, so other characters (non-ASCII ones too) stay as they are.
     */
    public static String encodeUserInfo(String value) {
        // Percent is escaped first; done later, the % of an earlier escape such as %40 would be
        // turned into %2540. Example: user "a@b:c" becomes "a%40b%3Ac".
        return value.replace("%", "%25").replace("@", "%40").replace(":", "%3A").replace("/", "%2F").replace("?", "%3F").replace("#", "%23");
    }

    /**
     * Accepts one path segment only, so appending the name to a remote or local path adds exactly
     * one level and can never point at the same or the parent directory.
     */
    private static boolean isPlainName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    /**
     * Creates folder name under parent and returns a FileItem for it, labelled with the current
     * time, or null when creation fails in either branch. In the jcifs branch parent.value is
     * joined with slashes; in the smbj branch its first backslash-separated segment is the share.
     */
    public static FileItem createRemoteFolder(String name, RemoteAccount ra, FileItem parent) {
        String ip = ra.ip;
        int port = ra.port;
        String domain = ra.domain;
        String user = ra.user;
        String password = ra.password;
        String share;

        if (ra.connected) {
            String remoteUrl;
            if (domain.isEmpty()) {
                remoteUrl = "smb://" + encodeUserInfo(user) + ":" + encodeUserInfo(password) + "@" + ip + ":" + port + "/" + parent.value;
            } else {
                remoteUrl = "smb://" + domain + "\\" + encodeUserInfo(user) + ":" + encodeUserInfo(password) + "@" + ip + ":" + port + "/" + parent.value;
            }

            // Any jcifs error, including a failed mkdir, ends in the catch, and the method then
            // returns null.
            try {
                SmbFile sFile = new SmbFile(remoteUrl + "/" + name);
                sFile.mkdir();
                // The value keeps the slash form used to build the URL, so a later call can append
                // to it the same way.
                FileItem ro = new FileItem(name, parent.value + "/" + name);
                ro.label = UtilHolder.instance.dateFormat.format(new Date());
                return  ro;
            } catch (Exception e) {
                String res = "" + e.getMessage();
                if (res.contains("system cannot find the file")) {

                }
            }
        } else {
            AuthenticationContext authenticationContext = new AuthenticationContext(
                    user, password.toCharArray(), domain);

            // Lets the client negotiate among its supported dialects and limits both request waits
            // and socket reads to 8 seconds.
            SmbConfig smbConfig = SmbConfig.builder()
                    .withMultiProtocolNegotiate(true)
                    .withTimeout(8, TimeUnit.SECONDS)
                    .withSoTimeout(8, TimeUnit.SECONDS)
                    .build();
            SMBClient smbClient = new SMBClient(smbConfig);

            DiskShare diskShare = null;
            Connection connection = null;
            Session session = null;

            try {
                connection = smbClient.connect(ip, port);
                session = connection.authenticate(authenticationContext);
                // The share name comes before the first backslash, the path inside the share after it
                String path = parent.value;
                // Example: "docs\sub" gives share "docs" and path "\sub", so the folder "new" is
                // made at "\sub\new". Without a backslash the path is "" and the folder is made at
                // the share root as "\new".
                int pre = path.indexOf("\\");
                if (pre != -1) {
                    share = parent.value.substring(0, pre);
                    path = path.substring(pre);
                } else {
                    share = parent.value;
                    path = "";
                }
                diskShare = (DiskShare) session.connectShare(share);
                diskShare.mkdir(path + "\\" + name);
                // The value uses backslashes, the form this branch splits on its next call.
                FileItem ro = new FileItem(name, parent.value + "\\" + name);
                ro.label = UtilHolder.instance.dateFormat.format(new Date());
                return ro;
            } catch (Exception e) {
                // Any failure here, whatever its message, leaves the method to return null after
                // the finally block.
                String errMsg = "" + e.getMessage();
                if (!errMsg.contains("SMBv1 is not supported by SMBJ") && !errMsg.contains("Authentication failed")
                        && !errMsg.contains("STATUS_BAD_NETWORK_NAME") && !errMsg.contains("STATUS_INVALID_PARAMETER")
                        && !errMsg.contains("STATUS_OBJECT_NAME_COLLISION")) {
                    errMsg.contains("STATUS_ACCESS_DENIED");
                }
            } finally {
                // Closes in the reverse order of opening: share, session, connection, client. Each
                // close has its own guard, so one failing close does not skip the rest, and
                // members still null were never opened.
                if (diskShare != null) {
                    try {
                        diskShare.close();
                    } catch (Exception ignored) {
                    }
                }

                if (session != null) {
                    try {
                        session.close();
                    } catch (Exception ignored) {
                    }
                }

                if (connection != null) {
                    try {
                        connection.close();
                    } catch (Exception ignored) {
                    }
                }

                try {
                    smbClient.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Copies the tree at currentPath to targetPath inside the same share, depth first:
     * subdirectories recurse and files are copied by the server through remoteCopyTo. Errors from
     * listing or from opening files propagate to the caller; mkdir errors and per-file copy errors
     * do not stop the walk.
     */
    public static void copyShareDirectory(DiskShare diskShare, String currentPath, String targetPath) {
        try {
            // A failure here, such as an existing directory, is ignored, so copying into an
            // existing tree goes on.
            diskShare.mkdir(targetPath);
        } catch (Exception e) {

        }
        // Both handles request GENERIC_ALL; the random-access option is passed only when opening
        // the target.
        Set<AccessMask> accessMasks = new HashSet<>();
        accessMasks.add(AccessMask.GENERIC_ALL);
        Set<SMB2CreateOptions> createOptions1 = new HashSet<>();
        createOptions1.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);

        List<FileIdBothDirectoryInformation> list = diskShare.list(currentPath);
        for (FileIdBothDirectoryInformation info : list) {
            // The dot check below skips any name made only of dots, "..." included.
            String fname = info.getFileName();
            // Skips the "." and ".." entries
            if (fname.replace(".", "").isEmpty()) {
                continue;
            }
            // Both paths are built with backslashes, the separator smbj expects.
            String sourcePath = StringUtils.concat(currentPath, "\\", fname);
            String saveTo = StringUtils.concat(targetPath, "\\", fname);
            if ((info.getFileAttributes() & FileAttributes.FILE_ATTRIBUTE_DIRECTORY.getValue()) != 0) {
                copyShareDirectory(diskShare, sourcePath, saveTo);
            } else {
                // FILE_OPEN requires the source to exist already.
                com.hierynomus.smbj.share.File source = diskShare.openFile(sourcePath, accessMasks, null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
                com.hierynomus.smbj.share.File target;
                try {
                    // FILE_OVERWRITE_IF creates the target or truncates an existing one.
                    target = diskShare.openFile(saveTo, accessMasks, null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OVERWRITE_IF, createOptions1);
                } catch (RuntimeException e) {
                    // Closes the source before rethrowing, so its handle is not left open when the
                    // target cannot be opened.
                    source.close();
                    throw e;
                }
                try {
                    // A failed copy is dropped, and the finally block still closes both handles.
                    source.remoteCopyTo(target);
                } catch (Exception e) {

                } finally {
                    source.close();
                    target.close();
                }
            }
        }
    }

    /**
     * Downloads file to savePath. It returns an empty string on a full read, the stop text when
     * cancelled mid-transfer, or an error text. file is relative to the server root for jcifs, or
     * has the form "share\path" for smbj. When the task is already cancelled, it returns before
     * touching the local file.
     */
    public static String downloadFile(DownloadTask task, String file, String savePath) {
        Log.e("文件下载", file + "  " + savePath);
        if (task.cancelled) {
            return "已主动停止下载";
        }
        RemoteAccount remoteAccount = (RemoteAccount) task.connection;
        String domain = remoteAccount.domain;

        // task.progress must hold an AtomicLong. This method only adds to it and never resets it.
        AtomicLong progress = (AtomicLong) task.progress;
        String remoteFile = file;
        String localFile = savePath;
        // Stays unchanged when the task is cancelled before the whole file was read
        String result = "主动停止任务";

        if (remoteAccount.connected) {
            String remoteUrl;
            if (domain.isEmpty()) {
                // The URL ends at the server root with "/", and file is appended as is, for
                // example "docs/a.txt".
                remoteUrl = new StringBuilder("smb://" + encodeUserInfo(remoteAccount.user) + ":" + encodeUserInfo(remoteAccount.password) + "@" + remoteAccount.ip + ":").append(remoteAccount.port).append("/").toString();
            } else {
                remoteUrl = new StringBuilder("smb://" + remoteAccount.domain + "\\" + encodeUserInfo(remoteAccount.user) + ":" + encodeUserInfo(remoteAccount.password) + "@" + remoteAccount.ip + ":").append(remoteAccount.port).append("/").toString();
            }

            InputStream in = null;

            OutputStream fo = null;
            InputStream src = null;
            OutputStream dest = null;

            try {
                in = new SmbFile(remoteUrl + file).getInputStream();
                fo = new FileOutputStream(localFile);

                src = new BufferedInputStream(in);
                dest = new BufferedOutputStream(fo);
                // Reads in 1 MiB chunks. Each chunk is flushed before its byte count is added to
                // progress, so the counted bytes have already reached the local file.
                byte[] b = new byte[1024 * 1024];
                int length;

                while ((length = src.read(b)) != -1) {
                    dest.write(b,0,length);
                    dest.flush();
                    progress.getAndAdd(length);
                    // Cancellation is checked after the chunk is written, so that chunk is kept.
                    // break leaves length at the last positive count, so the check below keeps the
                    // stop text. An empty remote file reads -1 at once and yields "".
                    if (task.cancelled) {
                        break;
                    }
                }
                if (length == -1) {
                    result = "";
                }
            } catch (Exception e) {
                // Any exception replaces the result with a fixed failure text, even after part of
                // the file was written.
                result = "下载失败";
            } finally {
                // Closes the buffered wrappers before the streams under them. A stream that is
                // still null throws, and the catch lets the later closes run.
                try {
                    src.close();
                } catch (Exception ignored) {
                }

                try {
                    dest.close();
                } catch (Exception e) {

                }

                try {
                    in.close();
                } catch (Exception e) {
                }

                try {
                    fo.close();
                } catch (Exception e) {

                }
            }
        } else {
            // The text before the first backslash is the share to connect, and the rest is opened
            // inside it. Example: "docs\a\b.txt" gives shareFile "docs" and shareName "\a\b.txt".
            // Without a backslash, shareName is "" and the whole string is the share.
            String shareFile = remoteFile;
            String shareName;
            int pre = shareFile.indexOf("\\");
            if (pre != -1) {
                shareName = remoteFile.substring(pre);
                shareFile = remoteFile.substring(0, pre);
            } else {
                shareName = "";
            }

            AuthenticationContext authenticationContext = new AuthenticationContext(
                    remoteAccount.user, remoteAccount.password.toCharArray(), remoteAccount.domain);
            // Both timeouts are zero here, unlike the 8 seconds used when creating a folder.
            SmbConfig config = SmbConfig.builder().withMultiProtocolNegotiate(true)
                    .withTimeout(0, TimeUnit.SECONDS)
                    .withSoTimeout(0, TimeUnit.SECONDS)
                    .build();
            SMBClient smbClient = new SMBClient(config);

            Connection connection = null;
            Session session = null;
            DiskShare share = null;
            com.hierynomus.smbj.share.File source = null;

            InputStream in = null;
            InputStream src = null;
            OutputStream fo = null;
            OutputStream dest = null;

            try {
                connection = smbClient.connect(remoteAccount.ip, remoteAccount.port);
                session = connection.authenticate(authenticationContext);
                share = (DiskShare) session.connectShare(shareFile);

                // Opens the file read-only and shares it only for reading, so other opens that
                // want write access are refused while it is open.
                Set<AccessMask> accessMasks = new HashSet<>();
                accessMasks.add(AccessMask.GENERIC_READ);
                Set<SMB2ShareAccess> shareAccesses = new HashSet<>();
                shareAccesses.add(SMB2ShareAccess.FILE_SHARE_READ);

                source = share.openFile(shareName, accessMasks, null, shareAccesses, SMB2CreateDisposition.FILE_OPEN, null);
                in = source.getInputStream();

                fo = new FileOutputStream(localFile);
                src = new BufferedInputStream(in);
                dest = new BufferedOutputStream(fo);
                final int WRITE_BUFFER = 1024 * 1024;
                byte[] b = new byte[WRITE_BUFFER];
                int length;
                while ((length = src.read(b)) != -1) {
                    dest.write(b,0,length);
                    dest.flush();
                    progress.getAndAdd(length);
                    if (task.cancelled) {
                        break;
                    }
                }
                if (length == -1) {
                    result = "";
                }
            } catch (Exception e) {
                // Maps known smbj message texts to user messages, and a later match overrides an
                // earlier one. A null message becomes the text "null" through the concatenation,
                // so only an empty message gets the generic connection text.
                String errMsg = "" + e.getMessage();
                if (errMsg.contains("SMBv1 is not supported by SMBJ")) {
                    errMsg = "协议识别出错";
                }

                if (errMsg.contains("Authentication failed")) {
                    errMsg = "用户名或密码错误";
                }

                if (errMsg.contains("STATUS_BAD_NETWORK_NAME")) {
                    errMsg = "请确保分享目录正确";
                }

                if (errMsg.contains("STATUS_INVALID_PARAMETER")) {
                    errMsg = "无效的参数";
                }

                if (errMsg.contains("STATUS_ACCESS_DENIED")) {
                    errMsg = "无权限";
                }

                if (errMsg.isEmpty()) {
                    errMsg = "连接失败";
                }
                result = errMsg;
            } finally {
                try {
                    src.close();
                } catch (Exception ignored) {
                }

                try {
                    dest.close();
                } catch (Exception ignored) {
                }

                try {
                    in.close();
                } catch (Exception ignored) {
                }

                try {
                    fo.close();
                } catch (Exception ignored) {
                }

                try {
                    share.close();
                } catch (Exception ignored) {
                }

                try {
                    session.close();
                } catch (Exception ignored) {
                }

                try {
                    connection.close();
                } catch (Exception ignored) {
                }

                try {
                    smbClient.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Records the local path whenever a file exists there, including a partial file left by
        // cancellation or failure.
        File finish = new File(savePath);
        if (finish.exists()) {
            MyDb.instance.insertFileInfo(savePath);
        }
        return result;
    }

    /**
     * Mirrors the remote directory requestOptions.value into a local directory and appends its
     * files, searching depth first, to task.fileList as FileItems. Each entry's value is a slash
     * path under the server root, its label is the modification time, and files carry their byte
     * size in timeout. Any jcifs error ends the scan of that directory quietly and keeps the
     * entries already added.
     */
    public static void collectRemoteFiles(DownloadTask task, FileItem requestOptions) {
        RemoteAccount account = (RemoteAccount) task.connection;
        String remoteUrl;
        if (account.domain.isEmpty()) {
            remoteUrl = new StringBuilder("smb://" + encodeUserInfo(account.user) + ":" + encodeUserInfo(account.password) + "@" + account.ip + ":").append(account.port).append("/").toString();
        } else {
            remoteUrl = new StringBuilder("smb://" + account.domain + "\\" + encodeUserInfo(account.user) + ":" + encodeUserInfo(account.password) + "@" + account.ip + ":").append(account.port).append("/").toString();
        }

        // Every recursion level checks this flag, so cancelling stops the walk at the next
        // directory.
        if (task.cancelled) {
            return;
        }
        // The leading oldPrefix is replaced. Value "/docs/a" with oldPrefix "/docs" and newPrefix
        // "/sdcard/x/" gives "/sdcard/x//a", which is collapsed to "/sdcard/x/a".
        String savePath = requestOptions.value.replaceFirst(java.util.regex.Pattern.quote(task.basePath), java.util.regex.Matcher.quoteReplacement(task.targetPath)).replace("//", "/");

        System.out.println("创建本地目录：" + savePath);

        // mkdir makes one level only. Nested directories work because each parent is created by an
        // earlier call before recursion reaches its children.
        File mkdir = new File(savePath);
        mkdir.mkdir();

        File finish = new File(savePath);
        if (finish.exists()) {
            MyDb.instance.insertFileInfo(savePath);
        }

        try {
            // The trailing slash marks the URL as a directory, which jcifs needs before listing
            // it.
            SmbFile remoteFile = new SmbFile(remoteUrl + requestOptions.value + "/");
            jcifs.smb.SmbFile[] remoteFiles = remoteFile.listFiles();
            for (jcifs.smb.SmbFile rf : remoteFiles) {
                FileItem ro = new FileItem();
                ro.key = rf.getName();
                // jcifs returns directory names with a trailing slash, which is removed before the
                // name check.
                String entryName = ro.key.endsWith("/") ? ro.key.substring(0, ro.key.length() - 1) : ro.key;
                if (!isPlainName(entryName)) {
                    continue;
                }
                // With fileHide set, names starting with a dot are kept; otherwise they are
                // skipped.
                if (ConfigStore.config.fileHide) {

                } else {
                    if (ro.key.startsWith(".")) {
                        continue;
                    }
                }

                ro.label = UtilHolder.instance.dateFormat.format(rf.getLastModified());
                boolean isDirectory = rf.isDirectory();
                // visible is true only for directories; files instead get their byte size in
                // timeout and a readable size in hint.
                ro.visible = isDirectory;
                if (isDirectory) {
                    if (ro.key.endsWith("/")) {
                        ro.key = ro.key.substring(0, ro.key.length() - 1);
                    }
                    ro.value = requestOptions.value + "/" + ro.key;
                    // Recursing before the next sibling makes the file list follow the tree in
                    // pre-order.
                    collectRemoteFiles(task, ro);
                } else {
                    ro.value = requestOptions.value + "/" + ro.key;
                    ro.timeout = rf.length();
                    ro.hint = AppUtils.formatSize(ro.timeout);
                    ((ArrayList) task.fileList).add(ro);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like collectRemoteFiles through an open smbj share. requestOptions.value has the form
     * "share\path", and children are joined with backslashes. Listing errors end this directory's
     * scan quietly.
     */
    public static void collectShareFiles(DownloadTask task, DiskShare diskShare, FileItem requestOptions) {
        String remotePath = requestOptions.value;

        if (task.cancelled) {
            return;
        }
        
        // Backslashes are turned into slashes before doubles are collapsed. Example: value
        // "docs\a\b", basePath "docs\a" and targetPath "/sdcard/x/" give "/sdcard/x/\b", then
        // "/sdcard/x//b", then "/sdcard/x/b".
        String savePath = requestOptions.value.replaceFirst(java.util.regex.Pattern.quote(task.basePath), java.util.regex.Matcher.quoteReplacement(task.targetPath)).replace("\\", "/").replace("//", "/");

        File mkdir = new File(savePath);
        mkdir.mkdir();

        File finish = new File(savePath);
        if (finish.exists()) {
            MyDb.instance.insertFileInfo(savePath);
        }

        try {
            // The text after the first backslash is the path listed inside the share. Example:
            // "docs\a" lists "\a". A value with no backslash lists the share root "".
            int pre = remotePath.indexOf("\\");
            String fileList = "";
            if (pre != -1) {
                fileList = remotePath.substring(pre);
                remotePath.substring(0, pre);
            }
            List<FileIdBothDirectoryInformation> files = diskShare.list(fileList);
            for (FileIdBothDirectoryInformation file : files) {
                // The child keeps the full "share\path" form, so the recursive call can split it
                // again.
                FileItem subRequestOptions = new FileItem(file.getFileName(), requestOptions.value + "\\" + file.getFileName());
                String fname = file.getFileName();
                // Skips the "." and ".." entries
                if (fname.replace(".", "").isEmpty()) {
                    continue;
                }
                if (!isPlainName(fname)) {
                    continue;
                }
                if (ConfigStore.config.fileHide) {

                } else {
                    if (subRequestOptions.key.startsWith(".")) {
                        continue;
                    }
                }

                // The label uses the last write time; files take their byte size from the
                // end-of-file position.
                subRequestOptions.label = UtilHolder.instance.dateFormat.format(file.getLastWriteTime().toDate());
                if ((file.getFileAttributes() & FileAttributes.FILE_ATTRIBUTE_DIRECTORY.getValue()) != 0) {
                    subRequestOptions.visible = true;
                    collectShareFiles(task, diskShare, subRequestOptions);
                } else {
                    subRequestOptions.visible = false;
                    subRequestOptions.timeout = file.getEndOfFile();
                    subRequestOptions.hint = AppUtils.formatSize(subRequestOptions.timeout);
                    ((ArrayList) task.fileList).add(subRequestOptions);
                }
            }
        } catch (Exception e) {

        }
    }
}
