// Stand-in for OkGo's base request class (com.lzy.okgo.request.base.Request, renamed z3.e_2 in this
// app's build). OkGo is served by no registry; this is a thin layer over okhttp3 with only what the
// app's callers use.
package z3;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.http2.HttpHeaders;
import app.http2.RequestParams;
import app.network.ResponseParser;
import app.util.ProxyConfig;
import callback.HttpResult;
import callback.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class e_2 {
    // callbacks run on the main thread, as OkGo's do
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // url: what the request is sent to
    public String i;
    // base url: the url as given, before the query params are added
    public String H;
    // params: query (or form) parameters
    public final RequestParams N = new RequestParams();
    public final HttpHeaders headers = new HttpHeaders();
    // set on the okhttp request, so calls can be cancelled by it
    public Object tag;
    // the callback's converter, used when no converter R is set
    public ResponseParser Q;
    // converter: turns the response into its body text
    public ResponseParser R;
    // retry count: how many times a timed-out call is sent again
    public int K;
    // cache mode (2: no cache, 1: follow the response's cache headers, other: cache always) and key
    public int cacheMode;
    public String cacheKey;

    public e_2(String url) {
        this.i = url;
        this.H = url;
    }

    /**
     * The body to send, or null for a request without one.
     */
    public abstract RequestBody generateBody();

    /**
     * Builds the okhttp request: method, url, headers, tag and the given body.
     */
    public abstract Request c(d_2 requestBody);

    /**
     * Sends the request on the shared client (ProxyConfig.client) and waits for the response.
     */
    public final Response execute() throws IOException {
        RequestBody body = generateBody();
        return ProxyConfig.client.newCall(c(body == null ? null : new d_2(body, null))).execute();
    }

    /**
     * Sends the request in the background. On the main thread the callback gets onStart, then
     * uploadProgress while the body is written, then onResponse with the converted body for a
     * successful status, or onFailure.
     */
    public final void execute(final ResponseCallback callback) {
        callback.onStart();
        RequestBody body = generateBody();
        Request request = c(body == null ? null : new d_2(body, callback));
        ProxyConfig.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final HttpResult result = new HttpResult(callback.convertResponse(response), call, response);
                    mainHandler.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    mainHandler.post(callback::onFailure);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * A new okhttp call for this request, not yet sent (an okhttp call runs only once).
     */
    public final okhttp3.Call e() {
        RequestBody body = generateBody();
        return ProxyConfig.client.newCall(c(body == null ? null : new d_2(body, null)));
    }
}
