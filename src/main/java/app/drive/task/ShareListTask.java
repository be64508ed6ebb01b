/*
 * Checks or re-establishes a saved remote account's login or connection, picking the protocol from
 * the integer mode given at construction. Modes 0–3 use PanUtils cookie or token logins, 4–7 use
 * FtpFileUtils FTP sessions, 8 probes SMB share names, and any other value checks a WebDAV root.
 * Each branch finishes by calling onComplete, or onError with a Throwable whose message is the
 * failure text; mode 8 may also emit the found shares through onNext first. The RemoteAccount is
 * changed in place (cookies, token, uid, remark, ip, port, rootShare, connected), so the caller
 * reads the refreshed fields from the same object afterwards.
 */
package app.drive.task;

import jcifs.smb.SmbFile;

import android.util.Log;

import app.api.PanUtils;
import app.filemanager.RemoteAccount;
import app.ftp.FtpFileUtils;
import org.apache.commons.net.ftp.FTPFile;
import app.smb.SmbFileTransfer;
import app.smb.WebDavTransfer;

import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import webdav.ConnectionSession;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.filemanager.FileItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 获取共享信息（共享名或者登录）
 */
public final class ShareListTask implements ObservableOnSubscribe {

    /**
     * Values 0 to 8 each select their own branch in subscribe; every other value runs the WebDAV
     * check.
     */
    public final int mode;
    /**
     * Shared with the caller and written to by every branch, so it should not be used by another
     * task at the same time.
     */
    public final RemoteAccount params;

    /**
     * Only stores the arguments; no network work happens until subscribe is called.
     */
    public ShareListTask(int m, RemoteAccount p) {
        mode = m;
        params = p;
    }

