// Stand-in for OkGo's StringCallback (com.lzy.okgo.callback.AbsCallback with its string converter).
// OkGo is served by no registry. z3.e_2.execute(callback) calls these on the main thread.
package callback;

import java.io.IOException;

import app.http2.Progress;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResponseCallback {
    /**
     * Before the request is sent.
     */
    public void onStart() {
    }

    /**
     * The result handed to onResponse (in its H): the body as text. Runs on the network thread.
     */
    public String convertResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    /**
     * A successful status; response.H is what convertResponse returned.
     */
    public void onResponse(HttpResult response) {
    }

    /**
     * No response, an error status, or convertResponse failed.
     */
    public void onFailure() {
    }

    /**
     * While the request body is written.
     */
    public void uploadProgress(Progress progress) {
    }
}
