// Stand-in for OkGo's ProgressRequestBody (renamed z3.d_2 in this app's build): the body a request is
// built with, wrapping the one made from the request's content. OkGo is served by no registry.
package z3;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class d_2 extends RequestBody {
    private final RequestBody body;

    public d_2(RequestBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}
