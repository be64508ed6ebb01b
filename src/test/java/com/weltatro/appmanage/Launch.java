package com.weltatro.appmanage;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README), not a test: launches the manifest's launcher activity under
 * Robolectric, saves a picture of the screen to target/screen.png and prints the texts on it.
 * Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        setUpDevice(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Launcher " + name + " is not built yet (see README, \"Not yet in the build\").");
            return;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Two seconds for the start's threads, longer until the app list has arrived (message 123
        // sets ConfigStore's changed).
        for (int i = 0; i < 200 && (i < 20 || !app.util.ConfigStore.config.changed); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; screen saved to " + file.getAbsolutePath());
        printTexts(root);
    }

    /** Packages, labels of the ordinary apps that the start installs (a TV's usual few). */
    static final String[][] APPS = {
            {"com.example.video", "影视"}, {"com.example.music", "音乐"}, {"com.example.browser", "浏览器"},
            {"com.example.weather", "天气"}, {"com.example.game", "游戏"}};

    /**
     * A TV as its user has it: driven by D-pad (no touch mode), storage granted (HomeActivity asks
     * for it before it reads the app list), and APPS installed.
     */
    static void setUpDevice(Context context) throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String[] app : APPS) {
            install(context, app[0], app[1], true);
        }
    }

    /**
     * Installs an app into Robolectric's package manager with an APK file under target/apks (the
     * app list keeps only apps whose APK exists), a label and, if launcher, a launcher activity.
     * Returns the APK file.
     */
    static File install(Context context, String packageName, String label, boolean launcher) throws Exception {
        File apk = new File("target/apks", packageName + ".apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(packageName.getBytes());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.enabled = true;
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(info);
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
            packages.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, filter);
        }
        return apk;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
