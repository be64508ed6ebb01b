/*
 * Provides static WebDAV operations over OkHttp: creating a remote folder, downloading one file,
 * walking a remote folder tree into a download task, and uploading a file with progress and
 * cancellation. Each operation builds its own client; buildClient installs the custom SSL socket
 * factory, the hostname verifier and a credential authenticator, and uploadFile configures its own
 * client the same way. Download progress and cancellation go through the shared DownloadTask
 * fields progress and cancelled. Upload status goes through RequestState, where count encodes
 * pending, success or failure and selected carries a stop request.
 */
package app.smb;

import android.os.Handler;

import com.weltatro.appmanage.db.MyDb;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import i1.DownloadTask;

import i7.TrustManagerImpl;

import app.filemanager.RemoteAccount;

import app.filemanager.FileItem;
import app.config.RequestState;

import davmodel.DavItem;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import t4.ProgressRequestBody;

import davmodel.DavEntryInfo;

import f0.ResponseUtil;

import webdav.ConnectionSession;
import f4.SimpleAuthenticator;

import v3.SslUtils;

import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.MimeTypes;
import app.util.UtilHolder;

import z4.CustomSslSocketFactory;

import androidx.activity.result.c;

public abstract class WebDavTransfer {
    public static final Logger logger;

    /**
     * Sends a MKCOL for remoteFile.value + dirName, so remoteFile.value is expected to end with
     * "/". On success it returns a folder item whose path gets a trailing slash and whose label is
     * the current time. Any failure, including a non-success response rejected by checkResponse,
     * yields null.
     */
    public static FileItem createRemoteDir(String dirName, RemoteAccount remoteAccount, FileItem remoteFile) {
        try {
            ConnectionSession connectionSession = WebDavTransfer.buildClient(remoteAccount, 10, 10, 10);
            String finalPathText = remoteFile.value + dirName;
            String finalPath = ConnectionSession.encodeUrl(finalPathText);
            Request.Builder reqBuild = new Request.Builder();
            reqBuild = reqBuild.url(finalPath);
            Request newDirReq = (reqBuild.method("MKCOL", null)).build();
            Call newDirCall = connectionSession.client.newCall(newDirReq);
            ResponseUtil.checkResponse(newDirCall.execute());

            FileItem child = new FileItem(dirName, remoteFile.value + dirName + "/");
            child.visible = true;
            DecimalFormat decimalFormat = UtilHolder.decimalFormat;
            child.label = UtilHolder.instance.dateFormat.format(new Date());
            return child;
        } catch (Exception ee) {
            return null;
        }
    }

    /**
     * Streams sourcePath into targetPath in 512 KiB chunks and returns an empty string on success.
     * It returns a stop message on cancellation and an error text otherwise, with a fixed text for
     * missing paths and a generic one when the exception has no message.
     */
    public static String downloadFile(DownloadTask task, String sourcePath, String targetPath) {
        String resultText = "";

        InputStream in = null;
        FileOutputStream out = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            ConnectionSession connectionSession = WebDavTransfer.buildClient((RemoteAccount) task.connection, 0, 300, 10);
            in = connectionSession.get(sourcePath);
            out = new FileOutputStream(targetPath);

            bis = new BufferedInputStream(in);
            bos = new BufferedOutputStream(out);
            byte[] buf = new byte[512 * 1024];

            int len = 0;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
                // Flushing per chunk keeps the bytes on disk in step with the progress counter
                // added next.
                bos.flush();
                ((AtomicLong) task.progress).getAndAdd(len);
                // Cancellation is checked only after a chunk is written, so up to one more buffer
                // lands on disk after the flag is set.
                if (task.cancelled) {
                    resultText = "主动停止任务";
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultText += e.getMessage() == null ? "" : e.getMessage();
            if (resultText.contains("No such file or directory")) {
                resultText = "找不到此文件/目录";
            } else if (resultText.isEmpty()) {
                resultText = "下载失败";
            }
        } finally {
            // Buffered wrappers are closed before the raw streams they wrap.
            android.support.v4.media.session.a_2.j(bis);
            android.support.v4.media.session.a_2.j(bos);
            android.support.v4.media.session.a_2.j(out);
            android.support.v4.media.session.a_2.j(in);
        }
        // Any file present at targetPath is recorded, including a partial one left by cancellation
        // or an error.
        File file = new File(targetPath);
        if (file.exists()) {
            MyDb.instance.insertFileInfo(targetPath);
        }
        return resultText;
    }

