package app.smb;

import android.os.Handler;
import android.os.Message;

import app.config.RequestState;
import app.util.UtilHolder;

import java.util.concurrent.atomic.AtomicInteger;

import t4.ProgressRequestBody;

/**
 * Progress of a WebDAV PUT: writes "上传中：n%" into the task and sends the handler message 10
 * (as the FTP upload does) each time the whole percentage grows.
 */
public final class UploadProgressListener implements ProgressRequestBody.Listener {
    /** The last whole percentage sent to the handler. */
    public final AtomicInteger lastPercent;
    public final RequestState task;
    public final Handler handler;

    public UploadProgressListener(AtomicInteger lastPercent, RequestState task, Handler handler) {
        this.lastPercent = lastPercent;
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void onProgress(long bytesWritten, long contentLength) {
        if (contentLength <= 0) {
            return;
        }
        double percent = bytesWritten * 100.0 / contentLength;
        task.text = "上传中：" + UtilHolder.decimalFormat.format(percent) + "%";
        int whole = (int) percent;
        if (whole > lastPercent.get()) {
            lastPercent.set(whole);
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = task;
            handler.sendMessage(msg);
        }
    }
}
