package app.filemanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.weltatro.appmanage.base.App;

import java.io.File;
import java.io.FileOutputStream;

import androidx.fragment.app.w_2;

import app.archive.extract.MessageHandler;

/**
 * Background job of an APK row: reads the icon out of the APK file, keeps it as a PNG in the cache
 * folder (reused while the file is unchanged) and sends the PNG path to the tracker's
 * ThumbnailLoader through MessageHandler kind 16: what 2 with the path, or what 1 when the APK
 * has no readable icon.
 */
public final class ApkIconTask implements Runnable {

    public final w_2 tracker;

    public final File apk;

    public ApkIconTask(w_2 tracker, File apk) {
        this.tracker = tracker;
        this.apk = apk;
    }

    @Override
    public void run() {
        MessageHandler handler = new MessageHandler(tracker, Looper.getMainLooper(), 16);
        String path = apk.getPath();
        File png = new File(App.instance.getCacheDir(), "apk_ico/" + Integer.toHexString(path.hashCode()) + "_" + apk.length() + "_" + apk.lastModified() + ".png");
        try {
            if (!png.exists()) {
                PackageManager pm = App.instance.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                if (info == null || info.applicationInfo == null) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                // The resources are read from the archive itself, not from an installed copy.
                ApplicationInfo appInfo = info.applicationInfo;
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                Drawable icon = appInfo.loadIcon(pm);
                int width = Math.max(1, icon.getIntrinsicWidth());
                int height = Math.max(1, icon.getIntrinsicHeight());
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, width, height);
                icon.draw(canvas);
                png.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(png);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                writeInfo(apk, info, appInfo.loadLabel(pm).toString(), bitmap);
            }
            handler.obtainMessage(2, png.getPath()).sendToTarget();
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * The details the file menu shows for an APK (FileManagerFragment.showFileMenu): the icon and
     * a JSON of 名称, 包名, 代号 (version name), 版本 (version code) and minsdk, kept in
     * cacheDir/apkico/ under the parent folder's name followed by the file name
     * ("Downloada.apk.png", "Downloada.apk_info.json"). 架构 is left out: the menu reads it from
     * the APK's lib/ folders and adds it.
     */
    static void writeInfo(File apk, PackageInfo info, String label, Bitmap icon) throws Exception {
        File parent = apk.getParentFile();
        String key = (parent == null ? "" : parent.getName()) + apk.getName();
        File dir = new File(App.instance.getCacheDir(), "apkico");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, key + ".png"))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("名称", label);
        json.addProperty("包名", info.packageName);
        json.addProperty("代号", info.versionName == null ? "" : info.versionName);
        json.addProperty("版本", info.versionCode);
        json.addProperty("minsdk", info.applicationInfo.minSdkVersion);
        try (FileOutputStream out = new FileOutputStream(new File(dir, key + "_info.json"))) {
            out.write(json.toString().getBytes("UTF-8"));
        }
    }
}
