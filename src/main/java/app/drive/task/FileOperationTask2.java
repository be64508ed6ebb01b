/*
 * Runs one batch file operation when subscribed, as an RxJava source that never emits items and
 * ends with onComplete on success or onError carrying a message. The mode set in the constructor
 * picks the path. Modes 0 and 1 build a JSON body from the selected items and the target folder,
 * POST it through PanUtils with the account token and a referer, and judge the result by the
 * reply's code field. Mode 2 and any higher mode rename each item into the target directory over
 * the account's FTP or FTPS client. The account, item list and target are shared by reference, and
 * the pan branches may write a default host into the account.
 */
package app.drive.task;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.util.Log;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.PanUtils;

import app.filemanager.RemoteAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import app.filemanager.FileItem;



import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;


public final class FileOperationTask2 implements ObservableOnSubscribe {
    /**
     * Selected FileItem objects. The pan branches read value as a numeric id, and mode 1 also
     * reads the listener JSON fields. The FTP branches read value as the source path and key as
     * the name appended to the target directory.
     */
    public final List items;
    public final RemoteAccount account;
    /**
     * Destination folder. The pan branches parse its value as an integer folder id, and the FTP
     * branches use it as a directory path.
     */
    public final FileItem target;
    public final int mode; /* 0 = 123 move, 1 = 123 copy, 2 = FTP move via ftpClient, other = FTP move via ftpsClient */

    /**
     * Modes 0 and 1 read the first element of the list to build the referer, so the list must be
     * non-empty there or get(0) throws before any request is sent.
     */
    public FileOperationTask2(RemoteAccount remoteAccount, ArrayList arrayList, FileItem option, int i) {
        this.mode = i;
        this.account = remoteAccount;
        this.items = arrayList;
        this.target = option;
    }

