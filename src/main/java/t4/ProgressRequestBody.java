package t4;

import app.config.RequestState;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps an upload body and reports the bytes written so far to a listener. When the user stops
 * the upload (state.selected), the next write fails, which ends the running call.
 */
public final class ProgressRequestBody extends RequestBody {
    /** Receives the bytes written so far and the total length (-1 when unknown). */
    public interface Listener {
        void onProgress(long bytesWritten, long contentLength);
    }

    private final RequestState state;
    private final RequestBody delegate;
    private final Listener listener;

    public ProgressRequestBody(RequestState state, RequestBody delegate, Listener listener) {
        this.state = state;
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                if (state.selected) {
                    throw new IOException("已主动停止");
                }
                super.write(source, byteCount);
                written += byteCount;
                listener.onProgress(written, total);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
