/*
 * Deletes a list of remote files and folders as an RxJava source, picking the transport by mode: 0
 * moves the items into a web drive's recycle bin with one signed JSON POST, 1 and 2 use FTP, 3
 * uses SMB, and any other value sends WebDAV DELETE requests. Each branch leaves an empty string
 * in result on success or an error text on failure. The shared tail turns that into onComplete or
 * onError, so the emitter gets no items, only a terminal event. Account and list are the objects
 * handed to the constructor and are read during subscribe.
 */
package app.drive.task;

import jcifs.smb.SmbFile;

import app.api.PanUtils;

import app.smb.SmbFileTransfer;
import app.smb.WebDavTransfer;


import app.filemanager.FileItem;

import app.filemanager.RemoteAccount;

import app.ftp.FtpFileUtils;

import f0.ResponseUtil;

import webdav.ConnectionSession;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ftp.FTPReply;


import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeleteTask implements ObservableOnSubscribe {
    /**
     * Values 0 to 3 each select a backend in subscribe; every other value falls through to the
     * WebDAV branch.
     */
    public final int mode;

    /**
     * Raw list of FileItem; value is the remote path, and in the FTP and SMB branches visible
     * marks a directory, which picks a recursive delete over a single-file delete.
     */
    public final List items;

    public final RemoteAccount config;

    /**
     * Both constructors store the same three values and differ only in argument order.
     */
    public DeleteTask(RemoteAccount account, ArrayList list, int mode) {
        this.mode = mode;
        this.config = account;
        this.items = list;
    }

    public DeleteTask(ArrayList list, RemoteAccount account, int mode) {
        this.mode = mode;
        this.items = list;
        this.config = account;
    }

    /**
     * All work runs synchronously on the subscribing thread, blocking on network calls until every
     * item is handled or one branch gives up.
     */
    @Override
    public final void subscribe(ObservableEmitter resultCallback) {
        String result;
        int i = this.mode;
        List list = this.items;
        RemoteAccount account = this.config;
        switch (i) {
            case 0:
                result = "";
                // An empty host falls back to the default web address, which is written back into
                // the account so later calls reuse it.
                if (account.ip.isEmpty()) {
                    account.ip = "https://www.123pan.com";
                }
                // The signed query is built for the same path the URL targets.
                String trashUrl = account.ip + "/b/api/file/trash?" + PanUtils.buildSignedQuery("/b/api/file/trash");
                String body = "";
                try {
                    JSONObject trashRequest = new JSONObject();
                    trashRequest.put("RequestSource", null);
                    trashRequest.put("driveId", 0);
                    // One request asks the server to move every listed item into the recycle bin
                    // at once.
                    trashRequest.put("event", "intoRecycle");
                    JSONArray trashList = new JSONArray();
                    for (FileItem item : (List<FileItem>) list) {
                        // Each item's listener must print as a JSON object; it is reparsed into a
                        // new object before checked and keys are added, and a parse failure aborts
                        // building and leaves body empty.
                        JSONObject info = new JSONObject(item.listener.toString());
                        info.put("checked", false);
                        info.put("keys", 0);
                        trashList.put(info);
                    }
                    trashRequest.put("fileTrashInfoList", trashList);
                    trashRequest.put("operatePlace", 2);
                    trashRequest.put("operation", true);
                    body = trashRequest.toString();
                } catch (Exception ignored) {
                }
                // An empty body means the try above failed before its last line, so no request is
                // sent.
                if (body.isEmpty()) {
                    result = "组包出错";
                } else {
                    // The last argument is built from the first item's path, so this branch needs
                    // at least one item.
                    String response = PanUtils.postJsonWithToken(account, trashUrl, body, account.ip + "/?homeFilePath=" + ((FileItem) list.get(0)).value);
                    // An empty reply is treated as a failed request.
                    if (response.isEmpty()) {
                        result = "请求出错";
                    } else {
                        try {
                            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                            // Code 0 leaves result empty, meaning success; any other code reports
                            // the server message, and a missing code or message key falls into the
                            // catch below.
                            if (json.get("code").getAsInt() != 0) {
                                String message = json.get("message").getAsString();
                                if (message == null || message.isEmpty()) {
                                    message = "解析出错";
                                }
                                // An expired-token message is replaced by a prompt to select the
                                // drive again.
                                result = message.contains("token is expired")
                                        ? "登录失效，请重新选中网盘"
                                        : message;
                            }
                        } catch (Exception e) {
                            result = "删除出错";
                        }
                    }
                }
                break;
            case 1:
                String failureMessage = "删除失败";
                try {
                    Iterator entries = list.iterator();
                    result = "";
                    while (entries.hasNext()) {
                        FileItem item = (FileItem) entries.next();
                        // isPositiveCompletion accepts only 2xx replies; a refused item marks the
                        // result as failed, but the loop keeps going with the remaining items.
                        if (item.visible ? !FtpFileUtils.deleteFtpTree(account, item.value) : !FTPReply.isPositiveCompletion(account.session.sendCommand("DELE", item.value))) {
                            result = "删除失败";
                        }
                    }
                } catch (Exception e) {
                    // An exception stops the loop at that item; its message replaces the generic
                    // failure text unless empty, and a reset connection is reported with a
                    // reconnect prompt.
                    String message = e.getMessage() == null ? "" : e.getMessage();
                    if (!message.isEmpty()) {
                        failureMessage = message;
                    }
                    result = failureMessage;
                    if (result.contains("Connection reset")) {
                        result = "连接中断,请重新选中网盘";
                    }
                }
                break;
            case 2:
                String altFailureMessage = "删除失败";
                try {
                    Iterator pending = list.iterator();
                    result = "";
                    while (pending.hasNext()) {
                        FileItem item = (FileItem) pending.next();
                        // Same as mode 1 but through deleteFtpTreeAlt and account.callback instead
                        // of account.session.
                        if (item.visible ? !FtpFileUtils.deleteFtpTreeAlt(account, item.value) : !FTPReply.isPositiveCompletion(account.callback.sendCommand("DELE", item.value))) {
                            result = "删除失败";
                        }
                    }
                } catch (Exception e) {
                    // Error handling matches mode 1 step for step.
                    String message = e.getMessage() == null ? "" : e.getMessage();
                    if (!message.isEmpty()) {
                        altFailureMessage = message;
                    }
                    result = altFailureMessage;
                    if (result.contains("Connection reset")) {
                        result = "连接中断,请重新选中网盘";
                    }
                }
                break;
            case 3:
                // Starts as a connection failure, so an exception with no message still reports
                // failure; only a full pass through the items clears it.
                result = "连接失败";
                // Without the connected flag, SMBJ opens a fresh connection just for this call;
                // with it, jcifs URLs are built instead.
                if (!account.connected) {
                    AuthenticationContext authenticationContext = new AuthenticationContext(account.user, account.password.toCharArray(), account.domain);
                    // Each request may take up to 300 seconds; a socket read timeout of zero means
                    // no limit for Java sockets.
                    SmbConfig smbConfig = SmbConfig.builder().withMultiProtocolNegotiate(true).withTimeout(300L, TimeUnit.SECONDS).withSoTimeout(0L, TimeUnit.SECONDS).build();
                    SMBClient smbClient = new SMBClient(smbConfig);
                    Connection connection = null;
                    Session session = null;
                    DiskShare diskShare = null;
                    try {
                        connection = smbClient.connect(account.ip, account.port);
                        session = connection.authenticate(authenticationContext);
                        for (FileItem item : (List<FileItem>) list) {
                            // share name before the first backslash, path inside the share from it on
                            String shareName = item.value;
                            // For a value of share\docs\a.txt, shareName becomes share and path
                            // becomes \docs\a.txt; with no backslash the whole value is the share
                            // name and path stays empty.
                            int separator = shareName.indexOf("\\");
                            String path = "";
                            if (separator != -1) {
                                path = shareName.substring(separator);
                                shareName = shareName.substring(0, separator);
                            }
                            // A share is connected for every item, even when consecutive items are
                            // on the same share.
                            diskShare = (DiskShare) session.connectShare(shareName);
                            if (item.visible) {
                                // The true flag makes rmdir remove the directory's contents
                                // recursively.
                                diskShare.rmdir(path, true);
                            } else {
                                diskShare.rm(path);
                            }
                        }
                        // Reached only when every item was deleted; the first exception skips all
                        // later items.
                        result = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A null message becomes "", so message is never null below and the
                        // default failure text is kept.
                        String message = e.getMessage() == null ? "" : e.getMessage();
                        // Known SMB error texts are matched by substring and replaced with
                        // user-facing messages; any other text is shown as it is.
                        if (message.contains("SMBv1 is not supported by SMBJ")) {
                            message = "协议识别出错";
                        } else if (message.contains("Authentication failed")) {
                            message = "用户名或密码错误";
                        } else if (message.contains("STATUS_BAD_NETWORK_NAME")) {
                            message = "请确保分享目录正确";
                        } else if (message.contains("STATUS_INVALID_PARAMETER")) {
                            message = "无效的参数";
                        } else if (message.contains("STATUS_OBJECT_NAME_COLLISION")) {
                            message = "目录已存在";
                        } else if (message.contains("STATUS_OBJECT_NAME_NOT_FOUND")) {
                            message = "失败：目录内存在相同名称";
                        } else if (message.contains("STATUS_ACCESS_DENIED")) {
                            message = "无权限";
                        }
                        if (!message.isEmpty()) {
                            result = message;
                        }
                    } finally {
                        // close everything quietly, only the last opened share is closed
                        if (diskShare != null) {
                            try {
                                diskShare.close();
                            } catch (Exception ignored) {
                            }
                        }
                        // Closing goes innermost first, share, session, connection, then client,
                        // each in its own try so one failing close does not skip the later ones.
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
                    String baseUrl = account.domain.isEmpty() ? "smb://" + SmbFileTransfer.encodeUserInfo(account.user) + ":" + SmbFileTransfer.encodeUserInfo(account.password) + "@" + account.ip + ":" + account.port + "/" : "smb://" + account.domain + "\\" + SmbFileTransfer.encodeUserInfo(account.user) + ":" + SmbFileTransfer.encodeUserInfo(account.password) + "@" + account.ip + ":" + account.port + "/";
                    try {
                        Iterator files = list.iterator();
                        while (files.hasNext()) {
                            FileItem item = (FileItem) files.next();
                            String fileUrl = baseUrl + item.value;
                            if (item.visible) {
                                // jcifs takes a URL ending in a slash as a directory, so folders
                                // get one appended.
                                fileUrl = fileUrl + "/";
                            }
                            new SmbFile(fileUrl).delete();
                        }
                        result = "";
                    } catch (Exception e) {
                        String message = e.getMessage() == null ? "" : e.getMessage();
                        // A not-found message is reported as missing permission to view the
                        // folder.
                        if (message.contains("system cannot find the file")) {
                            message = "无权限查看此目录";
                        }
                        if (!message.isEmpty()) {
                            result = message;
                        }
                    }
                }
                break;
            default:
                // Each item's value is used as the full resource address after encodeUrl.
                ConnectionSession webDavSession = WebDavTransfer.buildClient(account, 60L, 60L, 60L);
                String deleteError = "";
                // Each item has its own try, so one failure marks the result without stopping
                // later deletes; the result does not say which item failed.
                for (FileItem item : (List<FileItem>) list) {
                    try {
                        String filePath = item.value;
                        Request deleteRequest = new Request.Builder().url(ConnectionSession.encodeUrl(filePath)).delete().build();
                        // A thrown exception or an unsuccessful response status counts as a
                        // failure. The response is closed either way.
                        Response deleteResponse = webDavSession.client.newCall(deleteRequest).execute();
                        if (!deleteResponse.isSuccessful()) {
                            deleteError = "删除失败";
                        }
                        ResponseUtil.close(deleteResponse);
                    } catch (Exception e) {
                        deleteError = "删除失败";
                    }
                }
                result = deleteError;
                break;
        }
        // An empty result is the only success signal; any text is wrapped in a plain Throwable for
        // the subscriber.
        if (result.isEmpty()) {
            resultCallback.onComplete();
        } else {
            resultCallback.onError(new Throwable(result));
        }
    }
}
