/*
 * Static helpers that browse, delete, create folders in and transfer files over FTP through two
 * client types: f_2, kept on account.session by connectFtp, and n_2, kept on account.callback by
 * connectFtpAlt, with each operation written once per client. Listing, recursive delete, folder
 * creation and the directory walks use that stored client, so the matching connect call has to
 * have succeeded first. Single-file download, upload and copy instead open throwaway clients with
 * createFtpClient or createFtpClientAlt and close them before returning. Transfers copy in 512 KiB
 * chunks, record progress between chunks and poll a cancel flag, reporting status strings where ""
 * means success. The rest are Material and framework helpers (icon tinting, theme lookups, focus
 * geometry, byte packing, QR bitmaps, parent-activity and content-resolver queries), plus no-op
 * Observer callbacks and zero offsets for the instances createStrategy returns.
 */
package app.ftp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.w_2;

import app.api.PanUtils;

import io.reactivex.ObservableEmitter;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.weltatro.appmanage.db.MyDb;

import app.config.MethodCache;
import app.filemanager.FileItem;
import app.config.RequestState;

import app.filedb.FileRecord;

import app.core.f_2;
import app.core.h_2;
import org.apache.commons.net.ftp.FTPReply;
import app.core.n_2;

import app.filemanager.FileEntry;
import app.filemanager.RemoteAccount;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.atomic.AtomicLong;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import app.net.ErrorCodeException;

import text.PathJoiner;

import strings.StringUtils;

import i1.DownloadTask;

import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.FileScanner;
import app.util.ShellHolder;
import app.util.UtilHolder;

import com.google.android.material.shape.MaterialShapeDrawable;

import app.smb.SmbFileTransfer;
import app.smb.WebDavTransfer;

public abstract class FtpFileUtils implements io.reactivex.Observer {
    /**
     * Lists parent.value on the shared account.session client and returns FileItems: entries whose
     * i is nonzero come first, entries whose i is 0 follow, and each group is sorted on its own.
     * An empty parent.value is rewritten to "/" on the caller's own FileItem, so the caller sees
     * the change. Returns null when s(null) yields null, and throws an Exception whose message is
     * "无权访问" when o(parent.value) returns false.
     */
    public static ArrayList listFtpDirectory(RemoteAccount account, FileItem parent) throws Exception {
        ArrayList results = new ArrayList();
        ArrayList files = new ArrayList();
        if (parent.value.isEmpty()) {
            parent.value = "/";
        }
        System.out.println("读取目录：" + parent.value);
        if (account.session.o(parent.value)) {
            h_2[] list = account.session.s(null);
            if (list == null) {
                return null;
            }
            // A root listing with exactly one entry whose i is nonzero is stepped into
            // automatically: a lone entry "home" turns parent.value into "/home", o and s run
            // again for that path, and the new listing replaces the root one. Because parent.value
            // is assigned in place, later joins below use "/home" as the prefix.
            if (list.length == 1 && parent.value.equals("/") && list[0].i != 0) {
                String rootPath = parent.value = "/" + list[0].J;
                account.session.o(rootPath);
                list = account.session.s(null);
                if (list == null) {
                    return null;
                }
            }
            for (h_2 record : list) {
                FileItem item = new FileItem();
                String str2 = record.J;
                item.key = str2;
                // Names starting with "." are dropped unless ConfigStore.config.fileHide (show
                // hidden files) is true, as in the SMB, WebDAV and database listings.
                if (ConfigStore.config.fileHide || !str2.startsWith(".")) {
                    // The separator is added only when the parent lacks a trailing slash: "/" plus
                    // "a" gives "/a", while "/pub" plus "a" gives "/pub/a", so no double slash
                    // appears.
                    if (parent.value.endsWith("/")) {
                        item.value = parent.value + item.key;
                    } else {
                        item.value = parent.value + "/" + item.key;
                    }
                    // visible is true exactly when i is nonzero; only entries with i equal to 0
                    // get H copied into timeout and AppUtils.formatSize(H) into hint, so the other
                    // items keep the FileItem defaults for both fields.
                    item.visible = !(record.i == 0);
                    if (!item.visible) {
                        item.timeout = record.H;
                        item.hint = AppUtils.formatSize(item.timeout);
                    }
                    Calendar calendar = record.K;
                    // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH,
                    // HOUR_OF_DAY and MINUTE; MONTH counts from zero, hence the +1. Nothing is
                    // zero-padded, so hour 9 with minute 5 renders as "9:5" and the label is meant
                    // for display, not for sorting as text.
                    int year = calendar.get(1);
                    int month = calendar.get(2) + 1;
                    int day = calendar.get(5);
                    int hour = calendar.get(11);
                    int minute = calendar.get(12);
                    item.label = year + "/" + month + "/" + day + " " + hour + ":" + minute;
                    if (item.visible) {
                        results.add(item);
                    } else {
                        files.add(item);
                    }
                }
            }
            // Sorting the two lists separately with comparator modes 9 and 10 and then appending
            // keeps every entry with nonzero i ahead of every entry with i of 0, whatever either
            // comparator does.
            Collections.sort(results, new sorting.EntryComparator(9));
            Collections.sort(files, new sorting.EntryComparator(10));
            if (!files.isEmpty()) {
                results.addAll(files);
            }
            return results;
        }
        throw new Exception("无权访问");
    }

    /**
     * Removes path depth-first on account.session. A null or empty listing from s(path) ends the
     * recursion: the result is just whether k("RMD", path) returns a positive completion reply
     * (2xx). Otherwise each entry for which a() is true is recursed into and every other entry
     * goes through k("DELE", child); the first non-2xx reply or failed subtree returns false at
     * once, leaving already removed children removed. RMD for path runs only after every child
     * succeeded.
     */
    public static boolean deleteFtpTree(RemoteAccount account, String path) throws IOException {
        String real;
        h_2[] list = account.session.s(path);
        if (list == null || list.length == 0) {
            return FTPReply.isPositiveCompletion(account.session.k("RMD", path));
        }
        for (h_2 record : list) {
            // Child paths are built from J through PathJoiner, starting from path as is when it
            // already ends in "/" and from path plus "/" otherwise, the same join rule the listing
            // methods use.
            if (path.endsWith("/")) {
                real = PathJoiner.begin(path).append(record.J).toString();
            } else {
                real = PathJoiner.beginWith(path, "/").append(record.J).toString();
            }
            if (record.a()) {
                if (!deleteFtpTree(account, real)) {
                    return false;
                }
            } else if (!FTPReply.isPositiveCompletion(account.session.k("DELE", real))) {
                return false;
            }
        }
        return FTPReply.isPositiveCompletion(account.session.k("RMD", path));
    }

    /**
     * Same procedure as listFtpDirectory, including the single-entry root descent and the two
     * sorted groups, but on account.callback, the n_2 client stored by connectFtpAlt. There is no
     * hidden-name filter here: names starting with "." are listed whatever
     * ConfigStore.config.fileHide says.
     */
    public static ArrayList listFtpDirectoryAlt(RemoteAccount account, FileItem parent) throws Exception {
        ArrayList results = new ArrayList();
        ArrayList files = new ArrayList();
        if (parent.value.isEmpty()) {
            parent.value = "/";
        }
        System.out.println("读取目录：" + parent.value);
        if (account.callback.o(parent.value)) {
            h_2[] list = account.callback.s(null);
            if (list == null) {
                return null;
            }
            if (list.length == 1 && parent.value.equals("/") && list[0].i != 0) {
                String rootPath = parent.value = "/" + list[0].J;
                account.callback.o(rootPath);
                list = account.callback.s(null);
                if (list == null) {
                    return null;
                }
            }
            for (h_2 record : list) {
                FileItem item = new FileItem();
                item.key = record.J;
                if (parent.value.endsWith("/")) {
                    item.value = parent.value + item.key;
                } else {
                    item.value = parent.value + "/" + item.key;
                }
                item.visible = !(record.i == 0);
                if (!item.visible) {
                    item.timeout = record.H;
                    item.hint = AppUtils.formatSize(item.timeout);
                }
                Calendar calendar = record.K;
                int year = calendar.get(1);
                int month = calendar.get(2) + 1;
                int day = calendar.get(5);
                int hour = calendar.get(11);
                int minute = calendar.get(12);
                item.label = year + "/" + month + "/" + day + " " + hour + ":" + minute;
                if (item.visible) {
                    results.add(item);
                } else {
                    files.add(item);
                }
            }
            Collections.sort(results, new sorting.EntryComparator(9));
            Collections.sort(files, new sorting.EntryComparator(10));
            if (!files.isEmpty()) {
                results.addAll(files);
            }
            return results;
        }
        throw new Exception("无权访问");
    }

    /**
     * Same depth-first delete as deleteFtpTree on account.callback; the recursive call stays on
     * this variant, so one tree is never handled by both clients.
     */
    public static boolean deleteFtpTreeAlt(RemoteAccount account, String path) throws IOException {
        String real;
        h_2[] list = account.callback.s(path);
        if (list == null || list.length == 0) {
            return FTPReply.isPositiveCompletion(account.callback.k("RMD", path));
        }
        for (h_2 record : list) {
            if (path.endsWith("/")) {
                real = PathJoiner.begin(path).append(record.J).toString();
            } else {
                real = PathJoiner.beginWith(path, "/").append(record.J).toString();
            }
            if (record.a()) {
                if (!deleteFtpTreeAlt(account, real)) {
                    return false;
                }
            } else if (!FTPReply.isPositiveCompletion(account.callback.k("DELE", real))) {
                return false;
            }
        }
        return FTPReply.isPositiveCompletion(account.callback.k("RMD", path));
    }

