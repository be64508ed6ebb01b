// Stand-in for OkGo's model Response (com.lzy.okgo.model.Response): what a callback's onResponse
// gets. OkGo is served by no registry.
package callback;

import okhttp3.Call;
import okhttp3.Response;

public final class HttpResult {
    // the converted body (ResponseCallback.convertResponse)
    public Object H;
    public final Call call;
    public final Response rawResponse;

    public HttpResult(Object body, Call call, Response rawResponse) {
        this.H = body;
        this.call = call;
        this.rawResponse = rawResponse;
    }
}
