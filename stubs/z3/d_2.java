// Stand-in for OkGo's ProgressRequestBody (renamed z3.d_2 in this app's build): the body a request is
// built with, wrapping the one made from the request's content and reporting the bytes written to
// the callback's uploadProgress. OkGo is served by no registry.
package z3;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

import app.http2.Progress;
import callback.ResponseCallback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class d_2 extends RequestBody {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // progress is reported at most this often (ms), and once more at the end
    private static final long REFRESH_TIME = 300;

    private final RequestBody body;
    private final ResponseCallback callback;

    public d_2(RequestBody body, ResponseCallback callback) {
        this.body = body;
        this.callback = callback;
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
        if (callback == null) {
            body.writeTo(sink);
            return;
        }
        final Progress progress = new Progress();
        progress.totalSize = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long lastRefresh;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                progress.currentSize += byteCount;
                long now = SystemClock.elapsedRealtime();
                if (now - lastRefresh >= REFRESH_TIME || progress.currentSize == progress.totalSize) {
                    lastRefresh = now;
                    report(progress);
                }
            }
        });
        body.writeTo(counting);
        counting.flush();
    }

    private void report(Progress progress) {
        Progress copy = new Progress();
        copy.totalSize = progress.totalSize;
        copy.currentSize = progress.currentSize;
        copy.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
        mainHandler.post(() -> callback.uploadProgress(copy));
    }
}