    @Override
    public void subscribe(ObservableEmitter callback) {
        // Runs synchronously on whichever thread subscribes, blocking it for the whole network
        // check.
        switch (mode) {

            // First tries the stored cookies by scraping the disk page; only if that fails does it
            // clear them and log in again.
            case 0: {
                // 获取vei
                RemoteAccount add = params;
                // An empty ip is replaced with a default base address, and the change persists in
                // the account.
                if (add.ip.isEmpty()) add.ip = "https://pc.woozooo.com";
                String url = add.ip + "/mydisk.php?item=files&action=index&u=" + add.lzyUid;
                String Referer = add.ip + "/mydisk.php";
                Log.e("获取vei", url);
                String result = PanUtils.getWithCookie(add.lzyCookies, url, Referer);

                // The label lets every parse failure jump past onComplete straight to the login
                // fallback below.
                parse:
                if (!result.isEmpty()) {
                    try {
                        // 19 is the length of the quoted marker, so the uid runs from just after
                        // it to the next single quote: "'/doupload.php?uid=123'" yields "123".
                        int uidIndex = result.indexOf("'/doupload.php?uid=");
                        if (uidIndex == -1) break parse;

                        String uidCode = result.substring(uidIndex + 19, result.indexOf("'", uidIndex + 19));
                        if (uidCode.isEmpty()) break parse;
                        // The uid is stored before the vei is checked, so it can change even when
                        // the branch then falls through to login.
                        add.lzyUid = uidCode;

                        // 7 is the length of the marker "'vei':'", so "'vei':'abc'" yields "abc",
                        // which is kept in remark.
                        int index = result.indexOf("'vei':'");
                        if (index == -1) break parse;

                        String vei = result.substring(index + 7, result.indexOf("'", index + 7));
                        if (vei.isEmpty()) break parse;
                        add.remark = vei;

                    } catch (Exception e) {
                        // 失败继续
                        break parse;
                    }
                    // Reached only when both the uid and the vei were found, meaning the existing
                    // cookies still work.
                    callback.onComplete();
                    return;
                }

                // 登录
                add.lzyCookies = "";
                add.remark = "";
                // Cookies and remark were just cleared, so the check below passes only if this
                // login sets fresh cookies.
                result = PanUtils.loginWithAccount(add);

                // Success needs both an empty result and non-empty cookies; otherwise the result
                // string becomes the error message.
                if (result.isEmpty() && !add.lzyCookies.isEmpty()) {
                    callback.onComplete();
                    break;
                }
                callback.onError(new Throwable(result));
                break;
            }

            // Logs in directly without first trying the stored cookies.
            case 1: {
                RemoteAccount add = params;
                String result = PanUtils.loginWithAccount(add);
                if (result.isEmpty() && !add.lzyCookies.isEmpty()) callback.onComplete();
                else callback.onError(new Throwable(result));
                break;
            }

            case 2: {
                // 校验 token，失效则重新登录
                RemoteAccount add = params;
                // A token that still verifies completes at once, with no login.
                if (PanUtils.verifyToken(add)) {
                    callback.onComplete();
                    break;
                }
                // Clearing the token first means the check below passes only if loginWithPassword
                // sets a new one.
                add.token = "";
                String result = PanUtils.loginWithPassword(add);
                if (result.isEmpty() && !add.token.isEmpty()) callback.onComplete();
                else callback.onError(new Throwable(result));
                break;
            }

            // Password login without first verifying the existing token.
            case 3: {
                RemoteAccount add = params;
                String result = PanUtils.loginWithPassword(add);
                if (result.isEmpty() && !add.token.isEmpty()) callback.onComplete();
                else callback.onError(new Throwable(result));
                break;
            }

            // Reuses a live session if listing "/" returns at least one entry; an empty root, a
            // null listing or any exception falls through to a full reconnect.
            case 4: {
                // 已连接时先尝试列出根目录
                RemoteAccount add = params;
                String result;
                try {
                    if (add.session != null && add.session.isConnected()) {
                        add.session.changeWorkingDirectory("/");
                        // A null path lists the current working directory, which was just set to
                        // "/".
                        FTPFile[] files = add.session.listFiles(null);
                        if (files != null && files.length > 0) {
                            callback.onComplete();
                            break;
                        }
                    }
                } catch (Exception e) {
                    // 失败继续
                }
                // Success needs an empty result and a session that reports connected afterwards.
                result = FtpFileUtils.connectFtp(add);
                if (result.isEmpty() && add.session != null && add.session.isConnected()) {
                    callback.onComplete();
                    break;
                }
                callback.onError(new Throwable(result));
                break;
            }

            // Always opens a new connection, even if a session is already connected.
            case 5: {
                RemoteAccount add = params;
                String result = FtpFileUtils.connectFtp(add);
                Log.e("FTP", "登录：".concat(result));
                if (result.isEmpty() && add.session != null && add.session.isConnected()) {
                    callback.onComplete();
                    break;
                }
                callback.onError(new Throwable(result));
                break;
            }

            // Uses the account's callback field for its client, not session; this field is
            // unrelated to the emitter parameter of the same name.
            case 6: {
                RemoteAccount add = params;
                String result = FtpFileUtils.connectFtpAlt(add);
                Log.e("FTPS", "登录：".concat(result));
                if (result.isEmpty() && add.callback != null && add.callback.isConnected()) {
                    callback.onComplete();
                    break;
                }
                callback.onError(new Throwable(result));
                break;
            }

            // Same reuse-then-reconnect flow as mode 4, but on the callback field with
            // connectFtpAlt.
            case 7: {
                // 已连接时先尝试列出根目录
                RemoteAccount add = params;
                String result;
                try {
                    if (add.callback != null && add.callback.isConnected()) {
                        add.callback.changeWorkingDirectory("/");
                        FTPFile[] files = add.callback.listFiles(null);
                        if (files != null && files.length > 0) {
                            callback.onComplete();
                            break;
                        }
                    }
                } catch (Exception e) {
                    // 失败继续
                }
                result = FtpFileUtils.connectFtpAlt(add);
                if (result.isEmpty() && add.callback != null && add.callback.isConnected()) {
                    callback.onComplete();
                    break;
                }
                callback.onError(new Throwable(result));
                break;
            }

            case 8: {
                // SMB 共享名检测，SMBJ 不支持 SMB1 时改用 smb:// 地址再试
                RemoteAccount add = params;
                add.connected = false;

                // A zero port becomes 445 and an empty share list becomes one default name; both
                // defaults are written back to the account.
                if (add.port == 0) {
                    add.port = 445;
                }
                if (add.rootShare.isEmpty()) {
                    add.rootShare = "shared";
                }

                // A process-wide system property, set before the jcifs fallback below creates any
                // SmbFile.
                System.setProperty("jcifs.smb.client.dfs.disabled", "true");
                // Allows negotiating several SMB dialects and gives up after six seconds on
                // connect or socket reads.
                SmbConfig config = SmbConfig.builder()
                        .withMultiProtocolNegotiate(true)
                        .withTimeout(6, TimeUnit.SECONDS)
                        .withSoTimeout(6, TimeUnit.SECONDS)
                        .build();

                SMBClient client = new SMBClient(config);
                AuthenticationContext auth = new AuthenticationContext(
                        add.user,
                        add.password.toCharArray(),
                        add.domain
                );
                Connection connection = null;
                Session smbSession = null;
                DiskShare share = null;
                String errorMsg = "";

                try {
                    connection = client.connect(add.ip, add.port);
                    smbSession = connection.authenticate(auth);

                    // rootShare holds names separated by semicolons; "a;b" tries a, then b, and
                    // every share whose root lists adds one item.
                    String[] shareNameList = add.rootShare.split(";");
                    ArrayList<FileItem> folds = new ArrayList<>();
                    boolean found = false;
                    Exception lastError = null;

                    for (String name : shareNameList) {
                        try {
                            share = (DiskShare) smbSession.connectShare(name);
                            share.list("");
                            FileItem item = new FileItem(name, name);
                            item.label = "(共享名)";
                            folds.add(item);
                            found = true;
                        } catch (Exception e) {
                            // 不存在
                            lastError = e;
                        }
                    }

                    // If any share worked, all working ones are emitted and the error cleared; if
                    // none did, the last exception is rethrown so the catch below maps its
                    // message.
                    if (found) {
                        callback.onNext(folds);
                        errorMsg = "";
                    } else {
                        if (lastError != null) throw lastError;
                        errorMsg = "找不到共享名";
                    }

                } catch (Exception e) {
                    // Known SMBJ messages are mapped to user-facing text, other non-empty messages
                    // pass through as they are, and an empty one becomes a generic failure.
                    errorMsg = e.getMessage() == null ? "" : e.getMessage();
                    if (errorMsg.contains("SMBv1 is not supported by SMBJ")) {
                        errorMsg = "SMB1协议";
                        // Setting the flag here is what triggers the jcifs retry after cleanup.
                        add.connected = true;
                    } else if (errorMsg.contains("Authentication failed")) {
                        errorMsg = "用户名或密码错误";
                    } else if (errorMsg.contains("STATUS_BAD_NETWORK_NAME")) {
                        errorMsg = "共享名错误";
                    } else if (errorMsg.contains("STATUS_INVALID_PARAMETER")) {
                        errorMsg = "无效的参数";
                    } else if (errorMsg.contains("STATUS_ACCESS_DENIED")) {
                        errorMsg = "无权限";
                    }
                    if (errorMsg.isEmpty()) errorMsg = "连接失败";
                } finally {
                    // Each close has its own try, so one failure cannot skip the rest; order is
                    // share, session, connection, client.
                    try { if (share != null) share.close(); } catch (Exception ignored) {}
                    try { if (smbSession != null) smbSession.close(); } catch (Exception ignored) {}
                    try { if (connection != null) connection.close(); } catch (Exception ignored) {}
                    try { client.close(); } catch (Exception ignored) {}
                }

                if (add.connected) {
                    add.connected = true;
                    String url;
                    if (add.domain.isEmpty()) {
                        url = "smb://" + SmbFileTransfer.encodeUserInfo(add.user) + ":" + SmbFileTransfer.encodeUserInfo(add.password) + "@"
                                + add.ip + ":" + add.port + "/";
                    } else {
                        url = "smb://" + add.domain + "\\" + SmbFileTransfer.encodeUserInfo(add.user) + ":"
                                + SmbFileTransfer.encodeUserInfo(add.password) + "@" + add.ip + ":" + add.port + "/";
                    }

                    ArrayList<FileItem> folds = new ArrayList<>();
                    String[] shareNameList = add.rootShare.split(";");
                    errorMsg = shareNameList.length == 0 ? "请输入共享名" : "";

                    // A "network name cannot be found" error records a not-found message and moves
                    // to the next name; any other error keeps its own message and stops the loop.
                    for (String name : shareNameList) {
                        try {
                            new SmbFile(url + name + "/").connect();
                            FileItem item = new FileItem(name, name);
                            item.label = "(共享名)";
                            folds.add(item);
                        } catch (Exception e) {
                            errorMsg = e.getMessage() == null ? "" : e.getMessage();
                            if (!errorMsg.contains("network name cannot be found")) {
                                if (errorMsg.isEmpty()) errorMsg = "连接失败";
                                break;
                            }
                            errorMsg = "找不到此共享名";
                        }
                    }

                    // One found share is enough to clear the error, so missing names are dropped
                    // silently.
                    if (folds.size() > 0) {
                        callback.onNext(folds);
                        errorMsg = "";
                    }
                }

                // Any remaining message, from either SMBJ or the jcifs retry, fails the task.
                if (errorMsg.isEmpty()) callback.onComplete();
                else callback.onError(new Throwable(errorMsg));
                break;
            }

            default: {
                // WebDAV 连接检测
                String errorMsg = "";
                RemoteAccount add = params;
                // The client is built before the trailing slash is added; the slash edit also
                // persists in the account.
                ConnectionSession webdav = WebDavTransfer.buildClient(add, 9, 9, 9);
                if (!add.ip.endsWith("/")) add.ip += "/";

                try {
                    // Listing the root is the whole check; any exception message becomes the
                    // error, and an empty one becomes a generic failure.
                    webdav.list(add.ip);
                } catch (Exception e) {
                    errorMsg += e.getMessage() == null ? "" : e.getMessage();
                    if (errorMsg.isEmpty()) errorMsg = "连接失败";
                }

                if (errorMsg.isEmpty()) callback.onComplete();
                else callback.onError(new Throwable(errorMsg));
                break;
            }
        }
    }
}
