/*
 * Builds an app-list record from a package's ApplicationInfo and writes cached icon and banner
 * images for it. fromApplicationInfo opens the APK's resources and calls saveIcons, which writes
 * icoDir + package + ".png" and icoDir + package + "_banner.png" unless the icon file already
 * exists. It then resolves the label and passes the flags to the constructor, which also derives
 * dirName from sourceDir. Every image size comes from ConfigStore.config.icoMode, which is read
 * again on each call, and modes 0 to 4 give growing 16:9 banners and square icons. toBanner,
 * drawOnBackground and scaleBitmap are the drawing steps that saveIcons chains together.
 */
package app.filemanager;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.base.App;

import app.util.ConfigStore;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public final class AppInfo {
    public boolean hidden;
    public String dirName;
    public String label;
    /**
     * Final, so it is fixed by whichever constructor runs; the no-argument constructor sets it to
     * -1.
     */
    public final int uid;
    public long dataSize;
    public boolean hasIcon;
    public boolean system;
    public long cacheSize;
    public String sourceDir;
    public String packageName;
    public long codeSize;
    public boolean launchable;
    public boolean stopped;
    public boolean notInstalled;
    public boolean enabled;
    /**
     * The size fields start at zero in both constructors, and nothing in this class fills them in.
     */
    public long totalSize;
    public String dataDir;

    /**
     * Leaves label, packageName, sourceDir and dataDir null; only dirName is set, to the empty
     * string.
     */
    public AppInfo() {
        dirName = "";
        hidden = false;
        uid = -1;
        stopped = false;
        notInstalled = false;
        cacheSize = 0L;
        dataSize = 0L;
        codeSize = 0L;
        totalSize = 0L;
    }

    /**
     * Copies every argument and then replaces sourceDir with "" when it is null or empty; in that
     * case dirName stays "".
     */
    public AppInfo(String label, String packageName, boolean enabled, String sourceDir, String dataDir, int uid, boolean system, boolean launchable, boolean hasIcon, boolean hidden, boolean notInstalled) {
        dirName = "";
        stopped = false;
        cacheSize = 0L;
        dataSize = 0L;
        codeSize = 0L;
        totalSize = 0L;
        this.label = label;
        this.packageName = packageName;
        this.enabled = enabled;
        this.dataDir = dataDir;
        this.sourceDir = sourceDir;
        this.uid = uid;
        this.system = system;
        this.launchable = launchable;
        this.hasIcon = hasIcon;
        this.hidden = hidden;
        this.notInstalled = notInstalled;
        if (sourceDir == null || sourceDir.isEmpty()) {
            this.sourceDir = "";
        } else {
            String string;
            String substring;
            // Each branch strips a known install root; the substring offset is that root's length,
            // e.g. 10 for "/data/app/".
            if (sourceDir.startsWith("/data/app/")) {
                substring = sourceDir.substring(10);
                string = "/data/app/";
            } else if (sourceDir.startsWith("/system/app/")) {
                substring = sourceDir.substring(12);
                string = "/system/app/";
            } else if (sourceDir.startsWith("/system/priv-app/")) {
                substring = sourceDir.substring(17);
                string = "/system/priv-app/";
            } else if (sourceDir.startsWith("/system/product/app/")) {
                substring = sourceDir.substring(20);
                string = "/system/product/app/";
            } else if (sourceDir.startsWith("/product/app/")) {
                substring = sourceDir.substring(13);
                string = "/product/app/";
            } else {
                // An unrecognised root leaves an empty remainder, so the check below yields an
                // empty dirName.
                string = "";
                substring = string;
            }
            // Keeps the root plus the first path segment after it, e.g.
            // "/data/app/com.x-1/base.apk" gives "/data/app/com.x-1"; a file directly under the
            // root, such as "/system/app/Foo.apk", gives "".
            if (substring.contains("/")) {
                substring = string + substring.substring(0, substring.indexOf("/"));
            } else {
                substring = "";
            }
            dirName = substring;
        }

    }

    /**
     * Stretches the given bitmap to exactly the banner size for the current mode, ignoring its
     * aspect ratio, onto a white (-1) canvas.
     */
    public static Bitmap toBanner(Bitmap bitmap) {
        /*宽*/
        int width;
        /*高*/
        int height;
        // Modes 0 to 4 map to 160x90, 240x135, 320x180, 480x270 and 640x360; any other value falls
        // back to 240x135, the same as mode 1.
        int mode = ConfigStore.config.icoMode;
        if (mode == 0) {
            width = 160;
            height = 90;
        } else if (mode != 1) {
            if (mode == 2) {
                width = 320;
                height = 180;
            } else if (mode == 3) {
                width = 480;
                height = 270;
            } else if (mode == 4) {
                width = 640;
                height = 360;
            } else {
                width = 240;
                height = 135;
            }
        } else {
            width = 240;
            height = 135;
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawColor(-1);
        canvas.drawBitmap(scaleBitmap(bitmap, (float) width, (float) height), 0.0f, 0.0f, null);
        return createBitmap;
    }

    /**
     * Fills a banner-sized canvas with color and draws the icon as a centred square about 78% of
     * the banner height.
     */
    public static Bitmap drawOnBackground(int color, Bitmap bitmap) {
        ConfigStore config = ConfigStore.config;
        int width;
        int height;
        int mode = config.icoMode;
        if (mode == 0) {
            width = 160;
            height = 90;
        } else if (mode != 1) {
            if (mode == 2) {
                width = 320;
                height = 180;
            } else if (mode == 3) {
                width = 480;
                height = 270;
            } else if (mode == 4) {
                width = 640;
                height = 360;
            } else {
                width = 240;
                height = 135;
            }
        } else {
            width = 240;
            height = 135;
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawColor(color);
        int iconMode = config.icoMode;
        // Offsets centre the square: for mode 0 that is (160-70)/2 = 45 across and (90-70)/2 = 10
        // down. A mode outside 0 to 4 gets a 240x135 canvas with no icon drawn.
        if (iconMode == 0) {
            canvas.drawBitmap(scaleBitmap(bitmap, 70.0f, 70.0f), 45.0f, 10.0f, null);
        } else if (iconMode == 1) {
            canvas.drawBitmap(scaleBitmap(bitmap, 105.0f, 105.0f), 67.5f, 15.0f, null);
        } else if (iconMode == 2) {
            canvas.drawBitmap(scaleBitmap(bitmap, 140.0f, 140.0f), 90.0f, 20.0f, null);
        } else if (iconMode == 3) {
            canvas.drawBitmap(scaleBitmap(bitmap, 210.0f, 210.0f), 135.0f, 30.0f, null);
        } else if (iconMode == 4) {
            canvas.drawBitmap(scaleBitmap(bitmap, 280.0f, 280.0f), 180.0f, 40.0f, null);
        }
        return createBitmap;
    }

    /**
     * createResourcesForApk may return null, and every later use of it checks for that.
     */
    public static AppInfo fromApplicationInfo(ApplicationInfo applicationInfo) {
        String label;
        Resources createResourcesForApk = AppUtils.createResourcesForApk(App.instance, applicationInfo.sourceDir);
        try {
            // A failure while rendering icons is ignored, so the record is still built even if its
            // images were not written.
            saveIcons(createResourcesForApk, applicationInfo);
        } catch (Exception e) {
        }
        // Uses the localised label resource when it can be read; otherwise it uses
        // nonLocalizedLabel, and then the package name.
        if (createResourcesForApk == null || applicationInfo.labelRes == 0) {
            CharSequence charSequence = applicationInfo.nonLocalizedLabel;
            label = charSequence != null ? charSequence.toString() : applicationInfo.packageName;
        } else {
            label = createResourcesForApk.getString(applicationInfo.labelRes);
        }
        // These Resources were created just for this call, so their AssetManager is closed once
        // the label and icons have been read.
        if (createResourcesForApk != null) {
            createResourcesForApk.flushLayoutCache();
            createResourcesForApk.getAssets().close();
        }
        // Flag bit 1 is FLAG_SYSTEM; bit 0x800000 (8388608) is FLAG_INSTALLED, so notInstalled is
        // true when that bit is clear.
        boolean isSystem = (applicationInfo.flags & 1) != 0;
        boolean launchable = App.instance.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName) != null;
        boolean notInstalled = (applicationInfo.flags & 8388608) == 0;
        // getPackageInfo throws when the package cannot be seen this way, and that path builds the
        // record with hidden set to true. In both paths the hasIcon argument is true when the
        // manifest declares no icon (icon == 0).
        try {
            App.instance.getPackageManager().getPackageInfo(applicationInfo.packageName, 0);
        } catch (Exception e) {
            Log.e("此应用已被隐藏", label + "    " + applicationInfo.packageName);
            return new AppInfo(label, applicationInfo.packageName, applicationInfo.enabled, applicationInfo.sourceDir, applicationInfo.dataDir, applicationInfo.uid, isSystem, launchable, applicationInfo.icon == 0, true, notInstalled);
        }
        return new AppInfo(label, applicationInfo.packageName, applicationInfo.enabled, applicationInfo.sourceDir, applicationInfo.dataDir, applicationInfo.uid, isSystem, launchable, applicationInfo.icon == 0, false, notInstalled);
    }

    /**
     * Writes PNG, for which the quality value 100 has no effect. Any I/O error is swallowed, so
     * callers cannot tell whether the file was written.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
        }

    }

    /**
     * Both images are skipped when the square icon file already exists, so a stale banner is not
     * regenerated on its own.
     */
    public static void saveIcons(Resources resources, ApplicationInfo applicationInfo) {
        float size;
        ConfigStore config = ConfigStore.config;
        File file = new File(config.icoDir + applicationInfo.packageName + ".png");
        if (file.exists()) {
            return;
        }
        // With APK resources it uses the declared icon, or the bundled tp_cj drawable when none is
        // declared; without them it asks PackageManager.loadIcon.
        Drawable drawable = resources != null ? applicationInfo.icon == 0 ? App.instance.getResources().getDrawable(R.drawable.tp_cj) : resources.getDrawable(applicationInfo.icon) : applicationInfo.loadIcon(App.instance.getPackageManager());
        Bitmap bitmap = AppUtils.drawableToBitmap(drawable);
        // Icon edge per mode: 0 gives 80, 1 gives 120, 2 gives 160, 3 gives 240, 4 gives 320, and
        // any other value gives 80.
        int mode = config.icoMode;
        if (mode == 0) {
            size = 80.0f;
        } else if (mode != 1) {
            if (mode == 2) {
                size = 160.0f;
            } else if (mode == 3) {
                size = 240.0f;
            } else if (mode == 4) {
                size = 320.0f;
            } else {
                size = 80.0f;
            }
        } else {
            size = 120.0f;
        }
        // Crop the icon to a centered square
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x;
        int cropHeight;
        int y;
        // Takes a square with the shorter edge as its side, e.g. 200x100 gives x = 50, y = 0 and
        // side 100; 100x300 gives x = 0, y = 100 and side 100. After this block, height holds the
        // square's width argument.
        if (width > height) {
            x = (width - height) / 2;
            cropHeight = height;
            y = 0;
        } else {
            if (height > width) {
                y = (height - width) / 2;
                cropHeight = width;
                height = cropHeight;
            } else {
                cropHeight = height;
                y = 0;
                height = width;
            }
            x = 0;
        }
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, x, y, height, cropHeight);
        Bitmap scaleBitmap = scaleBitmap(createBitmap, size, size);
        // The cropped copy is only needed as input to scaleBitmap, so it is released right away;
        // recycle errors are ignored.
        try {
            createBitmap.recycle();
        } catch (Exception e) {
        }
        saveBitmap(scaleBitmap, file);
        ConfigStore bannerConfig = ConfigStore.config;
        File bannerFile = new File(bannerConfig.icoDir + applicationInfo.packageName + "_banner.png");
        // A declared banner is only used on API 20 and later; otherwise drawable is cleared and
        // the banner is built from the icon.
        if (Build.VERSION.SDK_INT >= 20 && applicationInfo.banner != 0) {
            if (resources == null) {
                drawable = applicationInfo.loadBanner(App.instance.getPackageManager());
            } else if (applicationInfo.banner != 0) {
                drawable = resources.getDrawable(applicationInfo.banner);
            } else {
                if (applicationInfo.icon == 0) {
                    saveBitmap(AppUtils.drawableToBitmap(App.instance.getResources().getDrawable(R.drawable.tp_cj_banner)), bannerFile);
                    return;
                }
                drawable = null;
            }
        } else {
            drawable = null;
        }
        // A drawable counts as a real banner when its height/width is below 0.66, e.g. 320x180
        // gives 0.5625. It is then drawn stretched over a white canvas of the mode's banner size.
        if (drawable != null && ((float) drawable.getIntrinsicHeight()) / ((float) drawable.getIntrinsicWidth()) < 0.66d) {
            int bannerMode = bannerConfig.icoMode;
            int bannerWidth;
            int bannerHeight;
            if (bannerMode == 0) {
                bannerWidth = 160;
                bannerHeight = 90;
            } else if (bannerMode != 1) {
                if (bannerMode == 2) {
                    bannerWidth = 320;
                    bannerHeight = 180;
                } else if (bannerMode == 3) {
                    bannerWidth = 480;
                    bannerHeight = 270;
                } else if (bannerMode == 4) {
                    bannerWidth = 640;
                    bannerHeight = 360;
                } else {
                    bannerWidth = 240;
                    bannerHeight = 135;
                }
            } else {
                bannerWidth = 240;
                bannerHeight = 135;
            }
            Bitmap createBitmap2 = Bitmap.createBitmap(bannerWidth, bannerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap2);
            canvas.drawColor(-1);
            drawable.setBounds(0, 0, bannerWidth, bannerHeight);
            drawable.draw(canvas);
            saveBitmap(createBitmap2, bannerFile);
        } else if (bitmap.getWidth() <= bitmap.getHeight() || ((float) bitmap.getHeight()) / ((float) bitmap.getWidth()) >= 0.66d) {
            Bitmap banner;
            try {
                // The sample point is one eighth across and one quarter down the scaled icon, e.g.
                // (10, 20) on an 80x80 icon. drawOnBackground already returns banner size, so
                // toBanner redraws it at that size over white.
                banner = toBanner(drawOnBackground(scaleBitmap != null ? scaleBitmap.getPixel((scaleBitmap.getWidth() / 2) / 2 / 2, scaleBitmap.getHeight() / 2 / 2) : -1, scaleBitmap));
            } catch (Exception e) {
                // If sampling or drawing throws, a plain white background is used instead.
                banner = drawOnBackground(-1, scaleBitmap);
            }
            saveBitmap(banner, bannerFile);
        } else {
            // An icon that is itself wide (ratio below 0.66) is stretched directly into the
            // banner.
            saveBitmap(toBanner(bitmap), bannerFile);
        }
    }

    /**
     * Scales each axis on its own, e.g. 192x96 to 80x80 uses factors 0.4167 and 0.8333, with
     * filtering on.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        Matrix matrix = new Matrix();
        matrix.postScale(width / ((float) bitmap.getWidth()), height / ((float) bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