    /**
     * Acts only when the button has a drawable and the tint list is stateful; otherwise the button
     * is left untouched. The color is chosen from the field's drawable state followed by the
     * button's, so a state present on either, such as focus on the field, selects it. That single
     * color becomes a fixed ColorStateList, and the drawable from g0 is mutate()d first, which
     * gives it its own state so a shared constant state is not recolored.
     */
    public static void applyButtonIconTint(TextInputLayout root, CheckableImageButton button, ColorStateList iconTintList) {
        Drawable buttonDrawable = button.getDrawable();
        if (button.getDrawable() != null && iconTintList != null && iconTintList.isStateful()) {
            int[] inputFieldState = root.getDrawableState();
            int[] buttonState = button.getDrawableState();
            int fieldStateLength = inputFieldState.length;
            // Merging example: field state [focused] and button state [pressed] give mergedState
            // [focused, pressed]; Arrays.copyOf allocates the combined length with the field
            // states at the front and arraycopy fills the tail from fieldStateLength.
            int[] mergedState = Arrays.copyOf(inputFieldState, inputFieldState.length + buttonState.length);
            System.arraycopy(buttonState, 0, mergedState, fieldStateLength, buttonState.length);
            int defaultColorForState = iconTintList.getColorForState(mergedState, iconTintList.getDefaultColor());
            Drawable wrappedDrawable = android.support.v4.media.session.a_2.g0(buttonDrawable).mutate();
            android.support.v4.media.session.a_2.c0(wrappedDrawable, ColorStateList.valueOf(defaultColorForState));
            button.setImageDrawable(wrappedDrawable);
        }
    }

    /**
     * Downloads objectName into the local fileName through a fresh f_2 from createFtpClient,
     * separate from account.session. Returns "" at end of stream, "主动停止任务" when worker.cancelled
     * is seen, "下载失败" on any Exception, or an early connection or stream message. After the copy
     * loop, the streams are closed, g() is called and the client is handed to
     * disconnectFtpQuietly. If fileName then exists it is recorded through
     * MyDb.instance.insertFileInfo, which also happens for a file left by a cancel or a failed
     * read.
     */
    public static String downloadFtpFile(DownloadTask worker, String objectName, String fileName) {
        f_2 ftpClient = null;
        h7.c inputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        String str;

        try {
            ftpClient = createFtpClient((RemoteAccount) worker.connection);
            if (ftpClient == null) {
                try {
                    ftpClient.g();
                } catch (Exception e) {
                }
                disconnectFtpQuietly(ftpClient);
                return "新建FTP连接失败";
            }
            // When w returns null the method returns "打开inputStream失败" before the FileOutputStream
            // is created, so no local file is made or truncated on this path.
            inputStream = ftpClient.w(objectName);
            if (inputStream == null) {
                android.support.v4.media.session.a_2.j(inputStream);
                try {
                    ftpClient.g();
                } catch (Exception e) {
                }
                disconnectFtpQuietly(ftpClient);
                return "打开inputStream失败";
            }
            // FileOutputStream truncates an existing file at fileName; a missing parent directory
            // raises FileNotFoundException, which lands in the Exception branch as "下载失败".
            fileOutputStream = new FileOutputStream(fileName);
            bufferedInputStream = new BufferedInputStream(inputStream);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            // Reads go through a 524288-byte (512 KiB) buffer. Each chunk is written and flushed
            // before its size is added to worker.progress, so a 1,200,000-byte file read in full
            // chunks adds 524288, 524288 and then 151424; a shorter read adds only what it got.
            byte[] copyBuffer = new byte[524288];
            while (true) {
                int bytesRead = bufferedInputStream.read(copyBuffer);
                if (bytesRead == -1) {
                    str = "";
                    break;
                }
                bufferedOutputStream.write(copyBuffer, 0, bytesRead);
                bufferedOutputStream.flush();
                ((AtomicLong) worker.progress).getAndAdd(bytesRead);
                // Cancellation is polled only after a chunk is written, so once worker.cancelled
                // is set at most the chunk already in flight is copied, and the partial file stays
                // on disk.
                if (worker.cancelled) {
                    str = "主动停止任务";
                    break;
                }
            }
        } catch (Exception e) {
            str = "下载失败";
        } catch (Throwable th) {
            android.support.v4.media.session.a_2.j(bufferedInputStream);
            android.support.v4.media.session.a_2.j(bufferedOutputStream);
            android.support.v4.media.session.a_2.j(fileOutputStream);
            android.support.v4.media.session.a_2.j(inputStream);
            try {
                ftpClient.g();
            } catch (Exception e2) {
            }
            disconnectFtpQuietly(ftpClient);
            throw th;
        }
        android.support.v4.media.session.a_2.j(bufferedInputStream);
        android.support.v4.media.session.a_2.j(bufferedOutputStream);
        android.support.v4.media.session.a_2.j(fileOutputStream);
        android.support.v4.media.session.a_2.j(inputStream);

        try {
            ftpClient.g();
        } catch (Exception e3) {
        }
        disconnectFtpQuietly(ftpClient);
        if (new File(fileName).exists()) {
            MyDb.instance.insertFileInfo(fileName);
        }
        return str;
    }

    /**
     * resolveAttribute with resolveRefs true follows references to the final value. null means the
     * theme does not define the attribute at all, which the two callers below treat as unset.
     */
    public static TypedValue resolveThemeValue(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Same download as downloadFtpFile on an n_2 from createFtpClientAlt, so account.securityMode
     * and the Alt client settings apply; return strings, progress updates, cleanup and the MyDb
     * record match.
     */
    public static String downloadFtpFileAlt(DownloadTask worker, String objectName, String fileName) {
        n_2 ftpClient = null;
        h7.c inputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        String str;

        try {
            ftpClient = createFtpClientAlt((RemoteAccount) worker.connection);
            if (ftpClient == null) {
                try {
                    ftpClient.g();
                } catch (Exception e) {
                }
                disconnectFtpQuietlyAlt(ftpClient);
                return "新建FTP连接失败";
            }
            inputStream = ftpClient.w(objectName);
            if (inputStream == null) {
                android.support.v4.media.session.a_2.j(inputStream);
                try {
                    ftpClient.g();
                } catch (Exception e) {
                }
                disconnectFtpQuietlyAlt(ftpClient);
                return "打开inputStream失败";
            }
            fileOutputStream = new FileOutputStream(fileName);
            bufferedInputStream = new BufferedInputStream(inputStream);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            byte[] copyBuffer = new byte[524288];
            while (true) {
                int bytesRead = bufferedInputStream.read(copyBuffer);
                if (bytesRead == -1) {
                    str = "";
                    break;
                }
                bufferedOutputStream.write(copyBuffer, 0, bytesRead);
                bufferedOutputStream.flush();
                ((AtomicLong) worker.progress).getAndAdd(bytesRead);
                if (worker.cancelled) {
                    str = "主动停止任务";
                    break;
                }
            }
        } catch (Exception e) {
            str = "下载失败";
        } catch (Throwable th) {
            android.support.v4.media.session.a_2.j(bufferedInputStream);
            android.support.v4.media.session.a_2.j(bufferedOutputStream);
            android.support.v4.media.session.a_2.j(fileOutputStream);
            android.support.v4.media.session.a_2.j(inputStream);
            try {
                ftpClient.g();
            } catch (Exception e2) {
            }
            disconnectFtpQuietlyAlt(ftpClient);
            throw th;
        }
        android.support.v4.media.session.a_2.j(bufferedInputStream);
        android.support.v4.media.session.a_2.j(bufferedOutputStream);
        android.support.v4.media.session.a_2.j(fileOutputStream);
        android.support.v4.media.session.a_2.j(inputStream);

        try {
            ftpClient.g();
        } catch (Exception e3) {
        }
        disconnectFtpQuietlyAlt(ftpClient);
        if (new File(fileName).exists()) {
            MyDb.instance.insertFileInfo(fileName);
        }
        return str;
    }

    /**
     * Type 18 is TypedValue.TYPE_INT_BOOLEAN. Any other resolved type, such as a string or
     * dimension, returns defaultValue instead of reading data, and an unset attribute does the
     * same; for a boolean, any nonzero data means true.
     */
    public static boolean resolveBooleanThemeAttr(Context context, int resId, boolean defaultValue) {
        TypedValue typedValue = resolveThemeValue(context, resId);
        if (typedValue == null || typedValue.type != 18) {
            return defaultValue;
        }
        return typedValue.data != 0;
    }

    /**
     * A missing attribute throws IllegalArgumentException naming componentName and the resource
     * name of attrId, so a theme lacking the attribute fails at the first lookup instead of
     * rendering with an unexpected value. getResourceName itself throws
     * Resources.NotFoundException when attrId is not a valid resource id.
     */
    public static TypedValue resolveRequiredThemeAttr(Context context, String componentName, int attrId) {
        TypedValue typedValue = resolveThemeValue(context, attrId);
        if (typedValue != null) {
            return typedValue;
        }
        String formatted = String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                componentName, context.getResources().getResourceName(attrId));
        throw new IllegalArgumentException(formatted);
    }

