/*
 * Static Android helpers for an app manager. They launch other apps with fallbacks, style the
 * status bar, play small view animations, format sizes and dates, classify files by extension,
 * open system settings pages, install APKs and read storage stats. `refreshAppList` rebuilds the
 * caller's app lists from the package manager. It also writes into shared state:
 * `helper.statsItems`, `ConfigStore.config.historyList` and the file held by `ToastUtil.writer`.
 * It must run before anything that reads those in their refreshed form. Most methods catch
 * exceptions and fall back to a toast, an empty result or doing nothing, so callers rarely see a
 * failure.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.FileProvider;

import com.hjq.toast.Toaster;
import com.ytaogj.appmanagf.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.dialog2.AppStartDialog;
import app.filemanager.AppInfo;
import app.filemanager.ResolveEntry;

/**
 * Abstract and holding only static members, so it is never instantiated and serves as a namespace.
 * The lint suppression covers the `SimpleDateFormat` instances built without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public abstract class AppUtils {

    /**
     * A disabled app is refused with a toast, and otherwise the package's launcher intent is tried
     * first. Without one, the two settings packages get a fixed activity class. Any other package
     * has its MAIN activities scanned: one candidate is started directly, several open an
     * `AppStartDialog` picker on `act`, and none ends in a toast. Any exception along the way ends
     * in a single generic toast.
     */
    public static void  launchApp(Activity act, Context context, final AppInfo packageName) {
        boolean enabled=packageName.enabled;
        String pkg=packageName.packageName;
        if (!enabled) {
            Toaster.show("此应用已被禁用无法打开");
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            Intent i = packageManager.getLaunchIntentForPackage(pkg);
            if (i != null) {
                // NEW_TASK lets a non-Activity context start the intent. SINGLE_TOP with CLEAR_TOP
                // brings an already running instance forward instead of stacking another.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }else{
                // The empty string marks "no target found" and is tested before the final launch.
                String launcherActClass = "";
                if (pkg.equals("com.android.settings")) {
                    launcherActClass = "com.android.settings.Settings";
                } else if (pkg.equals("com.android.tv.settings")) {
                    launcherActClass = "com.android.tv.settings.MainSettings";
                } else {
                    Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
                    resolveIntent.setPackage(pkg);
                    // MATCH_ALL asks the package manager not to apply its default filtering, so
                    // disabled-component and similar matches can appear in the list.
                    List<ResolveInfo> r = packageManager.queryIntentActivities(resolveIntent, PackageManager.MATCH_ALL);
                    ArrayList<ResolveEntry> rl=new ArrayList<>();
                    for (ResolveInfo ri : r) {
                        ActivityInfo activity = ri.activityInfo;
                        ApplicationInfo app = activity.applicationInfo;
                        // Non-exported activities cannot be started from another app. Names
                        // containing `$` are nested classes, which are skipped as launch targets.
                        if (!activity.exported || activity.name.contains("$")) {
                            continue;
                        }
                        // The first exported entry with a positive priority is started at once and
                        // ends the whole method, before any later entries are looked at.
                        if (ri.priority > 0) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(pkg, ri.activityInfo.name));
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            return;
                        }
                        // This tests the application's label, which is the same for every entry of
                        // the package. An app with an empty label therefore skips every remaining
                        // entry and ends with the no-main-screen toast.
                        if (app.loadLabel(packageManager).toString().isEmpty()) {
                            continue;
                        }
                        Log.e("应用", ri.activityInfo.loadLabel(packageManager).toString() + "：" + app.packageName + "/" + ri.activityInfo.name);
                        rl.add(new ResolveEntry(ri.activityInfo.loadIcon(packageManager),ri.activityInfo.loadLabel(packageManager).toString(),app.packageName,ri.activityInfo.name));
                    }
                    // Example: one surviving entry gives its class name to the launch below. Three
                    // entries show the picker and return. Zero entries leave the string empty, so
                    // the toast below fires.
                    if(rl.size()==1){
                        launcherActClass=rl.get(0).className;
                    }else if(rl.size()>1){
                        AppStartDialog asd=new AppStartDialog(act,context,rl);
                        asd.show();
                        return;
                    }
                }
                if (launcherActClass.isEmpty()) {
                    Toaster.show("此应用无主界面");
                    return;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pkg, launcherActClass));
                // Only NEW_TASK is set on this path, unlike the launcher-intent and priority
                // paths.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){
            Toaster.show("此应用无法打开");
        }
    }

    /**
     * Opens the Settings preferred-activity screen for the HOME role. It passes this package, a
     * fixed home activity class name, a label, and a MAIN/HOME filter plus a matching intent as
     * extras. The Context parameter supplies both the package name and the `startActivity` call.
     */
    public static void openDefaultHomeSettings(Context modulePkg) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.HOME");
        // `getAction(0)` and `getCategory(0)` read back the single action and category just added,
        // so the intent always matches the filter it travels with.
        Intent preferredLaunchIntent = new Intent(filter.getAction(0));
        preferredLaunchIntent.addCategory(filter.getCategory(0));

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
        intent.putExtra("preferred_app_package_name", modulePkg.getPackageName());
        intent.putExtra("preferred_app_class_name", "com.weltatro.appmanage.ui.HomeActivity");
        intent.putExtra("is_user_confirmed", true);
        intent.putExtra("preferred_app_intent", preferredLaunchIntent);
        intent.putExtra("preferred_app_intent_filter", filter);

        intent.putExtra("preferred_app_label", "默认桌面设置");
        modulePkg.startActivity(intent);
    }

    /**
     * `translationY` runs 0→10→15→10→0 pixels over `duration` ms, while `translationX` is held at
     * 0. The view therefore ends where it started. The decelerate factor 2.5 makes the early steps
     * fast and the return slow.
     */
    public static void shakeVertical(int duration,View view) {
        ObjectAnimator mAnimTrans = ObjectAnimator.ofFloat(view, "translationX", 0,0);
        ObjectAnimator mAnimTrans2 = ObjectAnimator.ofFloat(view, "translationY", 0,10,15,10, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator(2.5f));
        set.playTogether(mAnimTrans, mAnimTrans2);
        set.start();
    }

    /**
     * Mirror of `shakeVertical`: `translationX` runs 0→10→15→10→0 and `translationY` stays 0, over
     * `duration` ms.
     */
    public static void shakeHorizontal(int duration,View view) {
        ObjectAnimator mAnimTrans = ObjectAnimator.ofFloat(view, "translationX", 0,10,15,10, 0);
        ObjectAnimator mAnimTrans2 = ObjectAnimator.ofFloat(view, "translationY", 0,0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator(2.5f));
        set.playTogether(mAnimTrans, mAnimTrans2);
        set.start();
    }

    /**
     * Shrinks both axes to 80% and back to full size in 100 ms, as a press feedback.
     */
    public static void bounceView(View v) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.8f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.playTogether(scaleX, scaleY);
        set.start();
    }

    /**
     * Five public names for the one `StorageHelper.instance` object. Reads and writes through any
     * of them hit the same state, such as the `statsItems` list that `refreshAppList` refills.
     */
    public static final StorageHelper helper = StorageHelper.instance;
    public static final StorageHelper storageHelper = helper;
    public static final StorageHelper storage = helper;
    public static final StorageHelper instance = helper;
    public static final StorageHelper state = helper;

    /**
     * Named alias that only forwards to `shakeHorizontal`.
     */
    public static void horizontalBorderFeedback(int duration, View view) {
        shakeHorizontal(duration, view);
    }

    /**
     * Named alias that only forwards to `shakeVertical`.
     */
    public static void verticalBorderFeedback(int duration, View view) {
        shakeVertical(duration, view);
    }

    /**
     * Applies one of the numbered bar styles to `window`. Style 0 is immersive sticky fullscreen.
     * Style 1 has a translucent status bar with a visible UI. Styles 2 and 4 have transparent bars
     * with all translucency flags cleared. Style 3 hides only the status bar. Other values change
     * no flags but still get the cutout and padding steps. When `fullScreen` is false, the window
     * must contain a view with id `v_root`, whose top padding is then set.
     */
    public static void setStatusBarStyle(Window window, Context context, int style, boolean fullScreen) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 21 every style is reduced to hiding both bars, and no padding is applied.
        if (sdkInt < Build.VERSION_CODES.LOLLIPOP){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            return;
        }
        if(style==0){
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY//黏性沉浸
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        else if(style==1){
            // This runs first so that `DRAWS_SYSTEM_BAR_BACKGROUNDS` and the transparent colours
            // are in place before the translucent status flag is added.
            setTranslucentStatus(window);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        else if(style==2 || style==4){
            setTranslucentStatus(window);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        else if(style==3){
            // Only the status bar is hidden here; the navigation bar stays visible because
            // `HIDE_NAVIGATION` is not set.
            setTranslucentStatus(window);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // From API 28 the content may extend into display-cutout areas on the short edges, so the
        // immersive styles can use the full screen.
        if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        if (!fullScreen){
            if(style==4){
                View head=window.findViewById(R.id.v_root);
                // Style 4 uses a fixed 50 px top padding rather than the system status-bar height.
                head.setPadding(0,50,0,0);
            }
            else{
                // The padding stays 0 for styles 0, 2 and 3 and for unknown values. Only style 1
                // reserves space for its translucent status bar.
                int results = 0;
                View head=window.findViewById(R.id.v_root);
                if(style==1) {
                    try {
                        // The lookup by name returns 0 when the dimension is missing, hence the `>
                        // 0` test. For example, a 24dp bar at density 3 yields 72 px of padding.
                        // Any exception leaves the padding at 0.
                        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            results = context.getResources().getDimensionPixelSize(resourceId);
                        }
                    } catch (Exception ignored) {
                    }
                }
                head.setPadding(0,results,0,0);
            }
        }
    }

    public static void setTranslucentStatus(Window window){
        // `setStatusBarColor` and `setNavigationBarColor` exist from API 21. The colours only take
        // effect while `DRAWS_SYSTEM_BAR_BACKGROUNDS` is set.
        if(Build.VERSION.SDK_INT>=21){
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Blocks clicks on `v` for `time` ms. The Handler binds to the calling thread's Looper, so
     * this must be called on a Looper thread such as the main thread. The re-enable runs there
     * even if the view has since been detached.
     */
    public static void disableClickFor(int time,View v){
            v.setClickable(false);
            new Handler().postDelayed(() -> v.setClickable(true), time);
    }

    public static void disableClick(View v){
        // Fixed 500 ms debounce.
        disableClickFor(500,v);
    }

    /**
     * Binary units: 1 KB is 1024 bytes. `SIZE_GB` (1073741824) still fits in an int.
     */
    public final static int SIZE_KB = 1024;
    public final static int SIZE_MB = 1024 * 1024;
    public final static int SIZE_GB = 1024 * 1024 * 1024;
    /**
     * Picks the largest unit not above `size` and prints two decimals. For example, 1536 gives
     * 1536/1024 = "1.50K", and 3221225472 gives "3.00G". Values under 1024, including negatives,
     * print the raw double with "b", so 512 becomes "512.0b". `DecimalFormat` follows the default
     * locale, so the decimal separator may be a comma.
     */
    public static String formatSize(double size) {
        String formatSize;
        DecimalFormat format = new DecimalFormat("0.00");

        if (size >= SIZE_GB) {
            formatSize = format.format(size / SIZE_GB) + "G";
        } else if (size >= SIZE_MB) {
            formatSize = format.format(size / SIZE_MB) + "M";
        } else if (size >= SIZE_KB) {
            formatSize = format.format(size / SIZE_KB) + "K";
        } else {
            formatSize = size + "b";
        }
        return formatSize;
    }

    /**
     * Returns the text between `stl` and `stn`, or "" when either is missing. With `srl` false it
     * takes the first `stl` and the next `stn` after it; with `srl` true it takes the last `stn`
     * and the last `stl` at or before it. Example with "a[b]c[d]" and "[" / "]": false gives "b"
     * (start 2, end 3), true gives "d" (start 6, end 7).
     */
    public static String  substringBetween(String str, String stl, String stn, boolean srl){
        int pl;
        int pn;
        if(srl){
            pn=str.lastIndexOf(stn);
            if(pn==-1){
                return "";
            }
            pl=str.lastIndexOf(stl,pn);
            if(pl==-1){
                return "";
            }
            pl+=stl.length();
            // `lastIndexOf(stl, pn)` can find an `stl` starting at `pn` itself. Example: "x|y|z"
            // with both markers "|" gives pn=3, pl=3+1=4 > 3, so the result is "" rather than a
            // reversed substring.
            if(pl>pn){
                return "";
            }
            return str.substring(pl, pn);
        }
        pl = str.indexOf(stl);
        if (pl == -1) {
            return "";
        }
        pl += stl.length();
        pn = str.indexOf(stn, pl);
        if (pn == -1) {
            return "";
        }
        return str.substring(pl, pn);
    }

    /**
     * Trims and lowercases the name, then checks whether it ends with "." plus any entry of
     * `UtilHolder.instance.imageExtensions`. Entries must therefore be lowercase and without a
     * leading dot. Example: "Photo.JPG " becomes "photo.jpg" and matches if the list holds "jpg".
     * A blank string gives false, and null throws.
     */
    public static boolean isImageFile(String pr) {
        if (pr.trim().isEmpty()) {
            return false;
        }
        pr = pr.trim().toLowerCase();
        for (String j : UtilHolder.instance.imageExtensions) {
            if (pr.endsWith("." + j)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same suffix test as `isImageFile`, against the video extension list.
     */
    public static boolean isVideoFile(String pr) {
        if (pr.trim().isEmpty()) {
            return false;
        }
        pr = pr.trim().toLowerCase();
        for (String j : UtilHolder.instance.videoExtensions) {
            if (pr.endsWith("." + j)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same suffix test as `isImageFile`, against the audio extension list.
     */
    public static boolean isAudioFile(String pr) {
        if (pr.trim().isEmpty()) {
            return false;
        }
        pr = pr.trim().toLowerCase();
        for (String j : UtilHolder.instance.audioExtensions) {
            if (pr.endsWith("." + j)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same suffix test as `isImageFile`, against the document extension list.
     */
    public static boolean isDocumentFile(String pr) {
        if (pr.trim().isEmpty()) {
            return false;
        }
        pr = pr.trim().toLowerCase();
        for (String j : UtilHolder.instance.documentExtensions) {
            if (pr.endsWith("." + j)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same suffix test as `isImageFile`, against the compressed-file extension list.
     */
    public static boolean isCompressedFile(String pr) {
        if (pr.trim().isEmpty()) {
            return false;
        }
        pr = pr.trim().toLowerCase();
        for (String j : UtilHolder.instance.compressedExtensions) {
            if (pr.endsWith("." + j)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same suffix test as `isImageFile`, against `apkExts`.
     */
    public static boolean isApkFile(String pr) {
        if (pr.trim().isEmpty()) {
            return false;
        }
        pr = pr.trim().toLowerCase();
        for (String j : UtilHolder.instance.apkExts) {
            if (pr.endsWith("." + j)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isApk(String pr) {
        return isApkFile(pr);
    }

    /**
     * The MD5 digest of text as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        try {
            // The text is encoded as UTF-8 first, so non-ASCII input hashes the same on every
            // device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending. Example: byte -1
                // prints "ff" rather than "ffffffff", and "%02x" pads 0x0a to "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens the system page of the app's storage (mode 1: the "manage storage" page, where the
     * system has one), else the app's details page.
     */
    public static void showStorage(Context context, int mode, AppInfo app) {
        // When no activity handles this action, `startActivity` throws and the catch falls through
        // to the details page. Modes other than 1 go straight there.
        if (mode == 1) {
            try {
                Intent intent = new Intent("android.intent.action.MANAGE_PACKAGE_STORAGE");
                intent.setData(Uri.parse("package:" + app.packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            } catch (Exception ignored) {
            }
        }
        showDetails(context, app);
    }

    /**
     * Opens the system app-info page for the package, or shows a toast when it cannot be started.
     * NEW_TASK lets a non-Activity context start it.
     */
    public static void showDetails(Context context, AppInfo app) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + app.packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toaster.show("无法打开应用详情");
        }
    }

    /**
     * Formats the time in the default time zone as "yyyy/MM/dd HH:mm".
     */
    public static String formatDate(long time){
        String date;
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // values below 10^10 are taken as seconds
        if(time<10000000000L){
            // Example: 1700000000 is below the threshold, so it is multiplied by 1000.
            // 1700000000000 is used as milliseconds unchanged.
            date = format.format(new Date(time * 1000L));
        }
        else{
            date = format.format(new Date(time));
        }
        return date;
    }

    /**
     * `exists` can throw a SecurityException; that case is reported as false.
     */
    public static boolean fileExists(File f) {
        try {
            return f.exists();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * True only when both read and write access are reported; any exception is false.
     */
    public static boolean canReadWrite(File f) {
        try {
            return f.canRead() && f.canWrite();
        } catch (Exception e2) {
            return false;
        }
    }

    public static long parseDateTime(String date) {
        long time = 0;
        // `indexOf == lastIndexOf` holds for zero or one colon. A value in "yyyy-MM-dd HH:mm" form
        // thus gains ":00" to match the seconds pattern, and a colon-free value gets it too.
        // `date` must not be null.
        if(date.indexOf(':')==date.lastIndexOf(':')){
            date+=":00";
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A parse failure leaves `time` at 0, so callers get 0 for any unparsable input.
            time = format.parse(date).getTime();
        } catch (Exception ignored) {
        }
        return time;
    }

    /**
     * A missing file returns silently. From API 26 the app must hold the install-unknown-apps
     * permission. Without it, that permission's settings screen for this app is opened if
     * something resolves it, and the install is requested either way. Below API 26 the install is
     * requested directly.
     */
    public static void installApkFile(Context context, String filePath) {
        File apkFile = new File(filePath);
        if (!apkFile.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean reg = context.getPackageManager().canRequestPackageInstalls();
            if (reg) {
                installApk(context, apkFile);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = intent.resolveActivity(context.getPackageManager());
                if (cn != null) {
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.show("没有权限：请允许管家安装第三方应用的权限");
                    }
                    // The install request is issued right after the settings screen starts,
                    // without waiting for the user to return from it.
                    installApk(context, apkFile);
                } else {
                    installApk(context, apkFile);
                }
            }
        } else {
            installApk(context, apkFile);
        }
    }

    /**
     * First tries the package installer activity by explicit component, with an ACTION_VIEW on the
     * file. If anything throws, including a missing component on the device, it retries with an
     * implicit ACTION_VIEW and NEW_TASK, ignoring a second failure.
     */
    public static void installApk(Context context, File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Replaces the process-wide StrictMode VM policy with one built from an empty
                // builder.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the file is shared through a content URI. The manifest must declare
                // a FileProvider with authority "<package>.fileProvider" covering the file's
                // directory, or `getUriForFile` throws and the catch path runs, where it can throw
                // again.
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, getMimeType(apkFile));
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), getMimeType(apkFile));
            }
            intent.setComponent(new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart"));
            context.startActivity(intent);  // 调起系统安装界面
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Below API 26 this returns true without checking. Otherwise it runs a real query for the
     * app's uid and discards the result. Any exception, such as the SecurityException thrown
     * without usage-stats access, means false.
     */
    public static boolean hasStatsPermission(Context context, UUID uuid, AppInfo packageItem) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        try {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            storageStatsManager.queryStatsForUid(uuid, packageItem.uid);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Fills `dataSize`, `codeSize` and `cacheSize` from the system stats for the app's uid, and
     * sets `totalSize` to their sum. Example: 10, 20 and 5 bytes give 35. On any exception the
     * fields keep their previous values.
     */
    public static void queryStorageStats(Context context, UUID uuid, AppInfo packageItem) {
        try {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageStats stats = storageStatsManager.queryStatsForUid(uuid, packageItem.uid);
            Log.e("读取占用", packageItem.uid + " " + packageItem.label + " " + stats.getAppBytes() + " " + stats.getDataBytes() + " " + stats.getCacheBytes());
            packageItem.dataSize = stats.getDataBytes();
            packageItem.codeSize = stats.getAppBytes();
            packageItem.cacheSize = stats.getCacheBytes();
            packageItem.totalSize = packageItem.dataSize + packageItem.codeSize + packageItem.cacheSize;
        } catch (Exception ignored) {
        }
    }

    public static String getMimeType(File f) {
        String type = "*/*";
        String fName = f.getName();
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex <= 0) {
            return type;
        }
        String end = fName.substring(dotIndex, fName.length()).toLowerCase(Locale.getDefault());
        HashMap<String, String> mTypes = MimeTypes.getMimeTypes();
        if (!TextUtils.isEmpty(end) && mTypes.keySet().contains(end)) {
            type = mTypes.get(end);
        }
        return type;
    }

    /**
     * Clears and refills the non-null lists. `jum` receives every converted app, `cll` launchable
     * apps, and `hjum` hidden, disabled and other non-launchable ones. This app feeds
     * `ConfigStore.config.loadSwitchFromAppInfo` instead of a list. It then refills the shared
     * stats list, reorders `hjum`, and sorts `ConfigStore.config.historyList` by the names saved
     * in the writer's file. Last, a placeholder entry is appended to that history list.
     */
    public static void refreshAppList(Context ctx, List<AppInfo> jum, List<AppInfo> cll, List<AppInfo> hjum) {
        try {
            if (jum != null) {
                jum.clear();
            }
            if (hjum != null) {
                hjum.clear();
            }
            if (cll != null) {
                cll.clear();
            }
            String packageName = ctx.getPackageName();
            PackageManager pm = ctx.getPackageManager();
            long t=System.currentTimeMillis();
            // `MATCH_UNINSTALLED_PACKAGES` also returns packages uninstalled but with data kept,
            // which is why the APK path is checked below.
            @SuppressLint("QueryPermissionsNeeded") List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
            Log.e("获取应用列表","数量："+applicationInfos.size()+"  耗时："+(System.currentTimeMillis()-t));
            for (ApplicationInfo app : applicationInfos) {
                if(app.packageName.equals("com.android.internal.display.cutout.emulation.tall")){
                    continue;
                }
                AppInfo item;
                try {
                    // Apps that fail to convert are skipped entirely and appear in no list.
                    item = AppInfo.fromApplicationInfo(app);
                } catch (Exception e) {
                    continue;
                }
                if (jum != null) {
                    jum.add(item);
                }
                String sdir= item.sourceDir;
                // An app whose APK path is empty or missing stays in `jum`, because it was added
                // just above, but joins no other list.
                if (sdir == null || sdir.isEmpty() || !new File(sdir).exists()) {
                    Log.e("apk已被删除", sdir +  "   " + app.packageName);
                    continue;
                }
                if (app.packageName.equals(packageName)) {
                    ConfigStore.config.loadSwitchFromAppInfo(item);
                } else if (item.hidden) {
                    if (hjum != null) {
                        // Inserting at index 0 puts hidden and disabled apps ahead of the other
                        // non-launchable ones, in reverse scan order.
                        hjum.add(0, item);
                    }
                } else if (!item.enabled) {
                    if (hjum != null) {
                        hjum.add(0, item);
                    }
                } else if (item.launchable) {
                    if (cll != null) {
                        cll.add(item);
                    }
                } else {
                    if (hjum != null) {
                        hjum.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // An exception aborts the scan, but the steps below still run on whatever the lists
            // hold by then.
            Log.e("出错", String.valueOf(e.getMessage()));
        }
        // This app and the first other launchable app probe the usage-stats permission.
        helper.statsItems.clear();
        if (ConfigStore.config.selfApp != null) {
            helper.statsItems.add(ConfigStore.config.selfApp);
        }
        if (cll != null && !cll.isEmpty()) {
            helper.statsItems.add(cll.get(0));
        }
        if (hjum != null) {
            // Moves each entry with an icon that is also enabled to the end. It appends before
            // removing, so index `i` still points at the same item. Example: [A,B,C] with A and C
            // qualifying becomes [A,B,C] at i=2, then [B,C,A] at i=0. Moved entries thus end up in
            // reverse of their original order, and the backward scan never revisits them.
            for (int i = hjum.size() - 1; i >= 0; i--) {
                if (hjum.get(i).hasIcon && hjum.get(i).enabled) {
                    hjum.add(hjum.get(i));
                    hjum.remove(i);
                }
            }
        }

        AppListWriter writer= ToastUtil.writer;
        // The file is created with its parent directories when absent, so the read below finds an
        // empty file rather than failing. A creation failure is only printed.
        if (!writer.file.exists()) {
            try {
                writer.file.getParentFile().mkdirs();
                writer.file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<String> list11 = new ArrayList<>();
        // Collects the non-empty lines, one package name each. A read failure keeps the lines read
        // so far.
        try (BufferedReader reeer = new BufferedReader(new FileReader(writer.file))) {
            String line;
            while ((line = reeer.readLine()) != null) {
                if (line.length() > 0) {
                    list11.add(line);
                }
            }
            reeer.close();
        } catch (Exception ignored) {
        }
        // Drops saved names with no match in the history list. Walking backwards keeps the indices
        // not yet visited stable during removal.
        for (int i2 = list11.size() - 1; i2 >= 0; i2--) {
            boolean b = false;
            ConfigStore config2 = ConfigStore.config;
            for (AppInfo juItem2 : config2.historyList) {
                if (!list11.get(i2).equals(juItem2.packageName)) {
                    continue;
                }
                b = true;
                break;
            }
            if (b) continue;
            list11.remove(i2);
        }
        // Moves each saved name's history entry to the same index as in the file. Example: file
        // [b,a] and history [a,b,c] become [b,a,c]. Entries not named in the file keep their
        // relative order after the moved ones.
        for (int i2 = 0; i2 < list11.size(); i2++) {
            for (int i3 = 0; i3 < ConfigStore.config.historyList.size(); i3++) {
                if (!ConfigStore.config.historyList.get(i3).packageName.equals(list11.get(i2))) {
                    continue;
                }
                ConfigStore config = ConfigStore.config;
                AppInfo juItem = config.historyList.get(i3);
                config.historyList.remove(i3);
                config.historyList.add(i2, juItem);
                break;
            }
        }
        ConfigStore config = ConfigStore.config;

        // The placeholder has only a label set and is appended after the sort, so it sits at the
        // end of the history list.
        AppInfo otherApps = new AppInfo();
        otherApps.label = "其它应用";
        config.historyList.add(otherApps);
    }

    public static String sdkToVersionName(int apiLevel) {
        // Alias that forwards to `sdkVersionName`.
        return sdkVersionName(apiLevel);
    }

    /**
     * Maps an API level to its Android version string. Levels 5 to 36 have explicit cases; levels
     * below 5 give "1.0" and levels above 36 give "16+". Example: 29 gives "10" and 40 gives
     * "16+".
     */
    public static String sdkVersionName(int apiLevel) {
        String ver;
        switch (apiLevel) {
            case 5:
                ver = "2.0";
                break;
            case 6:
                ver = "2.0.1";
                break;
            case 7:
                ver = "2.1";
                break;
            case 8:
                ver = "2.2";
                break;
            case 9:
                ver = "2.3";
                break;
            case 10:
                ver = "2.3.3";
                break;
            case 11:
                ver = "3.0";
                break;
            case 12:
                ver = "3.1";
                break;
            case 13:
                ver = "3.2";
                break;
            case 14:
                ver = "4.0";
                break;
            case 15:
                ver = "4.0.3";
                break;
            case 16:
                ver = "4.1";
                break;
            case 17:
                ver = "4.2";
                break;
            case 18:
                ver = "4.3";
                break;
            case 19:
                ver = "4.4";
                break;
            case 20:
                ver = "4.4w";
                break;
            case 21:
                ver = "5.0";
                break;
            case 22:
                ver = "5.1";
                break;
            case 23:
                ver = "6.0";
                break;
            case 24:
                ver = "7.0";
                break;
            case 25:
                ver = "7.1";
                break;
            case 26:
                ver = "8.0";
                break;
            case 27:
                ver = "8.1";
                break;
            case 28:
                ver = "9.0";
                break;
            case 29:
                ver = "10";
                break;
            case 30:
                ver = "11";
                break;
            case 31:
                ver = "12";
                break;
            case 32:
                ver = "12+";
                break;
            case 33:
                ver = "13";
                break;
            case 34:
                ver = "14";
                break;
            case 35:
                ver = "15";
                break;
            case 36:
                ver = "16";
                break;
            default:
                if (apiLevel < 5) {
                    ver = "1.0";
                } else if (apiLevel > 36) {
                    ver = "16+";
                } else {
                    ver = "未知";
                }
                break;
        }
        return ver;
    }

    public static void queryPackageSize(Context context, AppInfo packageItem) {
        try {
            // Calls the non-public `PackageManager.getPackageSizeInfo` by reflection. Results
            // arrive later through the `StatsObserver` callback built around `packageItem`, not on
            // return. If the method is absent or the call fails, nothing happens.
            Method m = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            m.invoke(context.getPackageManager(), packageItem.packageName, new StatsObserver(packageItem));
        } catch (Exception e) {
        }
    }

    /**
     * Encrypts the UTF-8 text with AES in ECB mode with PKCS5 padding, using key bytes taken from
     * the constant string as UTF-8. It returns upper-case hex, or an empty string on failure.
     * Padding rounds up to whole 16-byte blocks: a 5-byte input gives 16 bytes (32 hex
     * characters), and a 16-byte input gives 32 bytes (64 characters).
     */
    public static String encryptToHex(String a) {
        String enc = "";
        try {
            byte[] keyBytes = "YOUR-16-BYTE-KEY".getBytes("UTF-8");
            SecretKeySpec myKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipherName = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipherName.init(Cipher.ENCRYPT_MODE, myKey);
            byte[] dataBytes = a.getBytes("UTF-8");
            byte[] dat = cipherName.doFinal(dataBytes);
            if (dat != null) {
                final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
                char[] hexChars = new char[dat.length * 2];
                for (int j = 0; j < dat.length; j++) {
                    int v = dat[j] & 0xFF;
                    // The high nibble is written first. Example: 0xA7 gives 'A' from 0xA7 >>> 4 =
                    // 10, then '7' from 0xA7 & 0x0F = 7.
                    hexChars[j * 2] = HEX_CHARS[v >>> 4];
                    hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
                }
                enc = new String(hexChars);
            }
        } catch (Exception e) {
        }
        return enc;
    }

    /**
     * Builds a Resources object over another APK's resources. It creates an AssetManager by
     * reflection and adds the APK path through the non-public `addAssetPath`. The caller's display
     * metrics and configuration are reused, so lookups pick the same qualifiers as the caller. Any
     * failure returns null.
     */
    public static Resources createResourcesForApk(Context context, String apkPath) {
        AssetManager assetManager = null;
        try {
            assetManager = AssetManager.class.newInstance();
            AssetManager.class.getDeclaredMethod("addAssetPath", String.class).invoke(assetManager, apkPath);
        } catch (Throwable ignored) {
            assetManager = null;
        }
        if (assetManager == null) return null;
        return new Resources(assetManager, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(
                intent, PackageManager.GET_ACTIVITIES);
        return activities.size() > 0;
    }

    /**
     * Renders the drawable at its intrinsic size, which must be positive: drawables reporting -1,
     * such as plain colours, make `createBitmap` throw. The call also changes the drawable's own
     * bounds.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   //获取Drawable的宽
        int height = drawable.getIntrinsicHeight(); //获取Drawable的高
        // Non-opaque drawables get ARGB_8888 (4 bytes per pixel) to keep alpha. Opaque ones get
        // RGB_565 at 2 bytes per pixel, so a 100×100 icon takes 20000 bytes instead of 40000.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Stack activityStack;

}
