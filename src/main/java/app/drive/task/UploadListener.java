package app.drive.task;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.w_2;

import java.text.DecimalFormat;

import app.api.PanUtils;

import app.config.RequestState;

import app.util.Formats;

import app.util.UtilHolder;

import okhttp3.Response;

import app.http2.d_2;

/**
 * Reports the progress of one upload into its RequestState and posts that state to handler.
 */
public final class UploadListener extends PanUtils {
    public final RequestState task;
    public final Handler handler;

    public UploadListener(RequestState task, Handler handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public final void onStart() {
        // count is 1 while the upload runs and is set to 0 on error.
        this.task.count = 1;
    }

    @Override
    public final String convertResponse(Response response) {
        // The response body is not used.
        return "";
    }

    @Override
    public final void uploadProgress(d_2 progress) {
        DecimalFormat format = Formats.percentFormat;
        Formats formats = UtilHolder.instance;
        RequestState state = this.task;
        // progress.i is multiplied by 100 before formatting, so 0.5f gives 50.0.
        state.text = "上传中：" + Formats.percentFormat.format(progress.i * 100.0f) + "%";
        Message message = Message.obtain();
        // The receiver must handle what 10. obj is the shared state itself, so later updates
        // change what it sees.
        message.what = 10;
        message.obj = state;
        this.handler.sendMessage(message);
    }

    @Override
    public final void onError(w_2 response) {
        this.task.count = 0;
    }
}
