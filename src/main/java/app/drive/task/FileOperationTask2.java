package app.drive.task;

import android.support.v4.media.session.a_2;
import android.util.Log;

import app.core.ReplyCheck;
import app.core.SecureSessionClient;
import app.core.SessionClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.DriveApi;

import app.filemanager.RemoteAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.RequestOptions;

import b3.f_2;

import tasks.Task;

import results.ResultCallback;

import helpers.StringUtils;

public final class FileOperationTask2 implements Task {
    public final List items;
    public final RemoteAccount account;
    public final RequestOptions target;
    public final int mode; /* 0 = 123 move, 1 = 123 copy, 2 = FTP move via ftpClient, other = FTP move via ftpsClient */

    public FileOperationTask2(RemoteAccount remoteAccount, ArrayList arrayList, RequestOptions option, int i) {
        this.mode = i;
        this.account = remoteAccount;
        this.items = arrayList;
        this.target = option;
    }

    @Override
    public final void execute(ResultCallback callback) {
        switch (this.mode) {
            case 0: { // 123网盘 移动
                RequestOptions target = this.target;
                String errorMsg = "出错";
                RemoteAccount remoteAccount = this.account;
                // An empty ip is replaced with the default site and written back to the account,
                // so later calls reuse it.
                if (remoteAccount.ip.isEmpty()) {
                    remoteAccount.ip = "https://www.123pan.com";
                }
                String requestUrl = remoteAccount.ip + "/b/api/file/mod_pid?" + DriveApi.buildSignedQuery("/b/api/file/mod_pid");
                // items must not be empty: get(0) sits outside the try, so it throws out of
                // execute.
                String refererUrl = remoteAccount.ip + "/?homeFilePath=" + ((RequestOptions) this.items.get(0)).value;
                String requestBody = "";

                // An empty requestBody signals a build failure. A non-numeric value makes
                // Integer.valueOf throw, and the body then stays empty.
                try {
                    // 构建fileIdList
                    JSONArray fileIdList = new JSONArray();
                    for (RequestOptions requestOptions : (List<RequestOptions>) this.items) {
                        JSONObject arrayElem = new JSONObject();
                        arrayElem.put("fileId", Integer.valueOf(requestOptions.value));
                        fileIdList.put(arrayElem);
                    }

                    // 构建主json
                    JSONObject request = new JSONObject();
                    // org.json drops a key whose value is null, so RequestSource is not sent.
                    request.put("RequestSource", null);
                    request.put("event", "fileMove");
                    request.put("fileIdList", fileIdList);
                    request.put("operatePlace", 2);
                    request.put("parentFileId", Integer.valueOf(target.value));
                    requestBody = request.toString();
                } catch (Exception ignored) {
                }
                if (requestBody.isEmpty()) {
                    errorMsg = "组包出错";
                } else {
                    // POST 请求服务器 发送json
                    String postRequest = DriveApi.postAuthorized(remoteAccount, requestUrl, requestBody, refererUrl);
                    // An empty reply is treated as a failed request.
                    if (postRequest.isEmpty()) {
                        errorMsg = "请求出错";
                    } else {
                        try {
                            f_2 result = a_2.T(postRequest).d();
                            // A code of 0 is success. Otherwise the server message replaces the
                            // default only when it is non-empty. A parse error keeps the default.
                            if (result.k("code").b() == 0) {
                                errorMsg = "";
                            } else {
                                String message = result.k("message").f();
                                if (message != null && !message.isEmpty()) {
                                    errorMsg = message;
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                // An empty errorMsg is the only success signal.
                if (errorMsg.isEmpty()) {
                    callback.onSuccess();
                } else {
                    StringUtils.failWith(errorMsg, callback);
                }
                return;
            }
            case 1: { // 123网盘 复制
                RequestOptions target = this.target;
                RemoteAccount remoteAccount = this.account;
                if (remoteAccount.ip.isEmpty()) {
                    remoteAccount.ip = "https://www.123pan.com";
                }
                String requestUrl = remoteAccount.ip + "/b/api/restful/goapi/v1/file/copy/async?"
                        + DriveApi.buildSignedQuery("/b/api/restful/goapi/v1/file/copy/async");
                String refererUrl = remoteAccount.ip + "/?homeFilePath=" + ((RequestOptions) this.items.get(0)).value;
                String requestBody;

                try {
                    // 构建fileList
                    JSONArray fileList = new JSONArray();
                    for (RequestOptions requestOptions : (List<RequestOptions>) this.items) {
                        JSONObject arrayElem = new JSONObject();
                        arrayElem.put("driveId", 0);
                        // Etag and Size are optional and fall back to "" and 0. The other fields
                        // are required, and a missing one throws, which empties the body.
                        if (requestOptions.listener.k("Etag") == null) {
                            arrayElem.put("etag", "");
                        } else {
                            arrayElem.put("etag", requestOptions.listener.k("Etag").f());
                        }
                        arrayElem.put("fileId", requestOptions.listener.k("FileId").e());
                        arrayElem.put("fileName", requestOptions.listener.k("FileName").f());
                        arrayElem.put("parentFileId", requestOptions.listener.k("ParentFileId").e());
                        if (requestOptions.listener.k("Size") == null) {
                            arrayElem.put("size", 0);
                        } else {
                            arrayElem.put("size", requestOptions.listener.k("Size").e());
                        }
                        arrayElem.put("type", requestOptions.listener.k("Type").b());
                        fileList.put(arrayElem);
                    }

                    // 构建主json
                    JSONObject request = new JSONObject();
                    request.put("fileList", fileList);
                    // The target value must parse as an integer, or the whole request is reported
                    // as a build error.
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
                    String postRequest = DriveApi.postAuthorized(remoteAccount, requestUrl, requestBody, refererUrl);
                    if (postRequest.isEmpty()) {
                        errorMsg = "请求出错";
                    } else {
                        Log.e("copy结果", postRequest);
                        try {
                            f_2 result = a_2.T(postRequest).d();
                            if (result.k("code").b() == 0) {
                                errorMsg = "";
                            } else {
                                // A missing or empty message, or a reply that cannot be parsed, is
                                // reported as the generic error.
                                errorMsg = result.k("message").f();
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
                    callback.onSuccess();
                } else {
                    StringUtils.failWith(errorMsg, callback);
                }
                return;
            }
            case 2: {
                // FTP 移动文件和文件夹
                String errorMessage;
                try {
                    Iterator iterator = this.items.iterator();
                    errorMessage = "";
                    while (iterator.hasNext()) {
                        RequestOptions item = (RequestOptions) iterator.next();
                        // Joins with exactly one slash: a target of "/a" or "/a/" with key "x"
                        // both give "/a/x".
                        String dstPath = this.target.value.endsWith("/") ? this.target.value + item.key
                                : this.target.value + "/" + item.key;
                        Log.e("FTP移动", item.value + "    " + dstPath);

                        // After a rename reported as successful, the source is checked again. If
                        // it still exists, the server did not really move it, and the loop stops.
                        if (this.account.ftpClient.rename(item.value, dstPath)) {
                            // 重命名成功后源路径仍存在，说明服务器不支持移动
                            if (item.visible) {
                                // When item.visible is set, the source is checked with
                                // isDirectory. Otherwise a positive SIZE reply shows it is still
                                // there. substring(4) skips the reply code and separator, so "213
                                // 1024" gives "1024".
                                if (this.account.ftpClient.isDirectory(item.value)) {
                                    errorMessage = "FTP服务器不支持移动命令";
                                    break;
                                }
                            } else {
                                SessionClient ftpClient = this.account.ftpClient;
                                if ((ReplyCheck.isPositive(ftpClient.sendCommand("SIZE", item.value))
                                        ? ((String) ftpClient.replyLines.get(0)).substring(4) : null) != null) {
                                    errorMessage = "FTP服务器不支持移动命令";
                                    break;
                                }
                            }
                        } else {
                            // A failed rename does not stop the loop, so the remaining items are
                            // still tried. The message is never cleared again, so the whole call
                            // fails.
                            errorMessage = "移动失败";
                        }
                    }

                } catch (Exception e) {
                    // Uses the exception's description and falls back to a generic message when it
                    // is empty.
                    String tempError = StringUtils.describe(e, new StringBuilder(""));
                    errorMessage = tempError.isEmpty() ? "移动失败" : tempError;
                }

                if (errorMessage.isEmpty()) {
                    callback.onSuccess();
                    return;
                } else {
                    StringUtils.failWith(errorMessage, callback);
                    return;
                }
            }
            // Any mode other than 0 to 2 lands here. It mirrors case 2 but goes through
            // ftpsClient.
            default: {
                // FTP 移动文件和文件夹（ftpsClient）
                String errorMessage;
                try {
                    Iterator iterator = this.items.iterator();
                    errorMessage = "";
                    while (iterator.hasNext()) {

                        RequestOptions item = (RequestOptions) iterator.next();
                        String dstPath = this.target.value.endsWith("/") ? this.target.value + item.key
                                : this.target.value + "/" + item.key;
                        Log.e("FTP移动", item.value + "    " + dstPath);

                        if (this.account.ftpsClient.rename(item.value, dstPath)) {
                            // 重命名成功后源路径仍存在，说明服务器不支持移动
                            if (item.visible) {

                                if (this.account.ftpsClient.isDirectory(item.value)) {
                                    errorMessage = "FTP服务器不支持移动命令";
                                    break;
                                }

                            } else {
                                SecureSessionClient ftpsClient = this.account.ftpsClient;
                                if ((ReplyCheck.isPositive(ftpsClient.sendCommand("SIZE", item.value))
                                        ? ((String) ftpsClient.replyLines.get(0)).substring(4) : null) != null) {
                                    errorMessage = "FTP服务器不支持移动命令";
                                    break;
                                }
                            }
                        } else {
                            errorMessage = "移动失败";
                        }
                    }
                } catch (Exception e) {
                    String tempError = StringUtils.describe(e, new StringBuilder(""));
                    errorMessage = tempError.isEmpty() ? "移动失败" : tempError;
                }

                if (errorMessage.isEmpty()) {
                    callback.onSuccess();
                    return;
                } else {
                    StringUtils.failWith(errorMessage, callback);
                    return;
                }
            }
        }
    }
}