    /**
     * Recursively mirrors a remote folder. It creates each local folder, recurses into subfolders
     * and appends plain files to task.files for a later transfer. A false result from
     * cancellation, a failed listing or a failed subfolder propagates straight up and stops the
     * walk.
     */
    public static boolean downloadDir(DownloadTask task, FileItem dirFile) {
        try {
            if (task.cancelled) {
                return false;
            }
            // Maps the remote path to a local one by swapping the first occurrence of basePath.
            // For example, "/dav/" → "/sdcard/dl/" turns "/dav/photos/" into "/sdcard/dl/photos/".
            String localPath = dirFile.value.replaceFirst(java.util.regex.Pattern.quote(task.basePath), java.util.regex.Matcher.quoteReplacement(task.targetPath));
            System.out.println("创建本地目录：" + localPath);
            File localDir = new File(localPath);
            // The mkdir result is ignored; the exists check below decides whether the folder is
            // recorded.
            localDir.mkdir();
            File file = new File(localPath);
            if (file.exists()) {
                MyDb.instance.insertFileInfo(localPath);
            }
            ConnectionSession connectionSession = WebDavTransfer.buildClient((RemoteAccount) task.connection, 20, 20, 10);
            List<DavItem> fileList = (List<DavItem>) connectionSession.list(dirFile.value);
            for (DavItem webDavFile : fileList) {
                DavEntryInfo meta = webDavFile.info;
                // entries without a modification time are skipped
                if ((meta.modified).getTime() == 0) {
                    continue;
                }
                String itemName;
                FileItem requestOptions = new FileItem(itemName = webDavFile.getName(), dirFile.value + webDavFile.getName());
                // Names that are empty, not a single segment, or hidden (starting with "." while
                // fileHide is off) are skipped.
                if (itemName == null
                    || itemName.isEmpty()
                    || !isPlainName(itemName)
                    || !ConfigStore.config.fileHide && requestOptions.key.startsWith(".")) continue;
                // Folders are recognised only by this WebDAV collection content type.
                boolean isFolder = "httpd/unix-directory".equals(meta.contentType);
                requestOptions.visible = isFolder;
                DecimalFormat decimalFormat = UtilHolder.decimalFormat;
                requestOptions.label = UtilHolder.instance.dateFormat.format(meta.modified);
                if (requestOptions.visible) {
                    // The trailing slash lets the recursive call append child names directly.
                    requestOptions.value = requestOptions.value + "/";
                    if (WebDavTransfer.downloadDir(task, requestOptions)) continue;
                    return false;
                }
                // The timeout field is reused to carry the file size in bytes, which feeds the
                // formatted size hint.
                requestOptions.timeout = meta.size;
                requestOptions.hint = AppUtils.formatSize(requestOptions.timeout);
                ArrayList selected_files = (ArrayList) task.files;
                selected_files.add(requestOptions);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rejects "." and "..", as well as any name containing "/" or the platform separator, so each
     * entry stays one path segment under the local folder.
     */
    private static boolean isPlainName(String name) {
        return !name.equals(".")
                && !name.equals("..")
                && name.indexOf('/') < 0
                && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * All three timeouts are in seconds, and a zero value means no limit in OkHttp. downloadFile
     * passes a call timeout of 0 so that long downloads are bounded only by the 300 s read
     * timeout.
     */
    public static ConnectionSession buildClient(RemoteAccount remoteAccount, long callTimeoutSeconds, long readTimeoutSeconds, long writeTimeoutSeconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder = builder.callTimeout(callTimeoutSeconds, timeUnit);
        timeUnit = TimeUnit.SECONDS;
        builder = builder.readTimeout(readTimeoutSeconds, timeUnit);
        timeUnit = TimeUnit.SECONDS;
        builder = builder.writeTimeout(writeTimeoutSeconds, timeUnit);
        try {
            TrustManagerImpl certificate = CustomSslSocketFactory.trustManager;
            CustomSslSocketFactory factory = new CustomSslSocketFactory(certificate);
            builder = builder.sslSocketFactory(factory, certificate);
            builder = builder.hostnameVerifier(SslUtils.hostnameVerifier);
        } catch (Exception e) {
        }

        OkHttpClient client = builder.build();
        ConnectionSession result = new ConnectionSession(client);

        // the session's client carries the account credentials
        SimpleAuthenticator simpleAuthenticator = new SimpleAuthenticator(remoteAccount.user, remoteAccount.password);

        // newBuilder derives a second client that keeps the first one's settings and connection
        // pool and adds the authenticator. Only that second client is kept in the session.
        OkHttpClient.Builder loginClientBuilder = client.newBuilder();
        loginClientBuilder.authenticator(simpleAuthenticator);
        result.client = loginClientBuilder.build();
        return result;
    }

    /**
     * Uploads a local file with a PUT to targetResult.value + the file name and reports the
     * outcome through taskState.text. A count of -1 means pending, 0 success and 1 failure.
     * Setting selected requests a stop, and it both cancels the call and chooses the stop message.
     */
    public static void uploadFile(RequestState taskState, Handler uiHandler) {

        try {
            String newPath = taskState.targetResult.value + taskState.targetResultAlt.name;

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder = clientBuilder.callTimeout(500, TimeUnit.SECONDS)
                    .readTimeout(500, TimeUnit.SECONDS)
                    .writeTimeout(500, TimeUnit.SECONDS);
            try {
                TrustManagerImpl certificate = CustomSslSocketFactory.trustManager;
                CustomSslSocketFactory factory = new CustomSslSocketFactory(certificate);
                clientBuilder = clientBuilder.sslSocketFactory(factory, certificate);
                clientBuilder = clientBuilder.hostnameVerifier(SslUtils.hostnameVerifier);
            } catch (Exception e) {
            }
            // Credentials are attached only when a user name is set.
            if (!taskState.source.user.isEmpty()) {
                clientBuilder.authenticator(new SimpleAuthenticator(taskState.source.user, taskState.source.password));
            }

            String mimeType = "*/*";
            String ext = "";
            if (taskState.targetResultAlt.name.contains(".")) {
                ext = taskState.targetResultAlt.name;
                ext = ext.substring(ext.lastIndexOf(".") + 1);
            }
            if (!ext.isEmpty()) {
                HashMap mimeTypeMap = MimeTypes.getMimeTypes();
                if (mimeTypeMap.keySet().contains(ext)) {
                    mimeType = (String) mimeTypeMap.get(ext);
                }
            }

            // This counter is handed only to the progress listener.
            AtomicInteger cancelVar = new AtomicInteger(0);
            MediaType mediaType = MediaType.parse(mimeType);
            File targetFile = new File(taskState.targetResultAlt.path);
            RequestBody requestBody = RequestBody.create(mediaType, targetFile);
            ProgressRequestBody progressBody = new ProgressRequestBody(
                    taskState, requestBody, new UploadProgressListener(cancelVar, taskState, uiHandler)
            );

            Request.Builder requestBuilder = new Request.Builder();
            // escape characters that would otherwise break the URL
            try {
                // "%" must be escaped before "#", or the "%23" produced for "#" would be escaped
                // again. For example, "a#1%.txt" becomes "a#1%25.txt" and then "a%231%25.txt".
                newPath = newPath.replace("%", "%25");
                newPath = newPath.replace("#", "%23");
            } catch (Exception err) {
            }
            Request uploadRequest = (requestBuilder.url(newPath)
                    .put(progressBody)).build();
            // Clears any earlier stop request and marks the upload pending before the call starts.
            taskState.selected = false;
            taskState.count = -1;

            OkHttpClient client = clientBuilder.build();
            Call postCall = client.newCall(uploadRequest);
            try {
                // execute blocks until the upload finishes, and the response is closed by
                // try-with-resources.
                try (Response response = postCall.execute()) {
                    taskState.count = response.isSuccessful() ? 0 : 1;
                }
            } catch (Exception e) {
                taskState.count = 1;
                e.printStackTrace();
            }
            int count;
            // Waits while count is still -1, checking every 200 ms and cancelling the call if a
            // stop was requested.
            while ((count = taskState.count) == -1) {
                Thread.sleep(200);
                if (taskState.selected) {
                    postCall.cancel();
                }
            }
            // A stop request takes precedence over the success or failure result when choosing the
            // outcome.
            if (taskState.selected) {
                throw new Exception("已主动停止");
            } else if (count != 0) {
                throw new Exception("失败：上传出错");
            } else {
                taskState.hint = "";
                taskState.text = "上传完成";
            }
        } catch (Exception e) {
            taskState.hint = "";
            if (taskState.selected) {
                taskState.text = "已主动停止";
            } else {
                taskState.text = "上传失败";
            }
        }
    }

    static {
        logger = LoggerFactory.getLogger(WebDavTransfer.class);
    }
}
