/*
 * Adapts HTTP response callbacks to two unrelated screens, chosen by which constructor ran. In
 * mode 0 it tracks an upload: progress formats a percentage into the shared RequestState and posts
 * it to the handler as message 10, and the final response or failure sets the state's text and a
 * count of 0 for success or 1 for failure. In mode 1 it fills a WifiDirDialog's list from a remote
 * directory listing, with the string payload as the requested directory path. On failure in mode 1
 * it removes the dialog's host from the shared hosts collection and closes the dialog.
 */
package app.drive.task;

import android.os.Handler;
import android.os.Message;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.util.Log;

import callback.HttpResult;

import java.text.DecimalFormat;

import app.filemanager.FileEntry;

import app.dialog2.WifiDirDialog;

import app.util.ToastUtil;
import app.util.UtilHolder;

import app.config.RequestState;

import app.http2.Progress;


import org.json.JSONObject;

import callback.ResponseCallback;

public final class FileTaskCallback extends ResponseCallback {
    /**
     * Typed as Object because its meaning depends on mode: a Handler in mode 0 and the dialog in
     * mode 1. The payload is likewise a RequestState or a directory path.
     */
    public final Object host;
    public final Object payload;
    public final int mode;

    public FileTaskCallback(WifiDirDialog wifiDirDialog, String str) {
        this.mode = 1;
        this.host = wifiDirDialog;
        this.payload = str;
    }

    public FileTaskCallback(RequestState requestState, Handler handler) {
        this.mode = 0;
        this.payload = requestState;
        this.host = handler;
    }

    private void onError0() {
        WifiDirDialog wifiDirDialog = (WifiDirDialog) this.host;
        // 8 is View.GONE, so the spinner is hidden before the toast and dismiss.
        wifiDirDialog.progressBar.setVisibility(8);
        ToastUtil.showToast("读取目录失败，请先确保对面设备已开启管家", false);
        UtilHolder.instance.hosts.remove(wifiDirDialog.host);
        wifiDirDialog.dismiss();
    }

    private void onProgress0(Progress progress) {
        DecimalFormat percentFormat = UtilHolder.percentFormat;
        UtilHolder formats = UtilHolder.instance;
        // The fraction is scaled by 100 before formatting, so 0.425 is printed as 42.5 under the
        // shared percent pattern.
        String str = "上传中：" + UtilHolder.percentFormat.format(progress.fraction * 100.0f) + "%";
        RequestState requestState = (RequestState) this.payload;
        requestState.text = str;
        // Only this path posts the state to the handler; the response and failure paths update it
        // without sending a message.
        Message message = Message.obtain();
        message.what = 10;
        message.obj = requestState;
        ((Handler) this.host).sendMessage(message);
    }

    private void onResponse0(HttpResult response) {
        String body = (String) response.H;
        Log.e("得到数据", body);
        // A body without "info" is treated as an expired login before any parsing.
        boolean contains = body.contains("info");
        RequestState requestState = (RequestState) this.payload;
        if (!contains) {
            requestState.text = "失败：请重新登录";
            requestState.count = 1;
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // A zt value of 1 means the upload was accepted. Any other value takes the server's
            // info text as the failure reason.
            if (json.getInt("zt") == 1) {
                requestState.text = "上传完成";
                requestState.count = 0;
            } else {
                requestState.text = "失败：" + json.getString("info");
                requestState.count = 1;
            }
        } catch (Exception e) {
            requestState.text = "上传失败";
            requestState.count = 1;
        }
    }

    private void onResponse1(HttpResult response) {
        WifiDirDialog wifiDirDialog = (WifiDirDialog) this.host;
        wifiDirDialog.progressBar.setVisibility(8);
        String body = (String) response.H;
        Log.e("远程获取目录", body);
        // A body without "del" is taken as the remote side not answering, and the dialog closes.
        if (!body.contains("del")) {
            ToastUtil.showToast("读取目录失败，请先确保对面设备已开启管家", true);
            wifiDirDialog.dismiss();
            return;
        }
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        String dirPath = (String) this.payload;
        // An empty path stands for the top level, so no back entry is added. Otherwise the back
        // entry points to the parent, or to the empty top-level path when parent is missing, null,
        // empty or ".".
        if (!dirPath.isEmpty()) {
            String parentPath = (root.has("parent") && !root.get("parent").isJsonNull()) ? root.get("parent").getAsString() : null;
            FileEntry fileEntry = (parentPath == null || parentPath.isEmpty() || parentPath.equals(".")) ? new FileEntry("返回内部存储", "", true) : new FileEntry("返回上级目录", parentPath, true);
            wifiDirDialog.fileList.add(fileEntry);
        }
        JsonArray files = root.get("files").getAsJsonArray();
        int i = 0;
        while (i < files.size()) {
            JsonObject file = files.get(i).getAsJsonObject();
            // Only entries with dir equal to 1 are listed, so plain files are skipped.
            if (file.get("dir").getAsInt() == 1) {
                FileEntry entry = new FileEntry(file.get("name").getAsString(), file.get("path").getAsString(), true);
                entry.dateText = file.get("time").getAsString();
                wifiDirDialog.fileList.add(entry);
            }
            i++;
        }
    }

    @Override // callback.ResponseCallback
    public final void onFailure() {
        // Mode 0 marks the upload as failed. Any other mode closes the dialog through onError0.
        switch (this.mode) {
            case 0:
                RequestState requestState = (RequestState) this.payload;
                requestState.text = "上传失败";
                requestState.count = 1;
                return;
            default:
                onError0();
                return;
        }
    }

    @Override // callback.ResponseCallback
    public void uploadProgress(Progress progress) {
        switch (this.mode) {
            case 0:
                onProgress0(progress);
                return;
            default:
                return;
        }
    }

    @Override // callback.ResponseCallback
    public final void onResponse(HttpResult response) {
        switch (this.mode) {
            case 0:
                onResponse0(response);
                return;
            default:
                onResponse1(response);
                return;
        }
    }
}
