package app.upload;

import androidx.fragment.app.w_2;

import app.http2.Progress;
import callback.HttpResult;
import callback.ResponseCallback;

/**
 * An upload's callbacks under the names UploadCallback implements: the request layer's failure,
 * response and progress calls arrive as onUploadFailed, onUploadSuccess (the reply in the
 * result's H, the call in I, the raw response in J) and onUploadProgress.
 */
public abstract class BaseUploadCallback extends ResponseCallback {
    public abstract void onUploadFailed();

    public abstract void onUploadSuccess(w_2 result);

    public abstract void onUploadProgress(Progress progress);

    @Override
    public void onFailure() {
        onUploadFailed();
    }

    @Override
    public void onResponse(HttpResult response) {
        w_2 result = new w_2(23, false);
        result.H = response.H;
        result.I = response.call;
        result.J = response.rawResponse;
        onUploadSuccess(result);
    }

    @Override
    public void uploadProgress(Progress progress) {
        onUploadProgress(progress);
    }
}
