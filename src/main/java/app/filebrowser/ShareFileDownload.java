package app.filebrowser;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.api.PanUtils;
import app.drive.task.FileEntry2;
import app.filemanager.DownloadTask2;
import app.filemanager.ListItemWrapper;
import app.util.AppUtils;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file of the download page as a row of its download list: a direct link, or a
 * Lanzou or 123网盘 share file whose link is resolved first. The file goes to the page's download folder
 * (shareUrl), or to its cache folder (pendingUrl) when it is to be installed; install then opens
 * the system installer on it. The row is updated through DownloadFragment.postMessage.
 */
public final class ShareFileDownload implements Runnable {
    public final DownloadFragment page;
    public final DownloadTask2 task;
    public final String fileName;
    public final boolean install;

    public ShareFileDownload(DownloadFragment page, DownloadTask2 task, String fileName, boolean install) {
        this.page = page;
        this.task = task;
        this.fileName = fileName;
        this.install = install;
    }

    /** Adds the row (call on the main thread) and runs the download on the page's pool. */
    public static void start(DownloadFragment page, String url, String fileName, ListItemWrapper source, boolean install) {
        DownloadTask2 task = new DownloadTask2(page.downloadAdapter.size(), url, source, false);
        page.downloadAdapter.addItem(task);
        page.fixedPool.execute(new ShareFileDownload(page, task, fileName.trim(), install));
    }

    private void report(String status, String message) {
        task.status = status;
        task.message = message;
        DownloadFragment.postMessage(page, task);
    }

    /**
     * A 123网盘 share file's address, as DriveTask's download_info: share/download/info with the
     * share's key and the file's fields (and the saved account's token, if logged in) gives a
     * DownloadURL whose base64 "params" address answers with redirect_url. Else the service's
     * message, or "" when unreachable.
     */
    private String pan123Link(FileEntry2 file) {
        String url = "https://www.123pan.com/b/api/share/download/info?" + PanUtils.buildSignedQuery("/b/api/share/download/info");
        try {
            JSONObject object = new JSONObject();
            object.put("ShareKey", file.parentDir);
            object.put("FileID", file.fileId);
            object.put("S3keyFlag", file.s3KeyFlag);
            object.put("Size", file.size);
            object.put("Etag", file.etag);
            String response = PanUtils.postJsonWithToken(page.cloudDrive, url, object.toString(), "https://www.123pan.com/s/" + file.parentDir + ".html");
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            if (json.get("code").getAsInt() != 0) {
                return json.get("message").getAsString();
            }
            String params = json.get("data").getAsJsonObject().get("DownloadURL").getAsString();
            params = params.substring(params.indexOf("params=") + 7);
            String next = new String(Base64.decode(params.contains("&") ? params.substring(0, params.indexOf("&")) : params, 0));
            Response redirect = DownloadFragment.requestWithRetry(page, next);
            json = JsonParser.parseString(redirect.body().string()).getAsJsonObject();
            return json.get("data").getAsJsonObject().get("redirect_url").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        String link = task.url;
        ListItemWrapper source = task.source;
        if (source != null && source.folderInfo == null && source.apkInfo == null) {
            report("下载失败", "此网盘的分享文件不支持直接下载");
            return;
        }
        report("获取下载地址", "");
        if (source != null && source.apkInfo != null) {
            link = pan123Link(source.apkInfo);
            if (!link.startsWith("http")) {
                report(link.isEmpty() ? "下载失败" : "下载失败：" + link, "无法获取下载地址");
                return;
            }
        }
        // A single-file share's row already holds the file link (dom + "/file/" + url).
        if (source != null && source.folderInfo != null && !link.contains("/file/")) {
            // A Lanzou file page names its download frame; the frame's form gives the file link.
            link = "";
            try {
                String html = PanUtils.fetchPage(task.url, "", "", false);
                if (html.contains("src=\"/fn?")) {
                    String frame = AppUtils.substringBetween(html, "src=\"", "\" frameborder=", true);
                    if (frame.length() >= 5) {
                        link = PanUtils.resolveFileLink(task.url, frame);
                    }
                }
            } catch (Exception e) {
            }
            if (link.isEmpty()) {
                report("下载失败", "无法获取下载地址");
                return;
            }
        }
        Response response = DownloadFragment.requestWithRetry(page, link);
        ResponseBody body = response == null ? null : response.body();
        if (body == null || !response.isSuccessful()) {
            if (body != null) body.close();
            report("下载失败", response == null ? "连接失败" : "服务器返回：" + response.code());
            return;
        }
        File dir = new File(install ? page.pendingUrl : page.shareUrl);
        dir.mkdirs();
        File file = new File(dir, fileName);
        long total = body.contentLength();
        long done = 0;
        int shown = -1;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[512 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                if (percent != shown) {
                    shown = percent;
                    report(percent >= 0 ? "下载中 " + percent + "%" : "下载中", "");
                }
            }
        } catch (Exception e) {
            file.delete();
            report("下载失败", String.valueOf(e.getMessage()));
            return;
        }
        report("下载完成", file.getPath());
        if (install) {
            new Handler(Looper.getMainLooper()).post(() -> AppUtils.installApkFile(page.context, file.getPath()));
        }
    }
}
