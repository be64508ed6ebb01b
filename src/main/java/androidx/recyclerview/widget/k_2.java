package androidx.recyclerview.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.weltatro.appmanage.ui.HomeActivity;

import jcifs.smb.SmbFile;
import app.api.PanUtils;
import app.archive.extract.MessageHandler;
import app.config.RequestState;
import app.dbcheck.CacheRequest;
import app.drive.task.FileTaskCallback;
import app.filemanager.ApkIconTask;
import app.filemanager.RemoteAccount;
import app.ftp.FtpFileUtils;
import app.smb.SmbFileTransfer;
import app.smb.WebDavTransfer;
import app.util.UtilHolder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A task with several uses, picked by kind. Kinds 7, 8, 10, 11 and 13 finish a cache request
 * after an error; kinds 9 and 12 start one (mark it executed, then send it; a failure to start
 * only finishes it). Kind 16 runs one upload row of FileBrowserFragment (owner the RequestState,
 * handler its page's handler); kind 18 saves a file that arrived through the LAN share server
 * (HomeActivity, arg the path); kind 19 reads an APK's icon for a file row (ApkIconTask: owner the
 * row's tracker, arg the file); kind 20 lists the ABIs of an APK (owner the AppInfoDialog's tracker,
 * arg the file). Other kinds belong to their callers (owner, argument, handler, flag).
 */
