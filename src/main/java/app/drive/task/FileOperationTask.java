/*
 * Runs one remote file operation, chosen by opCode, as an RxJava source that reports only
 * onComplete or onError with a user-facing message and never emits items. The branches cover
 * cookie-authenticated form posts, a signed JSON API, two makeDirectory helpers on the account,
 * SMB through smbj or jcifs, and WebDAV through ConnectionSession and OkHttp. Which FileItem is
 * the moving item and which is the destination differs by branch, so check each case before
 * reusing source or target. Successful branches write their results back into the FileItem objects
 * (value, key, label, visible and similar fields), and some branches also overwrite an empty host
 * on the shared account.
 */
package app.drive.task;

import jcifs.smb.SmbFile;


import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import f0.ResponseUtil;

import webdav.ConnectionSession;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.api.PanUtils;

import app.filemanager.RemoteAccount;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Request;

import app.filemanager.FileItem;


import app.smb.SmbFileTransfer;
import app.smb.WebDavTransfer;

import app.util.AppUtils;
import app.util.UtilHolder;

/**
 * Holds the four inputs and does all work inside subscribe. Callers keep references to source and
 * target, so fields filled in here after success are visible to them once onComplete fires.
 */
public final class FileOperationTask implements ObservableOnSubscribe {
    /**
     * Account whose host, credentials, cookies, port and helper objects each branch reads.
     * Branches 0, 1 and 2 replace an empty ip with a default host and write it back into this
     * shared object, so later tasks using the same account see the default.
     */
    public final RemoteAccount config;
    public final FileItem source;
    public final FileItem target;
    /**
     * Selects the branch: 0 cookie move, 1 cookie folder create, 2 signed JSON folder create, 3
     * and 4 makeDirectory through account.session and account.callback, 5 SMB rename, 6 SMB copy,
     * 7 SMB folder create, 8 WebDAV copy, 9 WebDAV MKCOL. Any other value falls through to the
     * WebDAV move after the switch.
     */
    public final int opCode;

