package androidx.recyclerview.widget;

import app.result.ResultSink;

/**
 * Hands a background result to its sink when a Handler runs it (DirScanTask kind 2 posts it).
 */
public final class ResultPoster implements Runnable {
    public final ResultSink sink;
    public final Object value;
    public final int kind;
    public final boolean flag;

    public ResultPoster(ResultSink sink, Object value, int kind, boolean flag) {
        this.sink = sink;
        this.value = value;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        sink.onResult(value);
    }
}
