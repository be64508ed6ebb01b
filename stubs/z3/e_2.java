// Stand-in for OkGo's base request class (com.lzy.okgo.request.base.Request, renamed z3.e_2 in this
// app's build). OkGo is served by no registry; this is a thin layer over okhttp3 with only what the
// app's callers use.
package z3;

import java.io.IOException;

import app.http2.HttpHeaders;
import app.http2.RequestParams;
import app.network.ResponseParser;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class e_2 {
    /**
     * The client that runs every request (OkGo's shared one); the app may put its own here.
     */
    public static OkHttpClient client = new OkHttpClient();

    // url: what the request is sent to
    public String i;
    // base url: the url as given, before the query params are added
    public String H;
    // params: query (or form) parameters
    public final RequestParams N = new RequestParams();
    // headers
    public final HttpHeaders O = new HttpHeaders();
    // tag: set on the okhttp request, so calls can be cancelled by it
    public Object J;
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
     * Sends the request and waits for the response.
     */
    public final Response a() throws IOException {
        RequestBody body = generateBody();
        return client.newCall(c(body == null ? null : new d_2(body))).execute();
    }

    /**
     * A new okhttp call for this request, not yet sent (an okhttp call runs only once).
     */
    public final okhttp3.Call e() {
        RequestBody body = generateBody();
        return client.newCall(c(body == null ? null : new d_2(body)));
    }
}