    /**
     * Only stores the arguments; nothing touches the network until an observer subscribes.
     */
    public FileOperationTask(RemoteAccount config, FileItem source, FileItem target, int opCode) {
        super();
        this.opCode = opCode;
        this.config = config;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void subscribe(ObservableEmitter callback) {
        switch (opCode) {
            // Creates a folder through account.callback. Here source is the parent (value is its
            // path) and target.key is the new name; on success the full path is written into
            // target.value.
            case 4: {
                RemoteAccount account = config;
                // Starts as the default create-failed text and is cleared only on success, so a
                // false return from makeDirectory is also reported with this default.
                String errorText = "创建失败";
                try {
                    String path;
                    // Joins with exactly one slash: "/a/" plus "b" gives "/a/b", and "/a" plus "b"
                    // also gives "/a/b".
                    if (source.value.endsWith("/")) {
                        path = source.value + target.key;
                    } else {
                        path = source.value + "/" + target.key;
                    }
                    if (account.callback.makeDirectory(path)) {
                        target.value = path;
                        errorText = "";
                    }
                } catch (Exception e) {
                    // An exception message replaces the default text only when it is non-empty; a
                    // null or empty message keeps the default.
                    String msg = e.getMessage() == null ? "" : e.getMessage();
                    if (!msg.isEmpty()) {
                        errorText = msg;
                    }
                }
                // Success also needs target.value to be non-empty, which holds here once the path
                // has been stored.
                if (errorText.isEmpty() && !target.value.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onError(new Throwable(errorText));
                }
                return;
            }
            // Same flow as case 4, but the folder is created through account.session instead of
            // account.callback.
            case 3: {
                RemoteAccount account = config;
                String errorText = "创建失败";
                try {
                    String path;
                    if (source.value.endsWith("/")) {
                        path = source.value + target.key;
                    } else {
                        path = source.value + "/" + target.key;
                    }
                    if (account.session.makeDirectory(path)) {
                        target.value = path;
                        errorText = "";
                    }
                } catch (Exception e) {
                    String msg = e.getMessage() == null ? "" : e.getMessage();
                    if (!msg.isEmpty()) {
                        errorText = msg;
                    }
                }
                if (errorText.isEmpty() && !target.value.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onError(new Throwable(errorText));
                }
                return;
            }
            case 9:
                createWebDavFolder(callback);
                return;
            // WebDAV copy. Here target is the item being copied (value is its path) and source is
            // the destination folder (value is its path).
            case 8: {
                RemoteAccount account = config;
                String msg = "";
                try {
                    // Builds a fresh client from the account for this one call; a failure here
                    // lands in the catch below like any copy error.
                    ConnectionSession client = WebDavTransfer.buildClient(account, 10L, 10L, 10L);
                    // No separator is inserted, so source.value must already end with "/". For
                    // example, "/dav/docs/" plus key "a" with visible set gives "/dav/docs/a/".
                    // The other branches set visible for folders.
                    String destination = source.value + target.key;
                    if (target.visible) {
                        destination = destination + "/";
                    }
                    System.out.println("copy:" + target.value + " to:" + destination);
                    client.copyResource(target.value, destination);
                } catch (Exception e) {
                    msg = e.getMessage() == null ? "" : e.getMessage();
                    // msg starts empty and becomes non-empty only on failure. A server "Internal
                    // Server Error" reply is reported as folder copy being unsupported, and an
                    // empty message becomes the generic copy-failed text.
                    if (msg.contains("Internal Server Error")) {
                        msg = "WebDAV暂时不支持文件夹复制";
                    } else if (msg.isEmpty()) {
                        msg = "复制失败";
                    }
                }
                if (msg.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onError(new Throwable(msg));
                }
                return;
            }
            case 7:
                createSmbFolder(callback);
                return;
            case 6:
                moveViaSmb(callback);
                return;
            // SMB move done as a rename within one share. Here source is the item ("share\path")
            // with source.key as its name, and target.value is the destination folder as
            // "share\dir".
            case 5: {
                RemoteAccount account = config;
                String errorText = "连接失败";
                // When connected is false, this branch opens a new smbj client, connection and
                // session for this call only. The finally block closes all of them whatever the
                // outcome.
                if (!account.connected) {
                    AuthenticationContext context = new AuthenticationContext(account.user, account.password.toCharArray(), account.domain);
                    // Multi-protocol negotiation is turned on, and the general timeout is 300
                    // seconds.
                    SmbConfig smbConfig = SmbConfig.builder().withMultiProtocolNegotiate(true).withTimeout(300L, TimeUnit.SECONDS).withSoTimeout(0L, TimeUnit.SECONDS).build();
                    SMBClient smbClient = new SMBClient(smbConfig);
                    Connection connection = null;
                    Session session = null;
                    DiskShare share = null;
                    try {
                        connection = smbClient.connect(account.ip, account.port);
                        session = connection.authenticate(context);
                        // Splits at the first backslash: "docs\a\b.txt" gives share "docs" and
                        // sourcePath "\a\b.txt". With no backslash the path is "", which is the
                        // share root.
                        String shareName = source.value;
                        String sourcePath;
                        int index = shareName.indexOf("\\");
                        if (index != -1) {
                            sourcePath = shareName.substring(index);
                            shareName = shareName.substring(0, index);
                        } else {
                            sourcePath = "";
                        }
                        // The destination uses the same split: "docs\x" gives share "docs" and
                        // targetDir "\x".
                        String targetShareName = target.value;
                        String targetDir;
                        int targetIndex = targetShareName.indexOf("\\");
                        if (targetIndex != -1) {
                            targetDir = targetShareName.substring(targetIndex);
                            targetShareName = targetShareName.substring(0, targetIndex);
                        } else {
                            targetDir = "";
                        }
                        // A rename cannot leave its share, so mismatched share names throw before
                        // any share is opened; the message passes through the catch unchanged.
                        if (!targetShareName.equals(shareName)) {
                            throw new Exception("不支持移动到不同的共享名");
                        }
                        // For example, targetDir "\x" and key "b.txt" give "\x\b.txt", which the
                        // rename below trims to "x\b.txt". A target at the share root gives
                        // "\b.txt", which becomes "b.txt".
                        String newPath = targetDir + "\\" + source.key;
                        Log.e("移动", sourcePath + "  " + source.visible + "   " + newPath);
                        share = (DiskShare) session.connectShare(shareName);
                        HashSet<AccessMask> accessMasks = new HashSet<>();
                        accessMasks.add(AccessMask.GENERIC_ALL);
                        Set<SMB2CreateOptions> permission = new HashSet<>();
                        permission.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);
                        // FILE_OPEN opens only an existing entry, so a missing source fails here
                        // instead of being created. GENERIC_ALL requests full access, which the
                        // rename needs.
                        DiskEntry diskEntry = share.open(sourcePath, accessMasks, null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
                        // rename 仅接受相对路径，去掉开头的反斜杠
                        diskEntry.rename(newPath.substring(1));
                        diskEntry.close();
                        // Cleared only after both the rename and the close have succeeded.
                        errorText = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A null message becomes "", so msg is never null here and an empty one
                        // keeps the default error text.
                        String msg = e.getMessage() == null ? "" : e.getMessage();
                        // Maps known smbj message fragments to user messages. The first match
                        // wins, unmatched messages pass through as they are, and an empty message
                        // keeps the connect-failed default.
                        if (msg.contains("SMBv1 is not supported by SMBJ")) {
                            msg = "协议识别出错";
                        } else if (msg.contains("Authentication failed")) {
                            msg = "用户名或密码错误";
                        } else if (msg.contains("STATUS_BAD_NETWORK_NAME")) {
                            msg = "请确保分享目录正确";
                        } else if (msg.contains("STATUS_INVALID_PARAMETER")) {
                            msg = "无效的参数";
                        } else if (msg.contains("STATUS_OBJECT_NAME_COLLISION")) {
                            msg = "目录已存在";
                        } else if (msg.contains("STATUS_OBJECT_NAME_NOT_FOUND")) {
                            msg = "不存在";
                        } else if (msg.contains("STATUS_ACCESS_DENIED")) {
                            msg = "无权限";
                        }
                        if (!msg.isEmpty()) {
                            errorText = msg;
                        }
                    } finally {
                        // Closes in reverse order of opening: share, session, connection, client.
                        // Each close swallows its own exception so the rest still run, and the
                        // null checks cover failures that happen before a resource was assigned.
                        if (share != null) {
                            try {
                                share.close();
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
                } else {
                    StringBuilder sb;
                    int port;
                    // The two builders differ only by the "domain\" prefix before the user.
                    if (account.domain.isEmpty()) {
                        sb = new StringBuilder("smb://");
                        sb.append(SmbFileTransfer.encodeUserInfo(account.user));
                        sb.append(":");
                        sb.append(SmbFileTransfer.encodeUserInfo(account.password));
                        sb.append("@");
                        sb.append(account.ip);
                        sb.append(":");
                        port = account.port;
                    } else {
                        sb = new StringBuilder("smb://");
                        sb.append(account.domain);
                        sb.append("\\");
                        sb.append(SmbFileTransfer.encodeUserInfo(account.user));
                        sb.append(":");
                        sb.append(SmbFileTransfer.encodeUserInfo(account.password));
                        sb.append("@");
                        sb.append(account.ip);
                        sb.append(":");
                        port = account.port;
                    }
                    // The root ends in "/", so source.value is appended as a path below the host
                    // without another separator.
                    String root = sb.append(port).append("/").toString();
                    try {
                        // The destination is the target folder joined by a backslash to the item's
                        // own name. renameTo moves the entry, so the source path no longer exists
                        // afterwards.
                        new SmbFile(root + source.value).renameTo(new SmbFile(root + target.value + "\\" + source.key));
                        errorText = "";
                    } catch (Exception e) {
                        String msg = e.getMessage() == null ? "" : e.getMessage();
                        // jcifs error texts are mapped to a no-permission message and a
                        // name-already-exists message. Any other non-empty text is shown as it is.
                        if (msg.contains("system cannot find the file")) {
                            msg = "无权限查看此目录";
                        } else if (msg.contains("The parameter is incorrect")) {
                            msg = "已存在相同名称";
                        }
                        if (!msg.isEmpty()) {
                            errorText = msg;
                        }
                    }
                }
                // Unlike the create branches, success here depends only on errorText being
                // cleared.
                if (errorText.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onError(new Throwable(errorText));
                }
                return;
            }
            // Creates a folder through the signed JSON API. source.value is the parent folder id
            // and target.key is the new name. On success, target is filled from the returned Info
            // object.
            case 2: {
                RemoteAccount account = config;
                // Writes a default host into the shared account when none is set.
                if (account.ip.isEmpty()) {
                    account.ip = "https://www.123pan.com";
                }
                // The signed query is built from the same path that appears in the URL.
                String url = account.ip + "/b/api/file/upload_request?" + PanUtils.buildSignedQuery("/b/api/file/upload_request");
                // The request body is assembled by string concatenation. fileName comes from
                // target.key, and parentFileId comes from source.value placed without quotes, so
                // the parent id must be a bare JSON number.
                StringBuilder sb = new StringBuilder("{\"driveId\":0,\"etag\":\"\",\"fileName\":\"");
                StringBuilder body = sb.append(target.key).append("\",\"parentFileId\":");
                // The third argument is a page address carrying the parent id. An empty response
                // is treated below as a request error.
                String response = PanUtils.postJsonWithToken(account, url,
                        body.append(source.value).append(",\"size\":0,\"type\":1,\"duplicate\":1,\"NotReuse\":true,\"event\":\"newCreateFolder\",\"operateType\":1,\"RequestSource\":null}").toString(),
                        account.ip + "/?homeFilePath=" + source.value);
                String hint;
                if (response.isEmpty()) {
                    hint = "请求出错";
                } else {
                    try {
                        // Any parse failure or missing field throws into the catch, which reports
                        // the generic new-folder error.
                        JsonObject jsoned = JsonParser.parseString(response).getAsJsonObject();
                        // A code of 0 means success. target.listener keeps the raw Info object,
                        // and name, id, type and time are copied out of it.
                        if (jsoned.get("code").getAsInt() == 0) {
                            target.listener = jsoned.get("data").getAsJsonObject().get("Info").getAsJsonObject();
                            target.key = target.listener.get("FileName").getAsString();
                            target.value = target.listener.get("FileId").getAsString();
                            // Type 1 marks a folder. Only non-folders get a byte size and a
                            // formatted size string.
                            target.visible = target.listener.get("Type").getAsInt() == 1;
                            if (!target.visible) {
                                target.timeout = target.listener.get("Size").getAsLong();
                                target.hint = AppUtils.formatSize(target.timeout);
                            }
                            // Trims a timestamp of the form "<date>T<time>.<fraction>+<offset>" to
                            // "<date> <time>". The "+" cut runs first, then the "." cut, and each
                            // is skipped when its character is absent.
                            target.label = target.listener.get("CreateAt").getAsString();
                            target.label = target.label.replace("T", " ");
                            int plusIndex = target.label.indexOf("+");
                            if (plusIndex != -1) {
                                target.label = target.label.substring(0, plusIndex);
                            }
                            int dotIndex = target.label.indexOf(".");
                            if (dotIndex != -1) {
                                target.label = target.label.substring(0, dotIndex);
                            }
                            hint = "";
                        } else {
                            // A non-zero code shows the server message. An empty one becomes a
                            // parse-error text, and an expired-token message becomes a prompt to
                            // reselect the drive.
                            hint = jsoned.get("message").getAsString();
                            if (hint == null || hint.isEmpty()) {
                                hint = "解析出错";
                            }
                            if (hint.contains("token is expired")) {
                                hint = "登录失效，请重新选中网盘";
                            }
                        }
                    } catch (Exception e) {
                        hint = "新建出错";
                    }
                }

                // Success needs both a cleared hint and a FileId stored in target.value.
                if (hint.isEmpty() && !target.value.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onError(new Throwable(hint));
                }
                return;
            }
            // Creates a folder through a cookie-authenticated form post. source.value is the
            // parent id and target.key is the name. msg starts as a generic error text and is
            // cleared only when the server reports success.
            case 1: {
                String msg = "出错";
                RemoteAccount account = this.config;
                if (account.ip.isEmpty()) {
                    account.ip = "https://pc.woozooo.com";
                }
                // The name is URL-encoded as UTF-8 for the form body. If encoding fails, the raw
                // name is sent.
                String folderName = this.target.key;
                try {
                    folderName = URLEncoder.encode(folderName, "UTF-8");
                } catch (Exception e) {
                }
                String action = new StringBuilder().append(account.ip).append("/doupload.php").toString();
                String post = "task=2&parent_id=" + this.source.value + "&folder_name=" + folderName + "&folder_description=";
                // Referer page built from the account's lzyUid. The request itself is
                // authenticated by account.lzyCookies.
                String referer1 = account.ip + "/mydisk.php?item=files&action=index&u=" + account.lzyUid;
                String httpPost = PanUtils.postWithCookie(account.lzyCookies, action, post, referer1);
                // An empty reply is treated as a failed request.
                if (httpPost.isEmpty()) {
                    msg = "请求出错";
                } else {
                    Log.e("新建目录", httpPost);
                    try {
                        JsonObject jsoned = JsonParser.parseString(httpPost).getAsJsonObject();
                        // zt equal to 1 means success. The reply's text field is stored as the new
                        // folder's value, and visible marks it as a folder.
                        if (jsoned.get("zt").getAsInt() == 1) {
                            this.target.value = jsoned.get("text").getAsString();
                            this.target.visible = true;
                            msg = "";
                        } else {
                            // Failure text is read from info, then from text. A missing, empty or
                            // literal "null" value leaves the generic error text in place.
                            String info = "";
                            try {
                                info = jsoned.get("info").getAsString();
                            } catch (Exception infoError) {
                                try {
                                    info = jsoned.get("text").getAsString();
                                } catch (Exception ignored) {
                                }
                            }
                            if (info != null && !info.isEmpty() && !info.equals("null")) {
                                msg = info;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // A JSON parse failure is swallowed above, so it also ends here with the generic
                // error text.
                if (msg.isEmpty() && !this.target.value.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onError(new Throwable(msg));
                }
                return;
            }
            // Moves a single file by a cookie form post. source is the file (value is its id) and
            // target is the destination folder (value is its id).
            case 0: {
                String movemsg;
                RemoteAccount dest = this.config;
                if (dest.ip.isEmpty()) {
                    dest.ip = "https://pc.woozooo.com";
                }
                String action = new StringBuilder().append(dest.ip).append("/doupload.php").toString();
                String referer2 = dest.ip + "/mydisk.php?item=files&action=index&u=" + dest.lzyUid;
                // Folders are rejected before any request is sent.
                if (this.source.visible) {
                    movemsg = "蓝奏云不支持移动文件夹";
                } else {
                    // task=20 carries the destination folder id and the file id.
                    String post2 = "task=20&folder_id=" + this.target.value + "&file_id=" + this.source.value;
                    Log.e("移动目录", post2);
                    String httpPost = PanUtils.postWithCookie(dest.lzyCookies, action, post2, referer2);
                    if (httpPost.isEmpty()) {
                        movemsg = "请求出错";
                    } else {
                        try {
                            JsonObject jsoned = JsonParser.parseString(httpPost).getAsJsonObject();
                            // zt equal to 1 leaves movemsg empty, which means success. Any other
                            // status reads info, then text, and falls back to a generic error when
                            // both are missing, empty or "null".
                            int status = jsoned.get("zt").getAsInt();
                            movemsg = "";
                            if (status != 1) {
                                try {
                                    movemsg = jsoned.get("info").getAsString();
                                } catch (Exception infoError) {
                                    try {
                                        movemsg = jsoned.get("text").getAsString();
                                    } catch (Exception ignored) {
                                    }
                                }
                                if (movemsg == null || movemsg.isEmpty() || movemsg.equals("null")) {
                                    movemsg = "出错";
                                }
                            }
                        } catch (Exception e) {
                            // Covers malformed JSON and a missing zt field.
                            movemsg = "修改出错";
                        }
                    }
                }
                // Success also needs a non-empty destination id in target.value.
                if (movemsg.isEmpty() && !this.target.value.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onError(new Throwable(movemsg));
                }
                return;
            }
        }
        // WebDAV move for any opCode no case matched. target.value is the item's current path and
        // source.value is the destination folder.
        String moveRemote = "";
        RemoteAccount remoteAccount = this.config;
        try {
            ConnectionSession moveClient = WebDavTransfer.buildClient(remoteAccount, 10L, 10L, 10L);
            // No separator is added and, unlike the copy branch, no trailing slash is added for
            // folders. For example, "/dav/b/" plus key "x.txt" gives "/dav/b/x.txt".
            String moveTarget = this.source.value + this.target.key;
            moveClient.moveResource(this.target.value, moveTarget);
        } catch (Exception e) {
            moveRemote = e.getMessage() == null ? "" : e.getMessage();
            // An empty or null exception message becomes the generic move-failed text, so any
            // failure still reaches onError.
            if (moveRemote.isEmpty()) {
                moveRemote = "移动失败";
            }
        }
        if (moveRemote.isEmpty()) {
            callback.onComplete();
        } else {
            callback.onError(new Throwable(moveRemote));
        }
    }

    //smb内部复制
    private void moveViaSmb(ObservableEmitter callback) {
        // Copies, and does not move, an item inside one SMB share. The source stays in place.
        // source is the item ("share\path"), and target.value is the destination folder.
        RemoteAccount account = this.config;
        String errorText = "连接失败";
        // Same choice as case 5: connected false uses a one-off smbj connection, and connected
        // true uses jcifs URLs.
        if (!account.connected) {
            AuthenticationContext context = new AuthenticationContext(account.user, account.password.toCharArray(), account.domain);
            SmbConfig smbConfig = SmbConfig.builder().withMultiProtocolNegotiate(true)
                    .withTimeout(300L, TimeUnit.SECONDS)
                    .withSoTimeout(0L, TimeUnit.SECONDS)
                    .build();
            SMBClient smbClient = new SMBClient(smbConfig);
            Connection connection = null;
            Session session = null;
            DiskShare shareSmbDir = null;
            try {
                connection = smbClient.connect(account.ip, account.port);
                session = connection.authenticate(context);
                // Same first-backslash split as case 5: "docs\a\b.txt" gives share "docs" and path
                // "\a\b.txt".
                String shareName = this.source.value;
                String sourcePath;
                int index = shareName.indexOf("\\");
                if (index != -1) {
                    sourcePath = shareName.substring(index);
                    shareName = shareName.substring(0, index);
                } else {
                    sourcePath = "";
                }
                String targetShareName = this.target.value;
                String targetDir;
                int targetIndex = targetShareName.indexOf("\\");
                if (targetIndex != -1) {
                    targetDir = targetShareName.substring(targetIndex);
                    targetShareName = targetShareName.substring(0, targetIndex);
                } else {
                    targetDir = "";
                }
                // The server-side copy works within one share handle, so different share names are
                // rejected.
                if (!targetShareName.equals(shareName)) {
                    throw new Exception("不支持移动到不同的共享名");
                }
                // Unlike the rename branch, the leading backslash is kept here. For example, "\x"
                // plus "b.txt" gives "\x\b.txt", passed to openFile and copyShareDirectory as it
                // is.
                String newPath = targetDir + "\\" + this.source.key;
                Log.e("移动", sourcePath + "  " + this.source.visible + "   " + newPath);
                shareSmbDir = (DiskShare) session.connectShare(shareName);
                HashSet<AccessMask> accessMasks = new HashSet<>();
                accessMasks.add(AccessMask.GENERIC_ALL);
                //创建目录参数
                HashSet<SMB2CreateOptions> permission = new HashSet<>();
                permission.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);
                // Folders (visible set) go to copyShareDirectory. Files are copied handle to
                // handle below.
                if (this.source.visible) {
                    SmbFileTransfer.copyShareDirectory(shareSmbDir, sourcePath, newPath);
                } else {
                    Set<SMB2ShareAccess> smb2ShareAccesses = SMB2ShareAccess.ALL;
                    // The source must already exist (FILE_OPEN). The destination is created, or
                    // overwritten if present (FILE_OVERWRITE_IF), so an existing file with the
                    // same name is replaced without an error.
                    File shFile = shareSmbDir.openFile(sourcePath, accessMasks, null, smb2ShareAccesses, SMB2CreateDisposition.FILE_OPEN, null);
                    File dtFile = shareSmbDir.openFile(newPath, accessMasks, null, smb2ShareAccesses, SMB2CreateDisposition.FILE_OVERWRITE_IF, permission);

                    // smbj copies between the two open handles on the server side, so the file
                    // contents are not read back through this device.
                    shFile.remoteCopyTo(dtFile);

                    shFile.close();
                    dtFile.close();
                }
                errorText = "";
            } catch (Exception e) {
                e.printStackTrace();
                // Same message mapping as the rename branch. An empty message keeps the
                // connect-failed default.
                String msg = e.getMessage() == null ? "" : e.getMessage();
                if (msg.contains("SMBv1 is not supported by SMBJ")) {
                    msg = "协议识别出错";
                } else if (msg.contains("Authentication failed")) {
                    msg = "用户名或密码错误";
                } else if (msg.contains("STATUS_BAD_NETWORK_NAME")) {
                    msg = "请确保分享目录正确";
                } else if (msg.contains("STATUS_INVALID_PARAMETER")) {
                    msg = "无效的参数";
                } else if (msg.contains("STATUS_OBJECT_NAME_COLLISION")) {
                    msg = "目录已存在";
                } else if (msg.contains("STATUS_OBJECT_NAME_NOT_FOUND")) {
                    msg = "不存在";
                } else if (msg.contains("STATUS_ACCESS_DENIED")) {
                    msg = "无权限";
                }
                if (!msg.isEmpty()) {
                    errorText = msg;
                }
            } finally {
                // Closes share, session, connection and client in reverse order, swallowing each
                // close error so the rest still run.
                if (shareSmbDir != null) {
                    try {
                        shareSmbDir.close();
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
        } else {
            // jcifs root URL, built exactly as in case 5.
            StringBuilder sb;
            int port;
            if (account.domain.isEmpty()) {
                sb = new StringBuilder("smb://");
                sb.append(SmbFileTransfer.encodeUserInfo(account.user));
                sb.append(":");
                sb.append(SmbFileTransfer.encodeUserInfo(account.password));
                sb.append("@");
                sb.append(account.ip);
                sb.append(":");
                port = account.port;
            } else {
                sb = new StringBuilder("smb://");
                sb.append(account.domain);
                sb.append("\\");
                sb.append(SmbFileTransfer.encodeUserInfo(account.user));
                sb.append(":");
                sb.append(SmbFileTransfer.encodeUserInfo(account.password));
                sb.append("@");
                sb.append(account.ip);
                sb.append(":");
                port = account.port;
            }
            String root = sb.append(port).append("/").toString();
            try {
                // jcifs copyTo copies the item to the target folder joined by a backslash to the
                // item's name. The source is left as it was.
                SmbFile remoteFile = new SmbFile(root + this.source.value);
                SmbFile des = new SmbFile(root + this.target.value + "\\" + this.source.key);
                remoteFile.copyTo(des);
                errorText = "";
            } catch (Exception e) {
                String msg = e.getMessage() == null ? "" : e.getMessage();
                if (msg.contains("system cannot find the file")) {
                    msg = "无权限查看此目录";
                } else if (msg.contains("The parameter is incorrect")) {
                    msg = "已存在相同名称";
                }
                if (!msg.isEmpty()) {
                    errorText = msg;
                }
            }
        }
        // Success depends only on errorText having been cleared in either branch.
        if (errorText.isEmpty()) {
            callback.onComplete();
        } else {
            callback.onError(new Throwable(errorText));
        }
    }

    //SMB新建目录
    private void createSmbFolder(ObservableEmitter callback) {
        // Creates a folder named source.key inside target.value. The resulting path is written
        // into source.value, and the creation time into source.label. Here source is the new item
        // and target is its parent, which is the opposite of the WebDAV create branch.
        RemoteAccount account = this.config;
        String errorText = "连接失败";
        if (account.connected) {
            // The jcifs path joins with "/", for example "docs/a" plus "new" gives "docs/a/new".
            // The smbj path below joins with a backslash instead.
            this.source.value = this.target.value + "/" + this.source.key;
            // The same credential URL as the other jcifs branches, with the new folder path
            // appended.
            String folders = account.domain.isEmpty()
                    ? "smb://" + SmbFileTransfer.encodeUserInfo(account.user) + ":" + SmbFileTransfer.encodeUserInfo(account.password) + "@" + account.ip + ":" + account.port + "/" + this.source.value
                    : "smb://" + account.domain + "\\" + SmbFileTransfer.encodeUserInfo(account.user) + ":" + SmbFileTransfer.encodeUserInfo(account.password) + "@" + account.ip + ":" + account.port + "/" + this.source.value;
            try {
                new SmbFile(folders).mkdir();
                DecimalFormat decimalFormat = UtilHolder.decimalFormat;
                // The label is this device's current time, formatted with the shared date format,
                // not a time read back from the server.
                this.source.label = UtilHolder.instance.dateFormat.format(new Date());
                callback.onComplete();
            } catch (Exception e) {
                // Only the jcifs missing-file text is mapped. An empty message falls back to the
                // connect-failed default below.
                String msg = e.getMessage() == null ? "" : e.getMessage();
                if (msg.contains("system cannot find the file")) {
                    msg = "无权限查看此目录";
                }
                // An exception without a message leaves msg empty, and errorText is used as the
                // fallback.
                String failure = !msg.isEmpty() ? msg : errorText;
                callback.onError(new Throwable(failure));
            }
            return;
        }
        AuthenticationContext context = new AuthenticationContext(account.user, account.password.toCharArray(), account.domain);

        // Uses 8-second timeouts, much shorter than the 300-second timeout in the rename and copy
        // branches.
        SmbConfig smbConfig = SmbConfig.builder().withMultiProtocolNegotiate(true)
                .withTimeout(8L, TimeUnit.SECONDS) // 超时
                .withSoTimeout(8L, TimeUnit.SECONDS) // 读写超时
                .build();
        SMBClient smbClient = new SMBClient(smbConfig);
        // For example, "docs\a" plus "new" gives "docs\a\new", which splits into share "docs" and
        // folderPath "\a\new". A parent given as a bare share "docs" gives folderPath "\new".
        this.source.value = this.target.value + "\\" + this.source.key;
        Connection connection = null;
        Session session = null;
        DiskShare share = null;
        try {
            connection = smbClient.connect(account.ip, account.port);
            session = connection.authenticate(context);
            String shareName = this.source.value;
            String folderPath;
            int index = shareName.indexOf("\\");
            if (index != -1) {
                folderPath = shareName.substring(index);
                shareName = shareName.substring(0, index);
            } else {
                folderPath = "";
            }
            share = (DiskShare) session.connectShare(shareName);
            // The folder is created at folderPath, relative to the connected share.
            share.mkdir(folderPath);
            DecimalFormat decimalFormat = UtilHolder.decimalFormat;
            this.source.label = UtilHolder.instance.dateFormat.format(new Date());
            // onComplete is called inside the try, before the finally block closes the share,
            // session, connection and client.
            callback.onComplete();
        } catch (Exception e) {
            String msg = e.getMessage() == null ? "" : e.getMessage();
            // Same smbj message mapping as the other branches, without the not-found case.
            // Unmatched text passes through.
            if (msg.contains("SMBv1 is not supported by SMBJ")) {
                msg = "协议识别出错";
            } else if (msg.contains("Authentication failed")) {
                msg = "用户名或密码错误";
            } else if (msg.contains("STATUS_BAD_NETWORK_NAME")) {
                msg = "请确保分享目录正确";
            } else if (msg.contains("STATUS_INVALID_PARAMETER")) {
                msg = "无效的参数";
            } else if (msg.contains("STATUS_OBJECT_NAME_COLLISION")) {
                msg = "目录已存在";
            } else if (msg.contains("STATUS_ACCESS_DENIED")) {
                msg = "无权限";
            }
            String failure = !msg.isEmpty() ? msg : errorText;
            callback.onError(new Throwable(failure));
        } finally {
            // Closes share, session, connection and client in reverse order, ignoring each close
            // error.
            if (share != null) {
                try {
                    share.close();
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

    //WebDAV新建目录
    private void createWebDavFolder(ObservableEmitter callback) {
        // Creates a WebDAV collection named folder.key under parent.value. parent.value must end
        // with "/" because the name is appended directly.
        FileItem parent = this.source;
        FileItem folder = this.target;
        // The client is built before the try, so an exception thrown while building it is not
        // caught here.
        ConnectionSession client = WebDavTransfer.buildClient(this.config, 10L, 10L, 10L);
        String errorText = "";
        try {
            String targetPath = parent.value + folder.key;
            // The MKCOL request is built by hand on the client's OkHttp instance, with the target
            // path URL-encoded through ConnectionSession.encodeUrl.
            Request request = new Request.Builder()
                    .url(ConnectionSession.encodeUrl(targetPath))
                    .method("MKCOL", null)
                    .build();
            // Any exception from the call or from ResponseUtil.checkResponse goes to the catch and
            // becomes the reported error.
            ResponseUtil.checkResponse(client.client.newCall(request).execute());
            // Stored with a trailing "/" so the new folder's value can itself serve as a parent
            // path for later appends, as the copy and move branches do.
            folder.value = parent.value + folder.key + "/";
            folder.visible = true;
            DecimalFormat decimalFormat = UtilHolder.decimalFormat;
            // The label is the local creation time, formatted with the shared date format.
            folder.label = UtilHolder.instance.dateFormat.format(new Date());
        } catch (Exception e) {
            errorText = e.getMessage() == null ? "" : e.getMessage();
            if (errorText.isEmpty()) {
                errorText = "新建失败";
            }
        }
        // Success needs no error text and a stored folder path. folder.value is set only after the
        // request has passed its check.
        if (errorText.isEmpty() && !folder.value.isEmpty()) {
            callback.onComplete();
        } else {
            callback.onError(new Throwable(errorText));
        }
    }
}
