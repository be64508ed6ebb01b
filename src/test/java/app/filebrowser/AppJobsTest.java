package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatro.appmanage.ui.AppStorageActivity;
import com.weltatro.appmanage.ui.AppActivity;
import com.weltatro.appmanage.ui.HomeActivity;
import com.weltatro.appmanage.ui.StartActivity;
import com.weltatro.appmanage.ui.MoreAppActivity;
import com.ytaogj.appmanagf.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import androidx.emoji2.text.w_2;

import app.dialog2.AppActionDialog;
import app.dialog2.AppLocationDialog;
import app.dialog2.BatchOperationDialog;
import app.dialog2.PermissionListDialog;
import app.util.AppUtils;
import app.util.ToastUtil;
import app.filemanager.AppInfo;
import app.filemanager.FileItem;
import app.util.ConfigStore;

/**
 * The app jobs of the home screen, run from HomeActivity's app grid on apps installed
 * into Robolectric's package manager, with root commands going through su to stubs/bin.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class AppJobsTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an ordinary app: an APK file, a label and a launcher activity. */
    static void install(String pkg, String label, boolean system) throws Exception {
        install(pkg, label, system, true);
    }

    static String[] permissions;
    static android.content.pm.ServiceInfo[] services;

    static void install(String pkg, String label, boolean system, boolean enabled) throws Exception {
        File apk = new File(context().getCacheDir(), pkg + ".apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), ("apk of " + pkg).getBytes());
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.sourceDir = apk.getAbsolutePath();
        ai.enabled = enabled;
        ai.uid = uid(pkg);
        ai.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = ai;
        pi.requestedPermissions = permissions;
        pi.requestedPermissionsFlags = permissions == null ? null : new int[permissions.length];
        pi.services = services;
        shadowOf(context().getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static int uid(String pkg) {
        return 10000 + (pkg.hashCode() & 0xfff);
    }

    /**
     * The sizes the device reports for pkg. Robolectric's StorageStatsManager has no answer to
     * queryStatsForUid (the app's query, which then leaves an entry's sizes as they are), so the
     * entries of the app list carry them.
     */
    static void sizes(String pkg, long code, long data, long cache) {
        for (AppInfo app : ConfigStore.config.hiddenList) {
            if (pkg.equals(app.packageName)) {
                app.codeSize = code;
                app.dataSize = data;
                app.cacheSize = cache;
                app.totalSize = code + data + cache;
            }
        }
    }

    /** Switches the home screen to the page that holds a fragment of type page. */
    static <T extends Fragment> T page(AppListFragment grid, int index, Class<T> page) throws Exception {
        ((HomeActivity) grid.activity).selectPage(index);
        idle();
        for (Fragment f : ((HomeActivity) grid.activity).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError("no page " + page);
    }

    static void clickTitle(RecyclerView list, List<?> items, String title) throws Exception {
        for (int i = 0; i < items.size(); i++) {
            if (((FileItem) items.get(i)).title.equals(title)) {
                cell(list, i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(title + " not in the list");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void idle() throws Exception {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    static ActivityController<HomeActivity> running;

    @After
    public void closeApp() {
        // The event bus outlives a test; HomeActivity.onDestroy would kill the test's process.
        for (Object page : running.get().getSupportFragmentManager().getFragments()) {
            EventBus.getDefault().unregister(page);
        }
        EventBus.getDefault().unregister(running.get());
        // The LAN server (port 9898) that the start opened.
        if (running.get().backgroundTask != null) {
            running.get().backgroundTask.stop();
        }
    }

    /** Starts the app with two ordinary apps installed and returns its app grid. */
    static AppListFragment home() throws Exception {
        install("app.j7.one", "One", false);
        install("app.j7.two", "Two", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logMark = 0;
        logMark = stubLog().getBytes().length;
        // The device's packages as the tool stand-ins know them start afresh.
        stubState("packages").delete();
        running = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = running.get();
        // Message 888 prints the process's memory use, a report that Robolectric's ActivityManager lacks.
        activity.handler.removeMessages(888);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppListFragment) {
                return (AppListFragment) f;
            }
        }
        throw new AssertionError("no app grid");
    }

    static View cell(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1900, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> labels(View view, List<String> out) {
        if (view instanceof TextView && view.getId() == R.id.v_name) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                labels(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static List<String> gridLabels(AppListFragment grid) throws Exception {
        cell(grid.recyclerView, 0);
        return labels(grid.recyclerView, new ArrayList<>());
    }

    /** Clicks the app menu's row whose title is title. */
    static void clickRow(AppActionDialog dialog, String title) throws Exception {
        List<?> items = dialog.menuAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (((FileItem) items.get(i)).title.equals(title)) {
                cell(dialog.menuList, i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(title + " not in the menu");
    }

    static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    static AppActionDialog openMenu(AppListFragment grid, int position) throws Exception {
        cell(grid.recyclerView, position).performLongClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppActionDialog);
        return (AppActionDialog) dialog;
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static int logMark;

    /** A file of the Android tool stand-ins' state (stubs/bin). */
    static File stubState(String name) {
        String state = System.getenv("ANDROID_STUB_STATE");
        return new File(state != null ? state : "/tmp/android-stub", name);
    }

    /** What the Android tool stand-ins logged since the app started in this test. */
    static String stubLog() throws Exception {
        File log = stubState("log");
        byte[] all = log.exists() ? Files.readAllBytes(log.toPath()) : new byte[0];
        return new String(all, Math.min(logMark, all.length), Math.max(0, all.length - logMark));
    }

    @Test
    public void appGrid() throws Exception {
        AppListFragment grid = home();
        assertEquals(List.of("One", "Two", "其它应用"), gridLabels(grid));
        // A package installed while the app runs joins the grid before the last cell.
        install("app.j7.three", "Three", false);
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:app.j7.three")));
        idle();
        assertEquals(List.of("One", "Two", "Three", "其它应用"), gridLabels(grid));

        // A click opens the app menu until 样式 sets 点击打开; then it launches the app.
        cell(grid.recyclerView, 1).performClick();
        idle();
        AppActionDialog menu = (AppActionDialog) ShadowDialog.getLatestDialog();
        assertEquals("app.j7.two", menu.appEntry.packageName);
        clickRow(menu, "样式");
        Dialog style = ShadowDialog.getLatestDialog();
        style.findViewById(R.id.v_dj1).performClick();
        style.dismiss();
        cell(grid.recyclerView, 1).performClick();
        Intent started = shadowOf(grid.activity).getNextStartedActivity();
        assertEquals("app.j7.two", started.getComponent().getPackageName());

        cell(grid.recyclerView, 3).performClick();
        started = shadowOf(grid.activity).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void appMenu() throws Exception {
        AppListFragment grid = home();
        // A USB drive is plugged in (no SD card): 提取 writes to its Download folder.
        File usb = new File(context().getCacheDir(), "usb");
        usb.mkdirs();
        ConfigStore.config.tempList.add(0, usb.getAbsolutePath());
        AppActionDialog menu = openMenu(grid, 0);
        assertEquals("One", ((TextView) menu.findViewById(R.id.v_dialog_name)).getText().toString());
        menu.findViewById(R.id.v_copy_pack).performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("app.j7.one", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clickRow(menu, "提取");
        File apk = new File(usb, "Download/One_1.0.apk");
        assertEquals("apk of app.j7.one", new String(Files.readAllBytes(apk.toPath())));

        clickRow(menu, "禁用");
        assertEquals("设置成功", toast());
        assertTrue(stubLog().contains("pm disable app.j7.one"));

        menu = openMenu(grid, 1);
        clickRow(menu, "启动");
        assertEquals("app.j7.two", shadowOf(grid.activity).getNextStartedActivity().getComponent().getPackageName());

        // 移位: Two moves to the first cell, and the order is saved.
        menu = openMenu(grid, 1);
        clickRow(menu, "移位");
        AppLocationDialog location = (AppLocationDialog) ShadowDialog.getLatestDialog();
        location.locationAdapter.onItemClickListener.onItemClick(location.locationAdapter, null, 0);
        idle();
        assertEquals(List.of("Two", "One", "其它应用"), gridLabels(grid));
        assertTrue(new String(Files.readAllBytes(ToastUtil.writer.file.toPath())).startsWith("app.j7.two\napp.j7.one\n"));
    }

    @Test
    public void uninstallingSystemAppWithoutRootIsRefused() throws Exception {
        install("app.j7.sys", "Sys", true);
        AppListFragment grid = home();
        // The user has switched root off (不使用root) and no ADB link is up.
        w_2.noRoot = true;
        AppUtils.helper.checkRoot();
        try {
            AppActionDialog menu = openMenu(grid, gridLabels(grid).indexOf("Sys"));
            assertEquals("app.j7.sys", menu.appEntry.packageName);
            clickRow(menu, "卸载");
            assertEquals("没有权限卸载系统应用！", toast());
            assertEquals(null, shadowOf(grid.activity).getNextStartedActivity());
        } finally {
            w_2.noRoot = false;
            AppUtils.helper.checkRoot();
        }
    }

    @Test
    public void storageAnalysis() throws Exception {
        AppListFragment grid = home();
        sizes("app.j7.one", 1000, 5 << 20, 300);
        sizes("app.j7.two", 2 << 20, 10, 4096);
        ToolsFragment tools = page(grid, 4, ToolsFragment.class);
        clickTitle(tools.mainList, tools.mainAdapter.items, "存储分析");
        AppStorageActivity storage = follow(grid.activity, AppStorageActivity.class);

        storage.findViewById(R.id.v_btn_size_code).performClick();
        View row = cell(storage.listView, 0);
        assertEquals("Two", text(row, R.id.v_name));
        assertEquals("2.00 MB", text(row, R.id.v_size_code));
        assertEquals("10 B", text(row, R.id.v_size_data));
        assertEquals("4.00 KB", text(row, R.id.v_size_cache));
        assertEquals("2.00 MB", text(row, R.id.v_size));

        storage.findViewById(R.id.v_btn_size_data).performClick();
        row = cell(storage.listView, 0);
        assertEquals("One", text(row, R.id.v_name));
        assertEquals("5.00 MB", text(row, R.id.v_size_data));

        // A row opens the app's menu; 重置 clears that package's data through pm clear.
        row.performClick();
        idle();
        AppActionDialog menu = (AppActionDialog) ShadowDialog.getLatestDialog();
        assertEquals("app.j7.one", menu.appEntry.packageName);
        clickRow(menu, "重置");
        ShadowDialog.getLatestDialog().findViewById(R.id.v_btn_one).performClick();
        Thread.sleep(1500);
        idle();
        assertTrue(stubLog().contains("pm clear app.j7.one\n"));
    }

    @Test
    public void moreApps() throws Exception {
        install("app.j7.off", "Off", false, false);
        AppListFragment grid = home();
        assertEquals(List.of("One", "Two", "其它应用"), gridLabels(grid));
        cell(grid.recyclerView, 2).performClick();
        MoreAppActivity more = follow(grid.activity, MoreAppActivity.class);
        View row = cell(more.appList, 0);
        assertEquals("Off", text(row, R.id.v_name));
        assertEquals("已禁用", text(row, R.id.v_status));

        row.performClick();
        idle();
        AppActionDialog menu = (AppActionDialog) ShadowDialog.getLatestDialog();
        clickRow(menu, "解禁");
        Thread.sleep(1000);
        idle();
        assertEquals("设置成功", toast());
        assertTrue(stubLog().contains("pm enable app.j7.off\n"));

        // Without root or ADB, 解禁 is refused.
        w_2.noRoot = true;
        AppUtils.helper.checkRoot();
        try {
            row.performClick();
            idle();
            clickRow((AppActionDialog) ShadowDialog.getLatestDialog(), "解禁");
            assertEquals("需要 adb 或 root 才可以使用此功能", toast());
        } finally {
            w_2.noRoot = false;
            AppUtils.helper.checkRoot();
        }
    }

    static void bootReceiver(String pkg) {
        ComponentName receiver = new ComponentName(pkg, pkg + ".BootReceiver");
        shadowOf(context().getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(context().getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void bootStart() throws Exception {
        install("app.j7.boot", "Boot", false);
        bootReceiver("app.j7.boot");
        install("app.j7.sysboot", "SysBoot", true);
        bootReceiver("app.j7.sysboot");
        AppListFragment grid = home();
        ToolsFragment tools = page(grid, 4, ToolsFragment.class);
        clickTitle(tools.mainList, tools.mainAdapter.items, "自启动管理");
        StartActivity start = follow(grid.activity, StartActivity.class);
        View row = cell(start.recyclerView, 0);
        assertEquals("Boot", text(row, R.id.v_name));
        assertEquals("允许自启", text(row, R.id.v_state));
        assertEquals("显示系统应用", text(cell(start.recyclerView, 1), R.id.v_name));

        row.performClick();
        Thread.sleep(1000);
        idle();
        assertEquals("更改成功", toast());
        assertTrue(stubLog().contains("pm disable app.j7.boot/app.j7.boot.BootReceiver\n"));

        // The footer adds the system apps; disabling one asks first, and 算了 leaves it alone.
        cell(start.recyclerView, 1).performClick();
        idle();
        row = cell(start.recyclerView, 1);
        assertEquals("SysBoot", text(row, R.id.v_name));
        row.performClick();
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(R.id.v_text)).getText().toString().startsWith("此应用是系统应用"));
        warning.findViewById(R.id.v_btn_one).performClick();
        Thread.sleep(500);
        idle();
        assertTrue(!stubLog().contains("app.j7.sysboot/"));
    }

    @Test
    public void batchOperations() throws Exception {
        AppListFragment grid = home();
        clickRow(openMenu(grid, 0), "批量");
        AppActivity batch = follow(grid.activity, AppActivity.class);

        // Nothing selected: the batch asks for a selection first.
        clickTitle(batch.menuList, batch.menuAdapter.items, "不选");
        clickTitle(batch.menuList, batch.menuAdapter.items, "卸载");
        assertEquals("请选择你要操作的应用！", toast());

        clickTitle(batch.menuList, batch.menuAdapter.items, "全选");
        clickTitle(batch.menuList, batch.menuAdapter.items, "重置");
        BatchOperationDialog dialog = (BatchOperationDialog) ShadowDialog.getLatestDialog();
        assertEquals("批量重置应用", ((TextView) dialog.findViewById(R.id.v_title)).getText().toString());
        dialog.findViewById(R.id.v_btn_yes).performClick();
        for (int i = 0; i < 30 && !"已完成".contentEquals(dialog.noText.getText()); i++) {
            idle();
        }
        assertEquals("已完成", dialog.noText.getText().toString());
        for (int i = 0; i < 2; i++) {
            View row = cell(dialog.listView, i);
            assertEquals(i == 0 ? "One" : "Two", text(row, R.id.v_name));
            assertEquals("已重置", text(row, R.id.v_zt));
        }
    }

    @Test
    public void permissions() throws Exception {
        // The device's framework defines CAMERA as dangerous, without a description here.
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.packageName = "android";
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(context().getPackageManager()).addPermissionInfo(camera);
        permissions = new String[] {Manifest.permission.CAMERA};
        try {
            install("app.j7.cam", "Cam", false);
        } finally {
            permissions = null;
        }
        AppListFragment grid = home();
        clickRow(openMenu(grid, gridLabels(grid).indexOf("Cam")), "权限");
        PermissionListDialog dialog = (PermissionListDialog) ShadowDialog.getLatestDialog();
        View row = cell(dialog.permissionList, 0);
        assertEquals("CAMERA", text(row, R.id.v_name));
        assertEquals("使用摄像头", text(row, R.id.v_description));
        assertEquals("未授权", text(row, R.id.v_state));
        row.performClick();
        Thread.sleep(1000);
        idle();
        assertTrue(stubLog().contains("pm grant app.j7.cam android.permission.CAMERA\n"));

        // The appops tab: cmd appops get, then a toggle sets the op.
        dialog.findViewById(R.id.v_lay2).performClick();
        Thread.sleep(1000);
        idle();
        row = cell(dialog.permissionList, 0);
        assertEquals(Manifest.permission.CAMERA, text(row, R.id.v_class));
        row.performClick();
        Thread.sleep(1000);
        idle();
        assertTrue(stubLog().contains("cmd appops set app.j7.cam CAMERA "));
    }
    /** Tells the package tool stand-ins a fact about the device (a line of their packages file). */
    static void device(String fact) throws Exception {
        File file = stubState("packages");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), (fact + "\n").getBytes(), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    static void waitForShell() throws Exception {
        Thread.sleep(1500);
        idle();
    }

    @Test
    public void uninstallThroughRoot() throws Exception {
        AppListFragment grid = home();
        clickRow(openMenu(grid, 0), "卸载");
        waitForShell();
        assertEquals("卸载成功！", toast());
        assertTrue(stubLog().contains("pm uninstall app.j7.one\n"));
        // The device drops the package and says so: the grid follows.
        new File(context().getCacheDir(), "app.j7.one.apk").delete();
        shadowOf(context().getPackageManager()).removePackage("app.j7.one");
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:app.j7.one")));
        idle();
        assertEquals(List.of("Two", "其它应用"), gridLabels(grid));

        // pm fails on Two: the menu offers 强删, which deletes the APK as root.
        device("app.j7.two.installed=false");
        clickRow(openMenu(grid, 0), "卸载");
        waitForShell();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.v_text)).getText().toString().startsWith("卸载失败"));
        offer.findViewById(R.id.v_btn_one).performClick();
        waitForShell();
        assertEquals("已强制删除，重启设备后生效", toast());
        assertTrue(!new File(context().getCacheDir(), "app.j7.two.apk").exists());
    }

    @Test
    public void hideAndUnhide() throws Exception {
        AppListFragment grid = home();
        clickRow(openMenu(grid, 0), "隐藏");
        ShadowDialog.getLatestDialog().findViewById(R.id.v_btn_two).performClick();
        waitForShell();
        assertEquals("设置成功", toast());
        assertTrue(stubLog().contains("pm hide app.j7.one\n"));
        // The device hides the package and reports it removed: it leaves the grid for 其它应用.
        context().getPackageManager().setApplicationHiddenSettingAsUser("app.j7.one", true, android.os.Process.myUserHandle());
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:app.j7.one")));
        idle();
        assertEquals(List.of("Two", "其它应用"), gridLabels(grid));
        cell(grid.recyclerView, 1).performClick();
        MoreAppActivity more = follow(grid.activity, MoreAppActivity.class);
        View row = cell(more.appList, 0);
        assertEquals("One", text(row, R.id.v_name));
        assertEquals("已隐藏", text(row, R.id.v_status));
        row.performClick();
        idle();
        clickRow((AppActionDialog) ShadowDialog.getLatestDialog(), "取消隐藏");
        waitForShell();
        assertEquals("设置成功", toast());
        assertTrue(stubLog().contains("pm unhide app.j7.one\n"));
    }
    /** Marks pkg uninstalled for this user (pm uninstall --user 0 on a system app): the APK stays. */
    static void uninstalledForUser(String pkg) throws Exception {
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.flags &= ~ApplicationInfo.FLAG_INSTALLED;
        device(pkg + ".installed=false");
    }

    @Test
    public void uninstalledApps() throws Exception {
        install("app.j7.gone", "Gone", true);
        uninstalledForUser("app.j7.gone");
        install("app.j7.junk", "Junk", true);
        uninstalledForUser("app.j7.junk");
        AppListFragment grid = home();
        assertEquals(List.of("One", "Two", "其它应用"), gridLabels(grid));
        cell(grid.recyclerView, 2).performClick();
        MoreAppActivity more = follow(grid.activity, MoreAppActivity.class);
        View row = cell(more.appList, 0);
        assertEquals("Gone", text(row, R.id.v_name));
        assertEquals("未安装", text(row, R.id.v_status));

        // 恢复安装 installs it again; the device reports it added and the grid takes it back.
        row.performClick();
        idle();
        clickRow((AppActionDialog) ShadowDialog.getLatestDialog(), "恢复安装");
        waitForShell();
        assertEquals("应用已恢复安装", toast());
        assertTrue(stubLog().contains("pm install-existing app.j7.gone\n"));
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo("app.j7.gone").applicationInfo.flags |= ApplicationInfo.FLAG_INSTALLED;
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:app.j7.gone")));
        idle();
        assertEquals(List.of("One", "Two", "Gone", "其它应用"), gridLabels(grid));

        // 强制删除 deletes the other one's APK as root, after a warning.
        row = cell(more.appList, 0);
        assertEquals("Junk", text(row, R.id.v_name));
        row.performClick();
        idle();
        clickRow((AppActionDialog) ShadowDialog.getLatestDialog(), "强制删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.v_btn_two).performClick();
        waitForShell();
        assertEquals("已强制删除，重启设备后生效", toast());
        assertTrue(!new File(context().getCacheDir(), "app.j7.junk.apk").exists());
    }
    /** Runs one batch job from AppActivity's menu on the selected apps; returns each row's status. */
    static List<String> batch(AppActivity batch, String job) throws Exception {
        clickTitle(batch.menuList, batch.menuAdapter.items, job);
        BatchOperationDialog dialog = (BatchOperationDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.v_btn_yes).performClick();
        for (int i = 0; i < 30 && !"已完成".contentEquals(dialog.noText.getText()); i++) {
            idle();
        }
        List<String> states = new ArrayList<>();
        for (int i = 0; i < dialog.apps.size(); i++) {
            View row = cell(dialog.listView, i);
            states.add(text(row, R.id.v_name) + " " + text(row, R.id.v_zt));
        }
        dialog.findViewById(R.id.v_btn_no).performClick();
        idle();
        return states;
    }

    @Test
    public void batchExtractCacheUninstall() throws Exception {
        AppListFragment grid = home();
        File usb = new File(context().getCacheDir(), "usb");
        usb.mkdirs();
        ConfigStore.config.tempList.add(0, usb.getAbsolutePath());
        clickRow(openMenu(grid, 0), "批量");
        AppActivity batch = follow(grid.activity, AppActivity.class);
        clickTitle(batch.menuList, batch.menuAdapter.items, "全选");

        assertEquals(List.of("One 已提取", "Two 已提取"), batch(batch, "提取"));
        assertEquals("apk of app.j7.two", new String(Files.readAllBytes(new File(usb, "Download/Two_1.0.apk").toPath())));
        assertEquals(List.of("One 已清理", "Two 已清理"), batch(batch, "缓存"));
        // pm refuses Two: its row says so, One is uninstalled.
        device("app.j7.two.installed=false");
        assertEquals(List.of("One 已卸载", "Two 卸载失败"), batch(batch, "卸载"));
        assertTrue(stubLog().contains("pm uninstall app.j7.one\n"));
    }
    @Test
    public void severalLauncherActivitiesAskWhichToStart() throws Exception {
        install("app.j7.multi", "Multi", false);
        // Two TV entry points and no phone launcher: the app sits in 其它应用.
        shadowOf(context().getPackageManager()).clearIntentFilterForActivity(new ComponentName("app.j7.multi", "app.j7.multi.Main"));
        for (String name : new String[] {"app.j7.multi.Tv", "app.j7.multi.Kids"}) {
            android.content.pm.ActivityInfo activity = new android.content.pm.ActivityInfo();
            activity.packageName = "app.j7.multi";
            activity.name = name;
            activity.exported = true;
            activity.nonLocalizedLabel = name.substring(13);
            activity.applicationInfo = context().getPackageManager().getApplicationInfo("app.j7.multi", 0);
            shadowOf(context().getPackageManager()).addOrUpdateActivity(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(new ComponentName("app.j7.multi", name), filter);
        }
        AppListFragment grid = home();
        cell(grid.recyclerView, 2).performClick();
        MoreAppActivity more = follow(grid.activity, MoreAppActivity.class);
        View row = cell(more.appList, 0);
        assertEquals("Multi", text(row, R.id.v_name));
        row.performClick();
        idle();
        clickRow((AppActionDialog) ShadowDialog.getLatestDialog(), "启动");
        app.dialog2.AppStartDialog chooser = (app.dialog2.AppStartDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.items.size());
        View kids = cell(chooser.grid, 0);
        if (!text(kids, R.id.v_name).equals("Kids")) {
            kids = cell(chooser.grid, 1);
        }
        assertEquals("Kids", text(kids, R.id.v_name));
        kids.performClick();
        idle();
        assertEquals("app.j7.multi.Kids", shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void withoutRootDetailsAndUninstallOpenTheSystemScreens() throws Exception {
        AppListFragment grid = home();
        w_2.noRoot = true;
        AppUtils.helper.checkRoot();
        try {
            clickRow(openMenu(grid, 0), "详情");
            Intent details = shadowOf(grid.activity).getNextStartedActivity();
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals("package:app.j7.one", details.getDataString());
            clickRow(openMenu(grid, 1), "卸载");
            Intent uninstall = shadowOf(grid.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
            assertEquals("package:app.j7.two", uninstall.getDataString());
        } finally {
            w_2.noRoot = false;
            AppUtils.helper.checkRoot();
        }
    }

    @Test
    public void storageRowClearsCacheThenOpensStoragePage() throws Exception {
        AppListFragment grid = home();
        ToolsFragment tools = page(grid, 4, ToolsFragment.class);
        clickTitle(tools.mainList, tools.mainAdapter.items, "存储分析");
        AppStorageActivity storage = follow(grid.activity, AppStorageActivity.class);
        View row = cell(storage.listView, 0);
        String label = text(row, R.id.v_name);
        row.performClick();
        idle();
        AppActionDialog menu = (AppActionDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, menu.appEntry.label);
        clickRow(menu, "缓存");
        waitForShell();
        assertEquals("缓存清理完成", toast());
        Intent page = shadowOf(storage).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:" + menu.appEntry.packageName, page.getDataString());
    }
    @Test
    public void notificationListenerToggle() throws Exception {
        android.content.pm.ServiceInfo listener = new android.content.pm.ServiceInfo();
        listener.packageName = "app.j7.note";
        listener.name = "app.j7.note.Listener";
        listener.permission = Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE;
        services = new android.content.pm.ServiceInfo[] {listener};
        try {
            install("app.j7.note", "Note", false);
        } finally {
            services = null;
        }
        AppListFragment grid = home();
        clickRow(openMenu(grid, gridLabels(grid).indexOf("Note")), "权限");
        PermissionListDialog dialog = (PermissionListDialog) ShadowDialog.getLatestDialog();
        View row = cell(dialog.permissionList, 0);
        assertEquals("监控通知栏 (通知使用权)", text(row, R.id.v_name));
        assertEquals("未授权", text(row, R.id.v_state));
        row.performClick();
        Thread.sleep(1000);
        idle();
        assertTrue(stubLog().contains("cmd notification allow_listener app.j7.note/app.j7.note.Listener\n"));
        assertEquals("app.j7.note/app.j7.note.Listener", android.provider.Settings.Secure.getString(context().getContentResolver(), "enabled_notification_listeners"));
        row = cell(dialog.permissionList, 0);
        assertEquals("已允许", text(row, R.id.v_state));
        // A second click takes the listener back out of the setting.
        row.performClick();
        Thread.sleep(1000);
        idle();
        assertTrue(stubLog().contains("cmd notification disallow_listener app.j7.note/app.j7.note.Listener\n"));
        assertEquals("", android.provider.Settings.Secure.getString(context().getContentResolver(), "enabled_notification_listeners"));
    }
    /** The device switches pkg on or off (what pm disable/enable does there) and says it changed. */
    static void changed(String pkg, boolean enabled) throws Exception {
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.enabled = enabled;
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + pkg)));
        idle();
    }

    @Test
    public void gridFollowsPackageChanged() throws Exception {
        install("app.j7.tv", "Tv", false);
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo("app.j7.tv").applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        AppListFragment grid = home();
        assertTrue(gridLabels(grid).contains("Tv"));
        changed("app.j7.tv", false);
        assertEquals(List.of("One", "Two", "其它应用"), gridLabels(grid));
        assertEquals("Tv", ConfigStore.config.cacheList.get(0).label);
        // Back on, it returns to the grid before the last cell.
        changed("app.j7.tv", true);
        assertEquals(List.of("One", "Two", "Tv", "其它应用"), gridLabels(grid));
    }
}