public final class k_2 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object handler;
    public final boolean flag;

    public k_2(Object owner, int kind, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.handler = null;
        this.flag = false;
    }

    public k_2(Object owner, int kind) {
        this(owner, kind, null);
    }

    public k_2(Object owner, Object handler, int kind, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.arg = null;
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
            case 8:
            case 10:
            case 11:
            case 13:
                ((CacheRequest) owner).listener.onInit();
                return;
            case 9:
            case 12: {
                CacheRequest request = (CacheRequest) owner;
                try {
                    request.markExecuted();
                } catch (Throwable error) {
                    androidx.fragment.app.w_2.A(request.call, null);
                    request.listener.onInit();
                    return;
                }
                request.enqueueNetwork();
                return;
            }
            case 16:
                upload((RequestState) owner, (Handler) handler);
                return;
            case 18:
                ((HomeActivity) owner).receiveSharedFile((String) arg);
                return;
            case 19:
                new ApkIconTask((androidx.fragment.app.w_2) owner, (File) arg).run();
                return;
            case 20:
                scanAbis((androidx.fragment.app.w_2) owner, (File) arg);
                return;
            default:
                return;
        }
    }

    private static void send(Handler handler, int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Uploads state.targetResultAlt (a local file) into the remote folder state.targetResult with
     * the route of the account type: 1 Lanzou, 2 123pan, 3 SMB, 4 FTP, 5 FTPS, 7 WebDAV. While it
     * runs the row offers "停止" (which sets selected); the progress goes to the handler as what 10
     * and a finished upload as what 11 (the row leaves the task centre). A row that did not finish
     * stays, redrawn with "重新上传", which runs it again.
     */
    private static void upload(RequestState state, Handler handler) {
        state.selected = false;
        state.hint = "停止";
        state.text = "上传中：0%";
        send(handler, 10, state);
        try {
            switch (state.source.type) {
                case 1:
                    uploadLanzou(state, handler);
                    break;
                case 2:
                    PanUtils.uploadFile(state, handler);
                    break;
                case 3:
                    uploadSmb(state, handler);
                    break;
                case 4:
                    FtpFileUtils.uploadFtpFile(state, handler);
                    break;
                case 5:
                    FtpFileUtils.uploadFtpFileAlt(state, handler);
                    break;
                case 7:
                    WebDavTransfer.uploadFile(state, handler);
                    break;
                default:
                    throw new Exception("上传失败：不支持此类型");
            }
        } catch (Exception e) {
            state.text = state.selected ? "主动停止任务" : "" + e.getMessage();
        }
        state.hint = state.text.equals("上传完成") ? "" : "重新上传";
        // what 11 takes the row out of the task centre; a stopped or failed row stays, redrawn
        // (what 10) with 重新上传 for FileListActionListener 1 to run it again.
        send(handler, state.hint.isEmpty() ? 11 : 10, state);
    }

    /**
     * Lanzou: the file goes as multipart field upload_file to <host>/html5up.php (task 1, the
     * folder id in folder_id_bb_n) with the account's cookie; FileTaskCallback reads the
     * {zt, info} reply into count (0 done, 1 failed) and the text, and posts the progress.
     */
    private static void uploadLanzou(RequestState state, Handler handler) throws Exception {
        RemoteAccount account = state.source;
        if (account.ip.isEmpty()) {
            account.ip = "https://pc.woozooo.com";
        }
        File file = new File(state.targetResultAlt.path);
        final RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("task", "1")
                .addFormDataPart("folder_id_bb_n", state.targetResult.value)
                .addFormDataPart("name", file.getName())
                .addFormDataPart("upload_file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        z3.a_2 post = new z3.a_2(account.ip + "/html5up.php") {
            @Override
            public RequestBody generateBody() {
                return body;
            }

            @Override
            public Request c(z3.d_2 requestBody) {
                return g(requestBody).post(requestBody).url(i).tag(tag).build();
            }
        };
        post.headers.addHeader("Cookie", account.lzyCookies);
        post.headers.addHeader("Referer", account.ip + "/mydisk.php?item=files&action=index&u=" + account.lzyUid);
        // The tag lets a stop request cancel the call.
        post.tag = state;
        state.count = -1;
        post.execute(new FileTaskCallback(state, handler));
        while (state.count == -1) {
            if (state.selected) {
                app.http.HttpClientHolder.cancelByTag(app.util.ProxyConfig.client, state);
                throw new Exception("主动停止任务");
            }
            Thread.sleep(200);
        }
        if (state.count != 0) {
            throw new Exception(state.text);
        }
    }

    /**
     * SMB: the file is written to <share>\<path>\<name> through smbj, or through jcifs
     * (smb://...) when the account was found to speak only SMB1 (connected).
     */
    private static void uploadSmb(RequestState state, Handler handler) throws Exception {
        RemoteAccount ra = state.source;
        String name = state.targetResultAlt.name;
        String folder = state.targetResult.value;
        try (InputStream in = new FileInputStream(state.targetResultAlt.path)) {
            if (ra.connected) {
                String user = ra.domain.isEmpty() ? SmbFileTransfer.encodeUserInfo(ra.user) : ra.domain + "\\" + SmbFileTransfer.encodeUserInfo(ra.user);
                SmbFile target = new SmbFile("smb://" + user + ":" + SmbFileTransfer.encodeUserInfo(ra.password) + "@" + ra.ip + ":" + ra.port
                        + "/" + folder + "/" + name);
                try (OutputStream out = target.getOutputStream()) {
                    copyWithProgress(state, handler, in, out);
                }
                return;
            }
            SmbConfig config = SmbConfig.builder().withMultiProtocolNegotiate(true)
                    .withTimeout(30, TimeUnit.SECONDS).withSoTimeout(30, TimeUnit.SECONDS).build();
            // The share is the part before the first backslash: a folder "docs\a" puts the file in "\a" of share
            // "docs".
            int cut = folder.indexOf("\\");
            String shareName = cut == -1 ? folder : folder.substring(0, cut);
            String path = cut == -1 ? "" : folder.substring(cut);
            try (SMBClient client = new SMBClient(config);
                 Connection connection = client.connect(ra.ip, ra.port);
                 Session session = connection.authenticate(new AuthenticationContext(ra.user, ra.password.toCharArray(), ra.domain));
                 DiskShare share = (DiskShare) session.connectShare(shareName);
                 com.hierynomus.smbj.share.File file = share.openFile(path + "\\" + name,
                         EnumSet.of(AccessMask.GENERIC_WRITE), null, SMB2ShareAccess.ALL,
                         SMB2CreateDisposition.FILE_OVERWRITE_IF, null);
                 OutputStream out = file.getOutputStream()) {
                copyWithProgress(state, handler, in, out);
            }
        }
    }

    /**
     * Copies in 512 KiB chunks, with "上传中：x%" sent on every third chunk, until the end or a stop.
     */
    private static void copyWithProgress(RequestState state, Handler handler, InputStream in, OutputStream out)
            throws Exception {
        byte[] buffer = new byte[524288];
        long total = state.targetResultAlt.size;
        long done = 0;
        int chunks = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            state.text = "上传中：" + UtilHolder.decimalFormat.format(done * 100.0 / total) + "%";
            if (++chunks > 2) {
                send(handler, 10, state);
                chunks = 0;
            }
            if (state.selected) {
                throw new Exception("主动停止任务");
            }
        }
        state.hint = "";
        state.text = "上传完成";
    }

    /**
     * Reads which ABIs the APK's lib/ folder holds and sends them to MessageHandler kind 17 as
     * what 0 with comma-terminated names ("v8a,v7a," ...), or "all" when the APK has no native
     * code; what 1 when the file can't be read.
     */
    private static void scanAbis(androidx.fragment.app.w_2 tracker, File apk) {
        MessageHandler handler = new MessageHandler(tracker, Looper.getMainLooper(), 17);
        boolean[] found = new boolean[5];
        String[] abis = {"arm64-v8a", "armeabi-v7a", "armeabi", "x86", "x86_64"};
        String[] labels = {"v8a,", "v7a,", "armeabi,", "x86,", "x86_64,"};
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String entry = entries.nextElement().getName();
                // For example "lib/arm64-v8a/libfoo.so" names arm64-v8a.
                int end = entry.indexOf('/', 4);
                if (entry.startsWith("lib/") && end > 4) {
                    for (int i = 0; i < abis.length; i++) {
                        found[i] |= abis[i].equals(entry.substring(4, end));
                    }
                }
            }
        } catch (Exception e) {
            handler.obtainMessage(1, "").sendToTarget();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < abis.length; i++) {
            if (found[i]) {
                text.append(labels[i]);
            }
        }
        handler.obtainMessage(0, text.length() == 0 ? "all" : text.toString()).sendToTarget();
    }
}
