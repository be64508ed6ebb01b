/*
 * Bridges upload callbacks into a shared RequestState: start, success and failure set its count
 * flag, and each progress event rewrites its text with a percentage and posts the state to a
 * Handler as message 10.
 */
package app.drive.task;

import android.os.Handler;
import android.os.Message;


import java.text.DecimalFormat;

import callback.HttpResult;
import callback.ResponseCallback;

import app.config.RequestState;

import app.util.UtilHolder;

import okhttp3.Response;

import app.http2.Progress;

public final class UploadListener extends ResponseCallback {
    public final RequestState task;
    public final Handler handler;

    public UploadListener(RequestState task, Handler handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public final void onStart() {
        // count is -1 while the upload runs, 0 once it has succeeded and 1 after an error, as
        // PanUtils.uploadFile waits for.
        this.task.count = -1;
    }

    @Override
    public final void onResponse(HttpResult response) {
        this.task.count = 0;
    }

    @Override
    public final String convertResponse(Response response) {
        // The response body is not read; success is recorded through count alone.
        return "";
    }

    @Override
    public final void uploadProgress(Progress progress) {
        DecimalFormat format = UtilHolder.percentFormat;
        UtilHolder formats = UtilHolder.instance;
        RequestState state = this.task;
        // progress.fraction is multiplied by 100 before formatting, so 0.5f gives 50.0.
        state.text = "上传中：" + UtilHolder.percentFormat.format(progress.fraction * 100.0f) + "%";
        // The state object itself is sent, so the handler's thread reads text as it stands when
        // the message is handled.
        Message message = Message.obtain();
        message.what = 10;
        message.obj = state;
        this.handler.sendMessage(message);
    }

    @Override
    public final void onFailure() {
        this.task.count = 1;
    }
}