    @Override
    public final void subscribe(ObservableEmitter callback) {
        switch (this.mode) {
            case 0: { // 123网盘 移动
                FileItem target = this.target;
                // Starts as a generic failure, so an unparsable reply or an error reply without a
                // usable message still reaches onError. Only a code of 0 clears it.
                String errorMsg = "出错";
                RemoteAccount remoteAccount = this.account;
                // Writes the default host into the shared account when none is set, so later
                // requests on the same account see it too.
                if (remoteAccount.ip.isEmpty()) {
                    remoteAccount.ip = "https://www.123pan.com";
                }
                // The query is signed over the API path alone, so the path passed to
                // buildSignedQuery must match the path in the URL.
                String requestUrl = remoteAccount.ip + "/b/api/file/mod_pid?" + PanUtils.buildSignedQuery("/b/api/file/mod_pid");
                String refererUrl = remoteAccount.ip + "/?homeFilePath=" + ((FileItem) this.items.get(0)).value;
                String requestBody = "";

                try {
                    // 构建fileIdList
                    JSONArray fileIdList = new JSONArray();
                    for (FileItem requestOptions : (List<FileItem>) this.items) {
                        JSONObject arrayElem = new JSONObject();
                        // Integer.valueOf throws for an id that is non-numeric or outside int
                        // range. The catch below then leaves the body empty and the task fails
                        // with the packing error.
                        arrayElem.put("fileId", Integer.valueOf(requestOptions.value));
                        fileIdList.put(arrayElem);
                    }

                    // 构建主json
                    JSONObject request = new JSONObject();
                    // Putting null into an org.json object removes the key, so RequestSource is
                    // left out of the body.
                    request.put("RequestSource", null);
                    request.put("event", "fileMove");
                    request.put("fileIdList", fileIdList);
                    request.put("operatePlace", 2);
                    request.put("parentFileId", Integer.valueOf(target.value));
                    requestBody = request.toString();
                } catch (Exception ignored) {
                }
                // An empty body means building it threw, so no request is sent.
                if (requestBody.isEmpty()) {
                    errorMsg = "组包出错";
                } else {
                    // POST 请求服务器 发送json
                    String postRequest = PanUtils.postJsonWithToken(remoteAccount, requestUrl, requestBody, refererUrl);
                    // An empty string from postJsonWithToken is taken as a transport failure.
                    if (postRequest.isEmpty()) {
                        errorMsg = "请求出错";
                    } else {
                        try {
                            JsonObject result = JsonParser.parseString(postRequest).getAsJsonObject();
                            // A missing code field makes get return null and getAsInt throw. The
                            // catch then keeps the generic failure message.
                            if (result.get("code").getAsInt() == 0) {
                                errorMsg = "";
                            } else {
                                String message = result.get("message").getAsString();
                                if (message != null && !message.isEmpty()) {
                                    errorMsg = message;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (errorMsg.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onError(new Throwable(errorMsg));
                }
                return;
            }
            case 1: { // 123网盘 复制
                FileItem target = this.target;
                RemoteAccount remoteAccount = this.account;
                if (remoteAccount.ip.isEmpty()) {
                    remoteAccount.ip = "https://www.123pan.com";
                }
                String requestUrl = remoteAccount.ip + "/b/api/restful/goapi/v1/file/copy/async?"
                        + PanUtils.buildSignedQuery("/b/api/restful/goapi/v1/file/copy/async");
                String refererUrl = remoteAccount.ip + "/?homeFilePath=" + ((FileItem) this.items.get(0)).value;
                String requestBody;

                try {
                    // 构建fileList
                    JSONArray fileList = new JSONArray();
                    for (FileItem requestOptions : (List<FileItem>) this.items) {
                        JSONObject arrayElem = new JSONObject();
                        arrayElem.put("driveId", 0);
                        // Etag and Size may be absent and then default to an empty string and 0.
                        // FileId, FileName, ParentFileId and Type are required: if any one is
                        // missing on any item, the whole batch fails with the packing error.
                        if (requestOptions.listener.get("Etag") == null) {
                            arrayElem.put("etag", "");
                        } else {
                            arrayElem.put("etag", requestOptions.listener.get("Etag").getAsString());
                        }
                        arrayElem.put("fileId", requestOptions.listener.get("FileId").getAsLong());
                        arrayElem.put("fileName", requestOptions.listener.get("FileName").getAsString());
                        arrayElem.put("parentFileId", requestOptions.listener.get("ParentFileId").getAsLong());
                        if (requestOptions.listener.get("Size") == null) {
                            arrayElem.put("size", 0);
                        } else {
                            arrayElem.put("size", requestOptions.listener.get("Size").getAsLong());
                        }
                        arrayElem.put("type", requestOptions.listener.get("Type").getAsInt());
                        fileList.put(arrayElem);
                    }

                    // 构建主json
                    JSONObject request = new JSONObject();
                    request.put("fileList", fileList);
                    // The target id must fit an int, while the source ids above are sent as longs.
                    request.put("targetFileId", Integer.valueOf(target.value));
                    requestBody = request.toString();
                } catch (Exception e) {
                    requestBody = "";
                }
                String errorMsg;
                if (requestBody.isEmpty()) {
                    errorMsg = "组包出错";
                } else {
                    Log.e("copy数据", requestBody);
                    // POST 请求服务器 发送json
                    String postRequest = PanUtils.postJsonWithToken(remoteAccount, requestUrl, requestBody, refererUrl);
                    if (postRequest.isEmpty()) {
                        errorMsg = "请求出错";
                    } else {
                        Log.e("copy结果", postRequest);
                        try {
                            JsonObject result = JsonParser.parseString(postRequest).getAsJsonObject();
                            if (result.get("code").getAsInt() == 0) {
                                errorMsg = "";
                            } else {
                                // An absent or JSON-null message field makes this throw. The catch
                                // below then turns it into the generic failure.
                                errorMsg = result.get("message").getAsString();
                                if (errorMsg == null || errorMsg.isEmpty()) {
                                    errorMsg = "出错";
                                }
                            }
                        } catch (Exception e) {
                            errorMsg = "出错";
                        }
                    }
                }

                if (errorMsg.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onError(new Throwable(errorMsg));
                }
                return;
            }
            // The destination is the target directory plus the item's key, without a doubled
            // slash. For example, target /a/ or /a with key b.txt both give /a/b.txt.
            case 2: {
                // FTP 移动文件和文件夹
                String errorMessage;
                try {
                    Iterator iterator = this.items.iterator();
                    errorMessage = "";
                    while (iterator.hasNext()) {
                        FileItem item = (FileItem) iterator.next();
                        String dstPath = this.target.value.endsWith("/") ? this.target.value + item.key
                                : this.target.value + "/" + item.key;
                        Log.e("FTP移动", item.value + "    " + dstPath);

                        // For items with the visible flag set, the check is whether the old path
                        // can still be entered as a directory. For other items, SIZE is sent on
                        // the old path and a positive reply counts as the file still being there.
                        // Either hit stops the loop.
                        if (this.account.session.rename(item.value, dstPath)) {
                            // 重命名成功后源路径仍存在，说明服务器不支持移动
                            if (item.visible) {
                                // A successful probe also leaves the session's working directory
                                // at the old path.
                                if (this.account.session.changeWorkingDirectory(item.value)) {
                                    errorMessage = "FTP服务器不支持移动命令";
                                    break;
                                }
                            } else {
                                FTPClient ftpClient = this.account.session;
                                // The reply text after the three-digit code and its separator only
                                // serves as a non-null marker; its content is not used.
                                if ((FTPReply.isPositiveCompletion(ftpClient.sendCommand("SIZE", item.value))
                                        ? ftpClient.getReplyStrings()[0].substring(4) : null) != null) {
                                    errorMessage = "FTP服务器不支持移动命令";
                                    break;
                                }
                            }
                        } else {
                            // A failed rename records the error but does not break, so later items
                            // are still renamed while the task as a whole ends in onError.
                            errorMessage = "移动失败";
                        }
                    }

                } catch (Exception e) {
                    // A null or empty exception message falls back to the generic move failure
                    // text.
                    String tempError = e.getMessage() == null ? "" : e.getMessage();
                    errorMessage = tempError.isEmpty() ? "移动失败" : tempError;
                }

                if (errorMessage.isEmpty()) {
                    callback.onComplete();
                    return;
                } else {
                    callback.onError(new Throwable(errorMessage));
                    return;
                }
            }
            // Same rename-and-verify steps as mode 2, but through the account's FTPS client field.
            default: {
                // FTP 移动文件和文件夹（ftpsClient）
                String errorMessage;
                try {
                    Iterator iterator = this.items.iterator();
                    errorMessage = "";
                    while (iterator.hasNext()) {

                        FileItem item = (FileItem) iterator.next();
                        String dstPath = this.target.value.endsWith("/") ? this.target.value + item.key
                                : this.target.value + "/" + item.key;
                        Log.e("FTP移动", item.value + "    " + dstPath);

                        if (this.account.callback.rename(item.value, dstPath)) {
                            // 重命名成功后源路径仍存在，说明服务器不支持移动
                            if (item.visible) {

                                if (this.account.callback.changeWorkingDirectory(item.value)) {
                                    errorMessage = "FTP服务器不支持移动命令";
                                    break;
                                }

                            } else {
                                FTPSClient ftpsClient = this.account.callback;
                                if ((FTPReply.isPositiveCompletion(ftpsClient.sendCommand("SIZE", item.value))
                                        ? ftpsClient.getReplyStrings()[0].substring(4) : null) != null) {
                                    errorMessage = "FTP服务器不支持移动命令";
                                    break;
                                }
                            }
                        } else {
                            errorMessage = "移动失败";
                        }
                    }
                } catch (Exception e) {
                    // StringBuilder.append(null) adds the text "null", so a null message yields
                    // that string. The fallback applies only to an empty message.
                    String tempError = new StringBuilder("").append(e.getMessage()).toString();
                    errorMessage = tempError.isEmpty() ? "移动失败" : tempError;
                }

                if (errorMessage.isEmpty()) {
                    callback.onComplete();
                    return;
                } else {
                    callback.onError(new Throwable(errorMessage));
                    return;
                }
            }
        }
    }
}
