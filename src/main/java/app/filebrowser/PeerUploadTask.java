package app.filebrowser;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.filemanager.DownloadTask;
import app.http2.Progress;
import callback.HttpResult;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 传送: sends one file to another device running this app, to its own server at
 * http://<task.url>:9898/upload?path=<task.category> as multipart field "file" (an empty path is
 * the peer's storage root). Progress and the outcome reach an UploadCallback on the main thread,
 * which updates the row at position. FileManagerFragment.startTask runs it on the page's
 * single-thread executor, so files go one after another.
 */
public class PeerUploadTask implements Runnable {
    public final FileManagerFragment fragment;
    public final int position;
    public final DownloadTask task;

    public PeerUploadTask(FileManagerFragment fragment, int position, DownloadTask task) {
        this.fragment = fragment;
        this.position = position;
        this.task = task;
    }

    @Override
    public void run() {
        final Handler main = new Handler(Looper.getMainLooper());
        final UploadCallback callback = new UploadCallback(fragment, task, position);
        fragment.taskCounter.incrementAndGet();
        final File file = new File(task.path);
        final Progress progress = new Progress();
        progress.totalSize = file.length();
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[65536];
                long lastPost = 0;
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, n);
                        progress.currentSize += n;
                        long now = System.currentTimeMillis();
                        // At most about three updates a second, and always the last one.
                        if (now - lastPost > 300 || progress.currentSize == progress.totalSize) {
                            lastPost = now;
                            final Progress snapshot = new Progress();
                            snapshot.totalSize = progress.totalSize;
                            snapshot.currentSize = progress.currentSize;
                            snapshot.fraction = snapshot.totalSize == 0 ? 1f : (float) snapshot.currentSize / snapshot.totalSize;
                            main.post(() -> callback.uploadProgress(snapshot));
                        }
                    }
                }
            }
        };
        String target = task.category == null ? "" : task.category;
        String url = "http://" + task.url + ":9898/upload?path=" + Uri.encode(target);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Call call = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build());
        try (Response response = call.execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful() && text.contains("OK")) {
                final HttpResult result = new HttpResult(text, call, response);
                main.post(() -> callback.onResponse(result));
                return;
            }
        } catch (Exception ignored) {
        }
        main.post(callback::onFailure);
    }
}