    /**
     * Walks the remote tree under parent.value on account.session depth-first, creating the
     * matching local directory for each level before listing it, adding one FileItem per file (H
     * copied into timeout) to worker.files and recursing into entries where a() is true. Returns
     * false on cancellation, when o fails, when s returns null, on any exception, or when a
     * subdirectory fails; items collected before that stay in worker.files. Returns true once
     * every level is processed.
     */
    public static boolean downloadFtpDirectory(DownloadTask worker, FileItem parent) {
        try {
            if (worker.cancelled) {
                return false;
            }

            // Only the leading worker.basePath is replaced (a root "/" must not hit every slash). With from
            // "/r" and to "/sd/x", "/r/a" maps to "/sd/x/a", and then "//" collapses to "/".
            String localDir = parent.value.replaceFirst(Pattern.quote(worker.basePath), Matcher.quoteReplacement(worker.targetPath)).replace("//", "/");
            System.out.println("创建本地目录：" + localDir);
            // mkdir creates only the last segment, so the parent local directory must already
            // exist; recursion satisfies this by creating each level before its children. The
            // mkdir result is ignored and exists() decides the MyDb record, so a directory that
            // was already there is recorded too.
            new File(localDir).mkdir();
            if (new File(localDir).exists()) {
                MyDb.instance.insertFileInfo(localDir);
            }

            // The whole listing is fetched into an array before the loop, so recursive calls that
            // run o and s for subdirectories do not change which entries this level still visits.
            if (!((RemoteAccount) worker.connection).session.o(parent.value)) {
                return false;
            }

            h_2[] list = ((RemoteAccount) worker.connection).session.s(null);
            if (list == null) {
                return false;
            }

            for (h_2 record : list) {
                // isSingleEntryName skips ".", "..", empty names and names containing a slash or
                // backslash, so an entry such as "../x" cannot yield a local or remote path above
                // parent.value and "." cannot make the walk revisit the same directory.
                if (!isSingleEntryName(record.J)) {
                    continue;
                }
                // The join always inserts "/", and replace then collapses every "//" in the
                // string: parent "/" plus "a" gives "//a", which becomes "/a".
                String remotePath = (parent.value + "/" + record.J).replace("//", "/");
                FileItem item = new FileItem(record.J, remotePath);
                if (!record.a()) {
                    item.timeout = record.H;
                    ((ArrayList) worker.files).add(item);
                } else if (!downloadFtpDirectory(worker, item)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs only on API 21 and 22. applyDimension unit 1 is COMPLEX_UNIT_DIP, so maxWidth is 4dp
     * converted to pixels, 12 at a density of 3.0; the background is then whatever t2.c.a builds
     * from the context and that width.
     */
    public static void fixButtonBackgroundApi21(CheckableImageButton button) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 21 && sdk <= 22) {
            Context context = button.getContext();
            int maxWidth = (int) TypedValue.applyDimension(1, 4, button.getContext().getResources().getDisplayMetrics());
            boolean rippleFlag = t2.d_2.a;
            button.setBackground(t2.c.a(context, maxWidth));
        }
    }

    /**
     * Same walk as downloadFtpDirectory, with the same path mapping, name filter and failure
     * rules, but on account.callback and recursing through this Alt variant.
     */
    public static boolean downloadFtpDirectoryAlt(DownloadTask worker, FileItem parent) {
        try {
            if (worker.cancelled) {
                return false;
            }

            String localDir = parent.value.replaceFirst(Pattern.quote(worker.basePath), Matcher.quoteReplacement(worker.targetPath)).replace("//", "/");
            System.out.println("创建本地目录：" + localDir);
            new File(localDir).mkdir();
            if (new File(localDir).exists()) {
                MyDb.instance.insertFileInfo(localDir);
            }

            if (!((RemoteAccount) worker.connection).callback.o(parent.value)) {
                return false;
            }

            h_2[] list = ((RemoteAccount) worker.connection).callback.s(null);
            if (list == null) {
                return false;
            }

            for (h_2 record : list) {
                if (!isSingleEntryName(record.J)) {
                    continue;
                }
                String remotePath = (parent.value + "/" + record.J).replace("//", "/");
                FileItem item = new FileItem(record.J, remotePath);
                if (!record.a()) {
                    item.timeout = record.H;
                    ((ArrayList) worker.files).add(item);
                } else if (!downloadFtpDirectoryAlt(worker, item)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts only a non-null, non-empty name that is neither "." nor ".." and has no '/' or '\\':
     * "a.txt" and "..." pass, while "", "..", "x/y" and "x\\y" fail.
     */
    private static boolean isSingleEntryName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    /**
     * Focusable when either a click listener is already set or a long-click listener is given, but
     * clickable and pressable only with a click listener. The long-click listener is never
     * installed here; only its presence is tested. Importance 1 is IMPORTANT_FOR_ACCESSIBILITY_YES
     * and 2 is _NO, so a button with neither listener is hidden from accessibility services.
     */
    public static void updateButtonClickableState(CheckableImageButton button, View.OnLongClickListener onLongClickListener) {
        boolean hasClickListener = ViewCompat.hasOnClickListeners(button);
        boolean hasLongClickListener = onLongClickListener != null;
        boolean canInteract = hasClickListener || hasLongClickListener;
        button.setFocusable(canInteract);
        button.setClickable(hasClickListener);
        button.setPressable(hasClickListener);
        button.setLongClickable(hasLongClickListener);
        ViewCompat.setImportantForAccessibility(button, canInteract ? 1 : 2);
    }

    /**
     * Mirrors downloadFtpDirectory, but instead of creating a local directory it calls u on
     * account.session with the mapped path, before o(parent.value) and the listing. Every listed
     * entry is used as returned, without the isSingleEntryName filter. Returns false on
     * cancellation, when o fails, on a null listing, on any exception or when a subdirectory
     * fails; file items collected before that remain in worker.files.
     */
    public static boolean queueFtpDirectory(DownloadTask worker, FileItem parent) {
        try {
            if (worker.cancelled) {
                return false;
            }

            // Only the leading worker.basePath is replaced with worker.targetPath, as in the
            // download walk: with basePath "/r" and targetPath "/sd/x", "/r/a" maps to "/sd/x/a"
            // before any "//" is collapsed.
            String relativePath = parent.value.replaceFirst(Pattern.quote(worker.basePath), Matcher.quoteReplacement(worker.targetPath)).replace("//", "/");
            ((RemoteAccount) worker.connection).session.u(relativePath);

            if (!((RemoteAccount) worker.connection).session.o(parent.value)) {
                return false;
            }

            h_2[] list = ((RemoteAccount) worker.connection).session.s(null);
            if (list == null) {
                return false;
            }

            for (h_2 record : list) {
                String remotePath = (parent.value + "/" + record.J).replace("//", "/");
                FileItem item = new FileItem(record.J, remotePath);
                if (!record.a()) {
                    item.timeout = record.H;
                    ((ArrayList) worker.files).add(item);
                } else if (!queueFtpDirectory(worker, item)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing when the elevation overlay is disabled. Otherwise it adds the elevation of each
     * ancestor that is a View and stops at the first parent that is not one, so parents at 2 and 4
     * give 6; the view's own elevation is not counted.
     */
    public static void updateParentOffset(View view, MaterialShapeDrawable bottomSheetBehavior) {
        if (bottomSheetBehavior.isElevationOverlayEnabled()) {
            ViewParent parent = view.getParent();
            float elevationSum = 0.0f;
            for (; parent instanceof View; parent = parent.getParent()) {
                elevationSum += ViewCompat.getElevation((View) parent);
            }
            bottomSheetBehavior.setParentAbsoluteElevation(elevationSum);
        }
    }

    /**
     * Same walk as queueFtpDirectory on account.callback, recursing through this Alt variant with
     * the same mapping and failure rules.
     */
    public static boolean queueFtpDirectoryAlt(DownloadTask worker, FileItem parent) {
        try {
            if (worker.cancelled) {
                return false;
            }

            String relativePath = parent.value.replaceFirst(Pattern.quote(worker.basePath), Matcher.quoteReplacement(worker.targetPath)).replace("//", "/");
            ((RemoteAccount) worker.connection).callback.u(relativePath);

            if (!((RemoteAccount) worker.connection).callback.o(parent.value)) {
                return false;
            }

            h_2[] list = ((RemoteAccount) worker.connection).callback.s(null);
            if (list == null) {
                return false;
            }

            for (h_2 record : list) {
                String remotePath = (parent.value + "/" + record.J).replace("//", "/");
                FileItem item = new FileItem(record.J, remotePath);
                if (!record.a()) {
                    item.timeout = record.H;
                    ((ArrayList) worker.files).add(item);
                } else if (!queueFtpDirectoryAlt(worker, item)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Encodes content as a QR code of exactly width by height pixels, with UTF-8 text and margin
     * "0" so no quiet-zone border is added around the modules. Returns null on WriterException, on
     * any other Exception, or when the ZXing classes fail to load or initialize, so callers only
     * need a null check.
     */
    public static Bitmap createQrCodeBitmap(int width, int height, String content) {
        HashMap map = new HashMap();
        map.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        map.put(com.google.zxing.EncodeHintType.MARGIN, "0");

        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, map);
            int[] pixels = new int[width * height];

            // BitMatrix.get takes the column first, hence get(j, i) with j running across width.
            // Each pixel goes to index i * width + j; set cells become 0 (black) and clear cells
            // -1 (0xFFFFFFFF, white). A 200 by 200 code fills 40000 ints, and RGB_565 drops alpha.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (matrix.get(j, i)) {
                        pixels[i * width + j] = 0;
                    } else {
                        pixels[i * width + j] = -1;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
            return null;
        } catch (ExceptionInInitializerError e2) {
            return null;
        } catch (NoClassDefFoundError e3) {
            return null;
        } catch (Exception e4) {
            return null;
        }
    }

    /**
     * Treats methodCache as a directory prefix and concatenates it with each entry name without
     * adding a separator, so the prefix must already end with "/": "/sd/x/" plus "a.txt" gives
     * "/sd/x/a.txt". Nothing runs unless UtilHolder.canAccess accepts the prefix. Files that exist
     * are recorded at once through insertFileInfo, while each directory is submitted as a
     * FileScanner to UtilHolder.instance.executor and handled asynchronously.
     */
    public static void deleteLocalFiles(MethodCache transferTask) {
        DecimalFormat decimalFormat = UtilHolder.decimalFormat;
        UtilHolder instance = UtilHolder.instance;
        String str = (String) transferTask.methodCache;
        instance.getClass();

        if (UtilHolder.canAccess(str)) {
            for (FileEntry entry : (ArrayList<FileEntry>) transferTask.items) {
                if (!entry.directory) {
                    File file = new File((String) transferTask.methodCache + entry.name);
                    if (AppUtils.fileExists(file)) {
                        MyDb.instance.insertFileInfo((String) transferTask.methodCache + entry.name);
                    }
                } else {
                    UtilHolder.instance.executor.submit(new FileScanner(new File((String) transferTask.methodCache + entry.name)));
                }
            }
        }
    }

    /**
     * A resource id is loaded through AppCompatResources first. When the attribute is absent, its
     * id is 0 (an inline color literal), or that load gives null, TypedArray.getColorStateList is
     * used, which returns null if the attribute is not set.
     */
    public static ColorStateList getColorStateListFromAttr(Context context, TypedArray typedArray, int attrIndex) {
        if (typedArray.hasValue(attrIndex)) {
            int resourceId = typedArray.getResourceId(attrIndex, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(attrIndex);
    }

    /**
     * Same lookup order as getColorStateListFromAttr, but the TypedArray is taken from
     * attributes.c_2, and the final fallback goes through attributes.j rather than the TypedArray.
     */
    public static ColorStateList getColorStateListFromResult(Context context, androidx.activity.result.c attributes, int attrIndex) {
        TypedArray typedArray = (TypedArray) attributes.c_2;
        if (typedArray.hasValue(attrIndex)) {
            int resourceId = typedArray.getResourceId(attrIndex, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return attributes.j(attrIndex);
    }

    /**
     * Uploads task.targetResultAlt.path to task.targetResult.value + "/" + targetResultAlt.name
     * (any "//" collapsed) through a fresh f_2 from createFtpClient. Nothing is returned; the
     * outcome is in task.text, with task.hint cleared. The local file is opened before connecting,
     * so a missing file ends as "上传失败" with no connection made. Progress goes to handler as
     * Message.what 10 carrying task, and task.selected works as the stop flag.
     */
    public static void uploadFtpFile(RequestState task, Handler handler) {
        FileInputStream fileInputStream = null;
        f_2 ftpClient = null;
        h7.d_2 outputStream = null;
        BufferedOutputStream bufferedOutputStream2 = null;
        BufferedInputStream bufferedInputStream = null;

        try {
            fileInputStream = new FileInputStream(task.targetResultAlt.path);
            ftpClient = createFtpClient(task.source);
            if (ftpClient != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(task.targetResult.value + "/" + task.targetResultAlt.name);
                String fileName = sb.toString().replace("//", "/");
                Log.e("上传到：", fileName);

                outputStream = ftpClient.y(fileName);
                if (outputStream != null) {
                    bufferedInputStream = new BufferedInputStream(fileInputStream);
                    bufferedOutputStream2 = new BufferedOutputStream(outputStream);
                    byte[] copyBuffer = new byte[524288];
                    long totalBytes = task.targetResultAlt.size;
                    long bytesUploaded = 0;
                    int updateCounter = 0;

                    while (true) {
                        int available = bufferedInputStream.read(copyBuffer);
                        if (available == -1) break;

                        bufferedOutputStream2.write(copyBuffer, 0, available);
                        bufferedOutputStream2.flush();
                        bytesUploaded += available;

                        // The percentage is computed in double: 1,048,576 of 4,194,304 bytes gives
                        // 25.0, formatted through UtilHolder.decimalFormat. A recorded size of 0
                        // yields Infinity instead of an exception.
                        StringBuilder progressSb = new StringBuilder();
                        progressSb.append("上传中：");
                        DecimalFormat decimalFormat = UtilHolder.decimalFormat;
                        UtilHolder instance = UtilHolder.instance;
                        NumberFormat percentFormat = UtilHolder.decimalFormat;
                        double percent = (bytesUploaded * 100.0) / totalBytes;
                        progressSb.append(percentFormat.format(percent));
                        progressSb.append("%");
                        task.text = progressSb.toString();

                        // task.text changes on every chunk, but a message is sent only on chunks
                        // 3, 6, 9 and so on, and the counter resets after each send. No message
                        // carries the final status; task.text holds it when the method returns.
                        updateCounter++;
                        if (updateCounter > 2) {
                            Message msg = Message.obtain();
                            msg.what = 10;
                            msg.obj = task;
                            handler.sendMessage(msg);
                            updateCounter = 0;
                        }
                        // Stopping is checked only after a chunk has been written and counted, so
                        // the remote file keeps every byte sent up to that point.
                        if (task.selected) {
                            break;
                        }
                    }

                    // The final text depends only on task.selected: a stop requested during the
                    // last chunk still reports "主动停止任务" even though the whole file was sent.
                    if (task.selected) {
                        task.hint = "";
                        task.text = "主动停止任务";
                    } else {
                        task.hint = "";
                        task.text = "上传完成";
                    }
                } else {
                    task.hint = "";
                    task.text = "打开远程流失败";

                    // This early path closes the null output stream and the local input, calls g()
                    // and disconnects, then returns before the shared cleanup below.
                    android.support.v4.media.session.a_2.j(outputStream);
                    android.support.v4.media.session.a_2.j(fileInputStream);
                    try {
                        ftpClient.g();
                    } catch (Exception e) {
                    }
                    disconnectFtpQuietly(ftpClient);
                    return;
                }
            } else {
                task.hint = "";
                task.text = "创建FTP连接失败";

                android.support.v4.media.session.a_2.j(fileInputStream);
                try {
                    ftpClient.g();
                } catch (Exception e) {
                }
                disconnectFtpQuietly(ftpClient);
                return;
            }
        } catch (Exception e6) {
            task.hint = "";
            task.text = "上传失败";
        } catch (Throwable th2) {
            android.support.v4.media.session.a_2.j(bufferedInputStream);
            android.support.v4.media.session.a_2.j(bufferedOutputStream2);
            android.support.v4.media.session.a_2.j(outputStream);
            android.support.v4.media.session.a_2.j(fileInputStream);
            try {
                ftpClient.g();
            } catch (Exception e7) {
            }
            disconnectFtpQuietly(ftpClient);
            throw th2;
        }
        android.support.v4.media.session.a_2.j(bufferedInputStream);
        android.support.v4.media.session.a_2.j(bufferedOutputStream2);
        android.support.v4.media.session.a_2.j(outputStream);
        android.support.v4.media.session.a_2.j(fileInputStream);

        try {
            ftpClient.g();
        } catch (Exception e5) {
        }
        disconnectFtpQuietly(ftpClient);
    }

    public static Drawable getDrawableFromAttr(Context context, TypedArray typedArray, int attrIndex) {
        if (typedArray.hasValue(attrIndex)) {
            int resourceId = typedArray.getResourceId(attrIndex, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(attrIndex);
    }

    /**
     * Same upload as uploadFtpFile on an n_2 from createFtpClientAlt. Here the percentage text is
     * built only on chunks that also send the handler message, so task.text can lag up to two
     * chunks. The final status is written inside the loop: "上传完成" when the read returns -1, and
     * "主动停止任务" when task.selected is seen after a chunk.
     */
    public static void uploadFtpFileAlt(RequestState task, Handler handler) {
        FileInputStream fileInputStream = null;
        n_2 ftpClient = null;
        h7.d_2 outputStream = null;
        BufferedOutputStream bufferedOutputStream2 = null;
        BufferedInputStream bufferedInputStream = null;

        try {
            fileInputStream = new FileInputStream(task.targetResultAlt.path);
            ftpClient = createFtpClientAlt(task.source);
            if (ftpClient != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(task.targetResult.value + "/" + task.targetResultAlt.name);
                String fileName = sb.toString().replace("//", "/");
                Log.e("上传到：", fileName);

                outputStream = ftpClient.y(fileName);
                if (outputStream != null) {
                    bufferedInputStream = new BufferedInputStream(fileInputStream);
                    bufferedOutputStream2 = new BufferedOutputStream(outputStream);

                    byte[] copyBuffer = new byte[524288];
                    long totalBytes = task.targetResultAlt.size;
                    long bytesUploaded = 0;
                    int updateCounter = 0;

                    while (true) {
                        int available = bufferedInputStream.read(copyBuffer);
                        if (available == -1) {
                            task.hint = "";
                            task.text = "上传完成";
                            break;
                        }

                        bufferedOutputStream2.write(copyBuffer, 0, available);
                        bufferedOutputStream2.flush();
                        bytesUploaded += available;

                        updateCounter++;
                        if (updateCounter > 2) {
                            StringBuilder progressSb = new StringBuilder();
                            progressSb.append("上传中：");
                            DecimalFormat decimalFormat = UtilHolder.decimalFormat;
                            UtilHolder instance = UtilHolder.instance;
                            progressSb.append(UtilHolder.decimalFormat.format((bytesUploaded * 100.0) / totalBytes));
                            progressSb.append("%");
                            task.text = progressSb.toString();

                            Message msg = Message.obtain();
                            msg.what = 10;
                            msg.obj = task;
                            handler.sendMessage(msg);
                            updateCounter = 0;
                        }

                        if (task.selected) {
                            task.hint = "";
                            task.text = "主动停止任务";
                            break;
                        }
                    }
                } else {
                    task.hint = "";
                    task.text = "打开远程流失败";

                    android.support.v4.media.session.a_2.j(outputStream);
                    android.support.v4.media.session.a_2.j(fileInputStream);
                    try {
                        ftpClient.g();
                    } catch (Exception e) {
                    }
                    disconnectFtpQuietlyAlt(ftpClient);
                    return;
                }
            } else {
                task.hint = "";
                task.text = "创建FTP连接失败";

                android.support.v4.media.session.a_2.j(fileInputStream);
                try {
                    ftpClient.g();
                } catch (Exception e) {
                }
                disconnectFtpQuietlyAlt(ftpClient);
                return;
            }
        } catch (Exception e6) {
            task.hint = "";
            task.text = "上传失败";
        } catch (Throwable th2) {
            android.support.v4.media.session.a_2.j(bufferedInputStream);
            android.support.v4.media.session.a_2.j(bufferedOutputStream2);
            android.support.v4.media.session.a_2.j(outputStream);
            android.support.v4.media.session.a_2.j(fileInputStream);
            try {
                ftpClient.g();
            } catch (Exception e7) {
            }
            disconnectFtpQuietlyAlt(ftpClient);
            throw th2;
        }
        android.support.v4.media.session.a_2.j(bufferedInputStream);
        android.support.v4.media.session.a_2.j(bufferedOutputStream2);
        android.support.v4.media.session.a_2.j(outputStream);
        android.support.v4.media.session.a_2.j(fileInputStream);

        try {
            ftpClient.g();
        } catch (Exception e5) {
        }
        disconnectFtpQuietlyAlt(ftpClient);
    }

    /**
     * A non-null result from NavUtils.getParentActivityIntent is always used first. If the calling
     * activity cannot be found, IllegalArgumentException is thrown. If the declared parent cannot
     * be found, the name is logged and null is returned.
     */
    public static Intent getParentActivityIntent(Activity activity) {
        Intent parentActivityIntentCompat = androidx.core.app.NavUtils.getParentActivityIntent(activity);
        if (parentActivityIntentCompat != null) {
            return parentActivityIntentCompat;
        }
        try {
            String parentLogicalActivityName = getParentActivityName(activity, activity.getComponentName());
            if (parentLogicalActivityName == null) {
                return null;
            }
            ComponentName componentName = new ComponentName(activity, parentLogicalActivityName);
            try {
                // The parent's own manifest entry is read: when it names no parent of its own,
                // Intent.makeMainActivity adds ACTION_MAIN and CATEGORY_LAUNCHER, and otherwise a
                // plain component intent is built.
                if (getParentActivityName(activity, componentName) == null) {
                    return Intent.makeMainActivity(componentName);
                }
                return new Intent().setComponent(componentName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentLogicalActivityName + "' in manifest");
                return null;
            }
        } catch (PackageManager.NameNotFoundException e2) {
            throw new IllegalArgumentException(e2);
        }
    }

    /**
     * Same resolution as getParentActivityIntent, starting from a ComponentName. The parent is
     * built in componentName's package rather than the caller's, and NameNotFoundException reaches
     * the caller unchanged; no parent gives null.
     */
    public static Intent getParentIntent(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String parentActivityName = getParentActivityName(context, componentName);
        if (parentActivityName == null) {
            return null;
        }
        ComponentName componentName2 = new ComponentName(componentName.getPackageName(), parentActivityName);
        if (getParentActivityName(context, componentName2) == null) {
            return Intent.makeMainActivity(componentName2);
        }
        return new Intent().setComponent(componentName2);
    }

    /**
     * The manifest's parentActivityName wins. Otherwise the meta-data key
     * "android.support.PARENT_ACTIVITY" is read, and a value starting with "." is expanded with
     * the context's package, so ".Main" in package p.q becomes "p.q.Main". A missing component
     * throws NameNotFoundException from getActivityInfo.
     */
    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String str;
        PackageManager packageManager = context.getPackageManager();
        int sdk = Build.VERSION.SDK_INT;
        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, sdk >= 29 ? 269222528 : sdk >= 24 ? 787072 : 640);
        String str2 = activityInfo.parentActivityName;
        if (str2 != null) {
            return str2;
        }
        Bundle bundle = activityInfo.metaData;
        if (bundle == null || (str = bundle.getString("android.support.PARENT_ACTIVITY")) == null) {
            return null;
        }
        if (str.charAt(0) != '.') {
            return str;
        }
        return context.getPackageName() + str;
    }

    /**
     * Builds folderPath with the same slash rule as the listing, calls u with it on
     * account.session, and then calls o(parent.value). Only the result of o decides the outcome:
     * true yields a FileItem for the new folder with visible set to true, matching how
     * listFtpDirectory marks entries whose i is nonzero. A false result or any exception gives
     * null.
     */
    public static FileItem createFtpFolderEntry(String folderName, RemoteAccount account, FileItem parent) {
        try {
            String folderPath = parent.value.endsWith("/")
                    ? parent.value + folderName
                    : parent.value + "/" + folderName;

            account.session.u(folderPath);
            if (account.session.o(parent.value)) {
                FileItem folderEntry = new FileItem(folderName, folderPath);
                folderEntry.visible = true;
                return folderEntry;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static FileItem createFtpFolderEntryAlt(String folderName, RemoteAccount account, FileItem parent) {
        try {
            String folderPath = parent.value.endsWith("/")
                    ? parent.value + folderName
                    : parent.value + "/" + folderName;

            account.callback.u(folderPath);
            if (account.callback.o(parent.value)) {
                FileItem folderEntry = new FileItem(folderName, folderPath);
                folderEntry.visible = true;
                return folderEntry;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uploads the local folder currentFolder, whose children are read from the fileList table,
     * into remoteFolder. Each file becomes a mode-2 RequestState passed to errorCallback.onNext,
     * and each subfolder is first created remotely and then recursed into, so emission follows
     * name order depth-first. A failed query is swallowed and treated as an empty folder. When
     * folder creation fails, notifyError is called and only this level stops; the caller's loop
     * goes on with its remaining entries.
     */
    public static void collectFolderContents(
            RequestState task,
            FileEntry currentFolder,
            FileItem remoteFolder,
            ObservableEmitter errorCallback
    ) {
        // With fileHide false the query reads "SELECT * FROM fileList WHERE parent=? and name NOT
        // LIKE '.%' ORDER BY name". The parent path is bound through the arguments array rather
        // than concatenated, so quotes in it need no escaping.
        String query = "SELECT * FROM fileList WHERE parent=?"
                + (ConfigStore.config.fileHide ? "" : " and name NOT LIKE '.%'")
                + " ORDER BY name";
        Object[] arguments = new Object[]{currentFolder.path};
        w_2 scanQuery = new w_2(query, arguments);
        List fileInfos = null;
        try {
            fileInfos = MyDb.instance.createFileDao().rawQuery(scanQuery);
        } catch (Exception e) {
        }
        if (fileInfos != null && !fileInfos.isEmpty()) {
            for (FileRecord record : (List<FileRecord>) fileInfos) {
                FileEntry fileEntry = new FileEntry(record);
                FileItem uploadFolder = null;
                if (!record.isDir) {
                    RequestState fileTask = new RequestState();
                    fileTask.mode = 2;
                    fileTask.source = task.source;
                    fileTask.target = task.target;
                    fileTask.sourceResult = task.sourceResult;
                    fileTask.targetResult = remoteFolder;
                    fileTask.targetResultAlt = fileEntry;
                    errorCallback.onNext(fileTask);
                } else {
                    // Create remote folder based on connection type
                    RemoteAccount source = task.source;
                    // Type 2 uses PanUtils.createFolder with remoteFolder.value parsed as an
                    // integer, where a non-numeric value throws NumberFormatException out of this
                    // method. Type 3 goes to SMB, 4 to createFtpFolderEntry on session, 5 to
                    // createFtpFolderEntryAlt on callback and 7 to WebDAV. Types 1, 6 and any
                    // other value yield null, which reports "创建文件夹失败".
                    int type = source.type;
                    if (type == 1) {
                        uploadFolder = null;
                    } else if (type != 2) {
                        if (type == 3) {
                            uploadFolder = SmbFileTransfer.createRemoteFolder(fileEntry.name, source, remoteFolder);
                        } else if (type == 4) {
                            uploadFolder = createFtpFolderEntry(fileEntry.name, source, remoteFolder);
                        } else if (type != 5) {
                            if (type == 7) {
                                uploadFolder = WebDavTransfer.createRemoteDir(fileEntry.name, source, remoteFolder);
                            } else {
                                uploadFolder = null;
                            }
                        } else {
                            uploadFolder = createFtpFolderEntryAlt(fileEntry.name, source, remoteFolder);
                        }
                    } else {
                        uploadFolder = PanUtils.createFolder(source, Integer.valueOf(remoteFolder.value).intValue(), fileEntry.name);
                    }
                    if (uploadFolder == null) {
                        StringUtils.notifyError("创建文件夹失败", errorCallback);
                        return;
                    }
                    collectFolderContents(task, fileEntry, uploadFolder, errorCallback);
                }
            }
        }
    }

    /**
     * Unlike applyButtonIconTint, a null or non-stateful tint is handed to c0 as given. A stateful
     * tint is resolved against the field's state followed by the button's, as there, and a
     * non-null tintMode is passed to d0. setImageDrawable runs only when the mutated drawable is a
     * different instance, so an unchanged drawable is not set again.
     */
    public static void setEndIconTint(TextInputLayout inputLayout, CheckableImageButton iconButton, ColorStateList tintColor, PorterDuff.Mode tintMode) {
        Drawable mutatedDrawable = iconButton.getDrawable();
        if (mutatedDrawable != null) {
            mutatedDrawable = android.support.v4.media.session.a_2.g0(mutatedDrawable).mutate();
            if (tintColor == null || !tintColor.isStateful()) {
                android.support.v4.media.session.a_2.c0(mutatedDrawable, tintColor);
            } else {
                int[] inputLayoutState = inputLayout.getDrawableState();
                int[] buttonState = iconButton.getDrawableState();
                int inputLayoutLength = inputLayoutState.length;
                int[] mergedState = Arrays.copyOf(inputLayoutState, inputLayoutState.length + buttonState.length);
                System.arraycopy(buttonState, 0, mergedState, inputLayoutLength, buttonState.length);
                android.support.v4.media.session.a_2.c0(mutatedDrawable, ColorStateList.valueOf(tintColor.getColorForState(mergedState, tintColor.getDefaultColor())));
            }
            if (tintMode != null) {
                android.support.v4.media.session.a_2.d0(mutatedDrawable, tintMode);
            }
        }
        if (iconButton.getDrawable() != mutatedDrawable) {
            iconButton.setImageDrawable(mutatedDrawable);
        }
    }

    /**
     * Stores the most significant byte first: 0x12345678 becomes 12 34 56 78 at offset through
     * offset+3. The byte casts keep the low 8 bits of each shift, and the caller must leave four
     * bytes free.
     */
    public static void writeIntBigEndian(byte[] buffer, int value, int offset) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    /**
     * Returns true only when currentBestRect overlaps the source's beam and candidateRect does
     * not; both in or both out gives false. It is then true when candidateRect is not wholly past
     * the source in that direction. Otherwise FOCUS_LEFT and FOCUS_RIGHT return true, while
     * FOCUS_UP and FOCUS_DOWN compare distances. An invalid direction throws.
     */
    public static boolean isBetterFocusCandidate(int direction, Rect sourceRect, Rect currentBestRect, Rect candidateRect) {
        boolean bestRectInDirection = isInFocusDirection(direction, sourceRect, currentBestRect);
        boolean candidateRectInDirection = isInFocusDirection(direction, sourceRect, candidateRect);
        if (!candidateRectInDirection && bestRectInDirection) {
            boolean candidateNotBeyond;
            switch (direction) {
                case View.FOCUS_UP:
                    candidateNotBeyond = sourceRect.top < candidateRect.bottom;
                    break;
                case View.FOCUS_LEFT:
                    candidateNotBeyond = sourceRect.left < candidateRect.right;
                    break;
                case View.FOCUS_RIGHT:
                    candidateNotBeyond = sourceRect.right > candidateRect.left;
                    break;
                case View.FOCUS_DOWN:
                    candidateNotBeyond = sourceRect.bottom > candidateRect.top;
                    break;
                default:
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            // Example for FOCUS_UP: source top 100 and candidate bottom 120 give 100 < 120, so the
            // candidate does not lie wholly above and the in-beam rect wins outright.
            if (candidateNotBeyond) {
                return true;
            }
            if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
                int distance = getFocusDistance(direction, sourceRect, currentBestRect);
                // distance from the source to the far edge of the candidate
                int farEdgeDistance;
                switch (direction) {
                    case View.FOCUS_LEFT:
                        farEdgeDistance = sourceRect.left - candidateRect.left;
                        break;
                    case View.FOCUS_UP:
                        farEdgeDistance = sourceRect.top - candidateRect.top;
                        break;
                    case View.FOCUS_RIGHT:
                        farEdgeDistance = candidateRect.right - sourceRect.right;
                        break;
                    case View.FOCUS_DOWN:
                        farEdgeDistance = candidateRect.bottom - sourceRect.bottom;
                        break;
                    default:
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                // Compares the gap to currentBestRect's near edge with the distance to
                // candidateRect's far edge, floored at 1. For FOCUS_UP with source top 100, best
                // bottom 80 (gap 20) and candidate top 50 (far 50), 20 < 50 gives true; a
                // candidate top of 90 gives far 10 and false.
                return distance < Math.max(1, farEdgeDistance);
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the least significant byte first: 0x12345678 becomes 78 56 34 12 at offset through
     * offset+3.
     */
    public static void writeIntLittleEndian(byte[] buffer, int value, int offset) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >>> 8);
        buffer[offset + 2] = (byte) (value >>> 16);
        buffer[offset + 3] = (byte) (value >>> 24);
    }

    /**
     * Tests overlap on the cross axis, inclusive of touching edges: for FOCUS_UP or FOCUS_DOWN a
     * source spanning x 0 to 100 and a candidate spanning 100 to 150 count as overlapping, since
     * 150 >= 0 and 100 <= 100.
     */
    public static boolean isInFocusDirection(int direction, Rect sourceRect, Rect candidateRect) {
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return candidateRect.right >= sourceRect.left && candidateRect.left <= sourceRect.right;
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return candidateRect.bottom >= sourceRect.top && candidateRect.top <= sourceRect.bottom;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Reaches Looper by reflection, so the method also runs where android.os.Looper is not on the
     * classpath. It is true only when getMainLooper returns non-null, and a missing class or
     * method, an access error or a throwing invocation gives false.
     */
    public static boolean hasMainLooper() {
        try {
            return Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null;
        } catch (ClassNotFoundException ex) {
            return false;
        } catch (IllegalAccessException ex2) {
            return false;
        } catch (InvocationTargetException ex3) {
            return false;
        } catch (NoSuchMethodException ex4) {
            return false;
        }
    }

    /**
     * The first byte is not masked because shifting it by 24 pushes its sign-extension bits out of
     * the int; the others are masked with 0xFF to stop negative bytes from sign-extending. FF 00
     * 00 01 reads as 0xFF000001, which is -16777215.
     */
    public static int readIntBigEndian(byte[] buffer, int offset) {
        return (buffer[offset] << 24) | ((buffer[offset + 1] & 0xFF) << 16) | ((buffer[offset + 2] & 0xFF) << 8) | (buffer[offset + 3] & 0xFF);
    }

    /**
     * True when candidateRect lies in the given direction from the source. For FOCUS_LEFT its
     * right edge must be left of the source's right edge, or the source must start at or after it,
     * and its left edge must be strictly left of the source's left. A source from 100 to 200 and a
     * candidate from 50 to 150 qualify even though they overlap.
     */
    public static boolean isBeyondFocusDirection(int direction, Rect sourceRect, Rect candidateRect) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return (sourceRect.right > candidateRect.right || sourceRect.left >= candidateRect.right) && sourceRect.left > candidateRect.left;
            case View.FOCUS_UP:
                return (sourceRect.bottom > candidateRect.bottom || sourceRect.top >= candidateRect.bottom) && sourceRect.top > candidateRect.top;
            case View.FOCUS_RIGHT:
                return (sourceRect.left < candidateRect.left || sourceRect.right <= candidateRect.left) && sourceRect.right < candidateRect.right;
            case View.FOCUS_DOWN:
                return (sourceRect.top < candidateRect.top || sourceRect.bottom <= candidateRect.top) && sourceRect.bottom < candidateRect.bottom;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Input type 0 is InputType.TYPE_NULL, so false means the field takes no text input.
     */
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0;
    }

    /**
     * True from a font scale of 1.3 upward; 1.15 gives false and 1.3 gives true.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Accepts radix 2 through 36 inclusive; 1 or 37 throws with a message ending in "2..36", the
     * IntRange's printed form.
     */
    public static void checkRadix(int radix) {
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new kotlin.ranges.IntRange(2, 36));
        }
    }

    /**
     * Mirrors readIntBigEndian with the byte order reversed, leaving the top byte unmasked because
     * its sign bits are shifted out: 01 00 00 FF reads as 0xFF000001, which is -16777215.
     */
    public static int readIntLittleEndian(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8) | ((buffer[offset + 2] & 0xFF) << 16) | ((buffer[offset + 3]) << 24);
    }

    /**
     * Writes the high 32 bits, then the low 32, both big-endian: 0x0000000100000002 becomes 00 00
     * 00 01 00 00 00 02 at offset through offset+7. The parameter order (buffer, offset, value)
     * differs from writeIntBigEndian's (buffer, value, offset).
     */
    public static void writeLongBigEndian(byte[] buffer, int offset, long value) {
        writeIntBigEndian(buffer, (int) (value >>> 32), offset);
        writeIntBigEndian(buffer, (int) (value & 4294967295L), offset + 4);
    }

    /**
     * Gap along the direction of travel from the source's leading edge to the dest's near edge,
     * clamped at 0. For FOCUS_DOWN, source bottom 100 and dest top 140 give 40, while an overlap
     * such as dest top 90 gives 0.
     */
    public static int getFocusDistance(int direction, Rect sourceRect, Rect destRect) {
        int i, j;
        switch (direction) {
            case View.FOCUS_UP:
                i = sourceRect.top;
                j = destRect.bottom;
                break;
            case View.FOCUS_LEFT:
                i = sourceRect.left;
                j = destRect.right;
                break;
            case View.FOCUS_RIGHT:
                i = destRect.left;
                j = sourceRect.right;
                break;
            case View.FOCUS_DOWN:
                i = destRect.top;
                j = sourceRect.bottom;
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        return Math.max(0, i - j);
    }

    /**
     * null in gives null out; otherwise the result is a new array of the same length with every
     * byte copied, so changes to either array do not reach the other.
     */
    public static byte[] cloneBytes(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        byte[] clone = new byte[buffer.length];
        System.arraycopy(buffer, 0, clone, 0, clone.length);
        return clone;
    }

    /**
     * Applies only on API 31 and later with a set, nonzero adjustment; Integer.MAX_VALUE is
     * Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED. Weight 400 plus an adjustment of 300 gives
     * 700, and the sum is clamped to 1 through 1000. null means no adjusted typeface, so the
     * caller keeps its own.
     */
    public static Typeface createAdjustedTypeface(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Integer.MAX_VALUE && configuration.fontWeightAdjustment != 0 && typeface != null) {
            return Typeface.create(typeface, androidx.core.math.MathUtils.clamp(configuration.fontWeightAdjustment + typeface.getWeight(), 1, 1000), typeface.isItalic());
        }
        return null;
    }

    /**
     * Calls p on the client and prints any Exception instead of throwing it, so cleanup paths can
     * call it unconditionally; null is ignored.
     */
    public static void disconnectFtpQuietly(f_2 session) {
        if (session == null) {
            return;
        }
        try {
            session.p();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Distance between centres on the cross axis. For FOCUS_UP or FOCUS_DOWN a source from x 0 to
     * 100 (centre 50) and a dest from 80 to 120 (centre 100) give 50. Halving uses integer
     * division, so odd widths round down.
     */
    public static int getAlignmentDistance(int direction, Rect sourceRect, Rect destRect) {
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                int i = sourceRect.left + (sourceRect.width() / 2);
                int j = destRect.left + (destRect.width() / 2);
                return Math.abs(i - j);
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return Math.abs(sourceRect.top + (sourceRect.height() / 2) - (destRect.top + (destRect.height() / 2)));
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Same quiet call to p as disconnectFtpQuietly, for n_2 clients; null is ignored.
     */
    public static void disconnectFtpQuietlyAlt(n_2 listener) {
        if (listener == null) {
            return;
        }
        try {
            listener.p();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new f_2 that is not stored on the account, so the caller must disconnect
     * it. Returns null on any exception, or when FTPReply.isPositiveCompletion(session.k) is false
     * after login.
     */
    public static f_2 createFtpClient(RemoteAccount account) {
        f_2 session = new f_2();
        // These settings differ by client: throwaway f_2 clients get 6000000 for a,
        // createFtpClientAlt uses 600000, and the stored clients from connectFtp and connectFtpAlt
        // get 30000; h is 3000 in every case.
        session.a = 6000000;
        session.h = 3000;
        try {
            // An empty encoding is written back to the account as "UTF-8", so connecting changes
            // the RemoteAccount. A value starting with "自动" sets G to true instead of assigning o.
            if (account.ftpEncoding.isEmpty()) {
                account.ftpEncoding = "UTF-8";
            }
            if (account.ftpEncoding.startsWith("自动")) {
                session.G = true;
            } else {
                session.o = account.ftpEncoding;
            }
            session.c(account.ip, account.port);
            // When d7.a_2.a(account.user) is true, t is called with "Anonymous" and an empty
            // password instead of the stored credentials.
            if (d7.a_2.a(account.user)) {
                session.t("Anonymous", "");
            } else {
                session.t(account.user, account.password);
            }
            session.x();
            // Success is judged from the k field after x(): FTPReply.isPositiveCompletion accepts
            // only 200 to 299, so any other reply drops the client and returns null.
            if (FTPReply.isPositiveCompletion(session.k)) {
                // passiveMode selects u = 2 and otherwise u = 0; x and w are reset to null and -1
                // in both branches.
                if (account.passiveMode) {
                    session.u = 2;
                    session.x = null;
                    session.w = -1;
                } else {
                    session.u = 0;
                    session.x = null;
                    session.w = -1;
                }
                return session;
            }
            disconnectFtpQuietly(session);
            return null;
        } catch (Exception e) {
            disconnectFtpQuietly(session);
            return null;
        }
    }

    /**
     * RuntimeExceptions from close are rethrown and only other exceptions are swallowed; a null
     * cursor is ignored, which lets the query helpers call this from finally whatever happened.
     */
    public static void closeCursorQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException runtimeException) {
                throw runtimeException;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same connect and login steps and null-on-failure contract as createFtpClient, but with an
     * n_2 whose constructor flag is the inverse of account.securityMode (securityMode true passes
     * false), and with v set to a zero Duration. The caller owns the client and must disconnect
     * it.
     */
    public static n_2 createFtpClientAlt(RemoteAccount account) {
        n_2 listener;
        if (account.securityMode) {
            listener = new n_2(false);
        } else {
            listener = new n_2(true);
        }
        listener.a = 600000;
        listener.h = 3000;
        listener.v = Duration.ofMillis(0L);
        try {
            if (account.ftpEncoding.isEmpty()) {
                account.ftpEncoding = "UTF-8";
            }
            if (account.ftpEncoding.startsWith("自动")) {
                listener.G = true;
            } else {
                listener.o = account.ftpEncoding;
            }
            listener.c(account.ip, account.port);
            if (d7.a_2.a(account.user)) {
                listener.t("Anonymous", "");
            } else {
                listener.t(account.user, account.password);
            }
            listener.x();
            if (FTPReply.isPositiveCompletion(listener.k)) {
                if (account.passiveMode) {
                    listener.u = 2;
                    listener.x = null;
                    listener.w = -1;
                } else {
                    listener.u = 0;
                    listener.x = null;
                    listener.w = -1;
                }
                return listener;
            }
            disconnectFtpQuietlyAlt(listener);
            return null;
        } catch (Exception e) {
            disconnectFtpQuietlyAlt(listener);
            return null;
        }
    }

    /**
     * Replaces account.session. An existing client first gets j(1) and p() with errors ignored,
     * and the field is cleared before reconnecting, so any failure leaves account.session null.
     * Returns "" on success with the new client stored, "连接失败" on a non-2xx reply, or the
     * exception's message from StringUtils.appendMessage, falling back to "连接失败" when that message
     * is empty.
     */
    public static String connectFtp(RemoteAccount account) {
        if (account.session != null) {
            try {
                account.session.j(1);
                account.session.p();
            } catch (Exception e) {
            }
            account.session = null;
        }
        f_2 session = new f_2();
        session.a = 30000;
        session.h = 3000;
        String errorMsg = "";
        try {
            if (account.ftpEncoding.isEmpty()) {
                account.ftpEncoding = "UTF-8";
            }
            if (account.ftpEncoding.startsWith("自动")) {
                session.G = true;
            } else {
                session.o = account.ftpEncoding;
            }
            session.c(account.ip, account.port);
            if (d7.a_2.a(account.user)) {
                session.t("Anonymous", "");
            } else {
                session.t(account.user, account.password);
            }
            session.x();
            if (!FTPReply.isPositiveCompletion(session.k)) {
                disconnectFtpQuietly(session);
                return "连接失败";
            }
            if (account.passiveMode) {
                session.u = 2;
                session.x = null;
                session.w = -1;
            } else {
                session.u = 0;
                session.x = null;
                session.w = -1;
            }
            account.session = session;
            return errorMsg;
        } catch (Exception e2) {
            e2.printStackTrace();
            System.out.println(">>>>>FTP服务器连接登录失败，请检查连接参数是否正确，或者网络是否通畅*********");
            disconnectFtpQuietly(session);
            errorMsg = StringUtils.appendMessage(e2, new StringBuilder(""));
            if (errorMsg.isEmpty()) {
                errorMsg = "连接失败";
            }
            return errorMsg;
        }
    }

    /**
     * Same replace-and-reconnect flow as connectFtp on account.callback, building the n_2 from
     * account.securityMode the way createFtpClientAlt does.
     */
    public static String connectFtpAlt(RemoteAccount account) {
        if (account.callback != null) {
            try {
                account.callback.j(1);
                account.callback.p();
            } catch (Exception e) {
            }
            account.callback = null;
        }
        n_2 listener;
        if (account.securityMode) {
            listener = new n_2(false);
        } else {
            listener = new n_2(true);
        }
        listener.a = 30000;
        listener.h = 3000;
        String errorMsg = "";
        try {
            if (account.ftpEncoding.isEmpty()) {
                account.ftpEncoding = "UTF-8";
            }
            if (account.ftpEncoding.startsWith("自动")) {
                listener.G = true;
            } else {
                listener.o = account.ftpEncoding;
            }
            listener.c(account.ip, account.port);
            if (d7.a_2.a(account.user)) {
                listener.t("Anonymous", "");
            } else {
                listener.t(account.user, account.password);
            }
            listener.x();
            if (!FTPReply.isPositiveCompletion(listener.k)) {
                disconnectFtpQuietlyAlt(listener);
                return "连接失败";
            }
            if (account.passiveMode) {
                listener.u = 2;
                listener.x = null;
                listener.w = -1;
            } else {
                listener.u = 0;
                listener.x = null;
                listener.w = -1;
            }
            account.callback = listener;
            return errorMsg;
        } catch (Exception e2) {
            e2.printStackTrace();
            System.out.println(">>>>>FTP服务器连接登录失败，请检查连接参数是否正确，或者网络是否通畅*********");
            disconnectFtpQuietlyAlt(listener);
            errorMsg = StringUtils.appendMessage(e2, new StringBuilder(""));
            if (errorMsg.isEmpty()) {
                errorMsg = "连接失败";
            }
            return errorMsg;
        }
    }

    /**
     * A null actual gives false and the same reference gives true. The first loop covers the
     * shorter length with no early exit, so a mismatch is not revealed by stopping sooner. Any
     * length difference makes actual.length ^ expected.length nonzero: {1, 2} against {1, 2, 3} is
     * false.
     */
    public static boolean constantTimeEquals(byte[] actual, byte[] expected) {
        if (actual == null) {
            return false;
        }
        if (actual == expected) {
            return true;
        }
        int shorterLength = actual.length < expected.length ? actual.length : expected.length;
        int diff = actual.length ^ expected.length;
        for (int i = 0; i != shorterLength; i++) {
            diff |= actual[i] ^ expected[i];
        }
        for (int i2 = shorterLength; i2 < expected.length; i2++) {
            diff |= expected[i2] ^ (~expected[i2]);
        }
        return diff == 0;
    }

    /**
     * 4 and any unknown value, such as -1 or 7, fall to CENTER, so an out-of-range value never
     * throws.
     */
    public static ImageView.ScaleType getScaleType(int scaleTypeValue) {
        switch (scaleTypeValue) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 4:
            default:
                return ImageView.ScaleType.CENTER;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
        }
    }

    /**
     * Copies sourcePath to destPath on the same server through two fresh f_2 clients, one opened
     * with w on the source and one with y on the target, so every byte passes through the device.
     * Returns "" when done, "主动停止任务" on cancel, "复制失败" on any Exception, or a connection or stream
     * message. Chunks update worker.progress as in downloadFtpFile, and both clients get g() and
     * disconnectFtpQuietly before returning.
     */
    public static String copyFtpFileContents(DownloadTask worker, String sourcePath, String destPath) {
        h7.c inputStream = null;
        h7.d_2 outputStream = null;
        f_2 ftpClient = null;
        f_2 sourceClient = null;

        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        String result;

        try {
            sourceClient = createFtpClient((RemoteAccount) worker.connection);
            ftpClient = createFtpClient((RemoteAccount) worker.connection);
            // Both clients are created before the check, so when only one fails the other is still
            // open and is closed by the shared cleanup below.
            if (ftpClient == null || sourceClient == null) {
                result = "新建FTP连接失败";
            } else {
                inputStream = sourceClient.w(sourcePath);
                if (inputStream != null) {
                    outputStream = ftpClient.y(destPath);
                    if (outputStream != null) {
                        bufferedInputStream = new BufferedInputStream(inputStream);
                        bufferedOutputStream = new BufferedOutputStream(outputStream);

                        byte[] copyBuffer = new byte[524288];
                        while (true) {
                            int bytesRead = bufferedInputStream.read(copyBuffer);
                            if (bytesRead == -1) {
                                result = "";
                                break;
                            }
                            bufferedOutputStream.write(copyBuffer, 0, bytesRead);
                            bufferedOutputStream.flush();
                            ((AtomicLong) worker.progress).getAndAdd(bytesRead);
                            if (worker.cancelled) {
                                result = "主动停止任务";
                                break;
                            }
                        }
                    } else {
                        result = "打开outputStream失败";
                    }
                } else {
                    result = "打开inputStream失败";
                }
            }
        } catch (Exception e) {
            result = "复制失败";
        } catch (Throwable th) {
            android.support.v4.media.session.a_2.j(bufferedInputStream);
            android.support.v4.media.session.a_2.j(bufferedOutputStream);
            android.support.v4.media.session.a_2.j(outputStream);
            android.support.v4.media.session.a_2.j(inputStream);
            try {
                ftpClient.g();
            } catch (Exception e2) {
            }
            try {
                sourceClient.g();
            } catch (Exception e3) {
            }
            disconnectFtpQuietly(ftpClient);
            disconnectFtpQuietly(sourceClient);
            throw th;
        }
        android.support.v4.media.session.a_2.j(bufferedInputStream);
        android.support.v4.media.session.a_2.j(bufferedOutputStream);
        android.support.v4.media.session.a_2.j(outputStream);
        android.support.v4.media.session.a_2.j(inputStream);
        try {
            ftpClient.g();
        } catch (Exception e4) {
        }
        try {
            sourceClient.g();
        } catch (Exception e5) {
        }
        disconnectFtpQuietly(ftpClient);
        disconnectFtpQuietly(sourceClient);
        return result;
    }

    /**
     * Same two-client copy as copyFtpFileContents with n_2 clients from createFtpClientAlt, using
     * the same status strings, progress updates and cleanup.
     */
    public static String copyFtpFileContentsAlt(DownloadTask worker, String sourcePath, String destPath) {
        h7.c inputStream = null;
        h7.d_2 outputStream = null;
        n_2 ftpClient = null;
        n_2 sourceClient = null;

        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        String result;

        try {
            sourceClient = createFtpClientAlt((RemoteAccount) worker.connection);
            ftpClient = createFtpClientAlt((RemoteAccount) worker.connection);
            if (ftpClient == null || sourceClient == null) {
                result = "新建FTP连接失败";
            } else {
                inputStream = sourceClient.w(sourcePath);
                if (inputStream != null) {
                    outputStream = ftpClient.y(destPath);
                    if (outputStream != null) {
                        bufferedInputStream = new BufferedInputStream(inputStream);
                        bufferedOutputStream = new BufferedOutputStream(outputStream);

                        byte[] copyBuffer = new byte[524288];
                        while (true) {
                            int bytesRead = bufferedInputStream.read(copyBuffer);
                            if (bytesRead == -1) {
                                result = "";
                                break;
                            }
                            bufferedOutputStream.write(copyBuffer, 0, bytesRead);
                            bufferedOutputStream.flush();
                            ((AtomicLong) worker.progress).getAndAdd(bytesRead);
                            if (worker.cancelled) {
                                result = "主动停止任务";
                                break;
                            }
                        }
                    } else {
                        result = "打开outputStream失败";
                    }
                } else {
                    result = "打开inputStream失败";
                }
            }
        } catch (Exception e) {
            result = "复制失败";
        } catch (Throwable th) {
            android.support.v4.media.session.a_2.j(bufferedInputStream);
            android.support.v4.media.session.a_2.j(bufferedOutputStream);
            android.support.v4.media.session.a_2.j(outputStream);
            android.support.v4.media.session.a_2.j(inputStream);
            try {
                ftpClient.g();
            } catch (Exception e2) {
            }
            try {
                sourceClient.g();
            } catch (Exception e3) {
            }
            disconnectFtpQuietlyAlt(ftpClient);
            disconnectFtpQuietlyAlt(sourceClient);
            throw th;
        }
        android.support.v4.media.session.a_2.j(bufferedInputStream);
        android.support.v4.media.session.a_2.j(bufferedOutputStream);
        android.support.v4.media.session.a_2.j(outputStream);
        android.support.v4.media.session.a_2.j(inputStream);
        try {
            ftpClient.g();
        } catch (Exception e4) {
        }
        try {
            sourceClient.g();
        } catch (Exception e5) {
        }
        disconnectFtpQuietlyAlt(ftpClient);
        disconnectFtpQuietlyAlt(sourceClient);
        return result;
    }

    /**
     * Copies a local file and returns "" on success or an error text. When AppUtils.canReadWrite
     * accepts the source and the destination's parent, an existing destination is deleted first
     * and bytes are copied in 2097152-byte (2 MiB) chunks, so a failed copy leaves the old file
     * gone. Otherwise both absolute paths go to androidx.emoji2.text.w_2.o, whose result is
     * returned.
     */
    public static String copyLocalFile(File sourcePath, File destPath) {
        String errorMsg = "";
        String failureMsg = "无权限写入此(目录/文件)";
        if (AppUtils.canReadWrite(sourcePath) && AppUtils.canReadWrite(destPath.getParentFile())) {
            if (destPath.exists()) {
                destPath.delete();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(sourcePath);
                outputStream = new FileOutputStream(destPath);
                byte[] copyBuffer = new byte[2097152];
                while (true) {
                    int bytesRead = inputStream.read(copyBuffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    outputStream.write(copyBuffer, 0, bytesRead);
                }
            } catch (SecurityException e2) {
                errorMsg = "无权限写入此(目录/文件)";
            } catch (FileNotFoundException e3) {
                errorMsg = "无权限写入此(目录/文件)";
            } catch (Exception e4) {
                // "" plus getMessage() turns a null message into "null", so failureMsg ends up
                // empty only when the message was the empty string. The matches leave out the
                // first letter, so "Permission denied" and "permission denied" both keep the
                // default text.
                String message = "" + e4.getMessage();
                if (!message.contains("ermission denied")) {
                    if (message.contains("ead-only file system")) {
                        failureMsg = "失败：无权限，系统文件";
                    } else {
                        failureMsg = message;
                    }
                }
                errorMsg = failureMsg.isEmpty() ? "失败：未知错误" : failureMsg;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            androidx.emoji2.text.w_2 shell = ShellHolder.shell;
            String sourceAbsolutePath = sourcePath.getAbsolutePath();
            String destAbsolutePath = destPath.getAbsolutePath();
            shell.getClass();
            errorMsg = androidx.emoji2.text.w_2.o(sourceAbsolutePath, destAbsolutePath);
        }
        return errorMsg;
    }

    /**
     * Reads one column from the first row. defaultValue is returned when there are no rows, when
     * the value is SQL NULL, or on any exception, including a null cursor, which fails at
     * moveToFirst and is logged under "DocumentFile". The cursor is closed in finally by
     * closeCursorQuietly, which tolerates null.
     */
    public static long queryLongColumn(Context context, Uri uri, String columnName, long defaultValue) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{columnName}, null, null, null);
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
                return defaultValue;
            }
            return defaultValue;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return defaultValue;
        } finally {
            closeCursorQuietly(cursor);
        }
    }

    /**
     * snapType 1 gives a v2.d_2; 0 and every other value give a v2.i_2.
     */
    public static FtpFileUtils createStrategy(int snapType) {
        switch (snapType) {
            case 0:
                return new v2.i_2();
            case 1:
                return new v2.d_2();
            default:
                return new v2.i_2();
        }
    }

    /**
     * Same single-column lookup as queryLongColumn, returning the first row's string and null for
     * no rows, SQL NULL or any failure, with the cursor closed in finally.
     */
    public static String queryStringColumn(Context context, Uri uri, String columnName) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{columnName}, null, null, null);
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    return cursor.getString(0);
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return null;
        } finally {
            closeCursorQuietly(cursor);
        }
    }

    /**
     * Returns 0 for every child; with getSwipeOffset below, these are the defaults for instances
     * returned by createStrategy.
     */
    public int getInitialOffset(View child) {
        return 0;
    }

    public int getSwipeOffset() {
        return 0;
    }

    /**
     * Each Observer callback here is empty, so an instance subscribed as is drops every item,
     * completion and error.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void onNext(Object response) {
    }

    @Override
    public void onComplete() {
    }

    /**
     * Child state changes are ignored.
     */
    public void onChildStateChanged(int newState, View child) {
    }
}
