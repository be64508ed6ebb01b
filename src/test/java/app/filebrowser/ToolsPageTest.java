package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adbd.AdbDaemon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemHolder;
import app.filemanager.FileItem;
import app.util.AdbHolder;
import app.dialog2.AdbPortDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.DeviceInfoDialog;
import app.dialog2.RebootDialog;
import app.dialog2.ServiceListDialog;
import app.filemanager.InfoItem;
import app.dialog2.LoadingDialog2;
import app.dialog2.StartPasswordDialog;
import app.fileshare.FileShareServer;
import app.functional.Pair;
import app.util.ConfigStore;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.ytaogj.appmanagf.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.emoji2.text.w_2;

import app.filemanager.RunningApp;

import com.weltatro.appmanage.ui.HomeActivity;
import com.weltatro.appmanage.ui.ImmersiveActivity;
import com.weltatro.appmanage.ui.RunActivity;
import com.weltatro.appmanage.ui.ShellActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The 其它功能 page (HomeActivity's page 4) and the screens and dialogs its menu opens, driven by
 * clicks and D-pad keys as a user drives them; root is the machine's su, ADB the adbd stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ToolsPageTest {

    /** Tests stop com.android.settings through the stand-ins' shared state: start it again. */
    @After
    public void restartSettingsApp() {
        w_2.k("f=${ANDROID_STUB_STATE:-/tmp/android-stub}/packages; [ -f $f ] && sed -i '/^com.android.settings.stopped=/d' $f");
        // The bus outlives a test: the screens a test started must not take the next test's events.
        java.util.Map<Object, ?> subscribers = org.robolectric.util.ReflectionHelpers.getField(org.greenrobot.eventbus.EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new java.util.ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof HomeActivity && ((HomeActivity) subscriber).backgroundTask != null) ((HomeActivity) subscriber).backgroundTask.stop();
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * A guard: should a main-thread delivery still be queued when the last test ended (a late post
     * from a background thread), the looper's reset drops it and the bus would wait for it forever,
     * so no event from another thread would reach this test's screens.
     */
    @org.junit.Before
    public void unblockTheBus() {
        Object poster = org.robolectric.util.ReflectionHelpers.getField(org.greenrobot.eventbus.EventBus.getDefault(), "mainThreadPoster");
        synchronized (poster) {
            org.robolectric.util.ReflectionHelpers.setField(poster, "handlerActive", false);
        }
    }

    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    static HomeActivity home() throws InterruptedException {
        ConfigStore.config.changed = false;
        boolean granted = org.robolectric.RuntimeEnvironment.getApplication().checkSelfPermission(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Message 888 prints the process's memory use, a report Robolectric's ActivityManager lacks.
        home.handler.removeMessages(888);
        // With storage granted the start goes on to the app list (message 123 sets changed).
        for (int i = 0; i < 200 && (i < 10 || granted && !ConfigStore.config.changed); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        page(home, 4);
        return home;
    }

    static void layout(HomeActivity home) {
        ShadowLooper.idleMainLooper();
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
    }

    /** Moves along the home menu to the tab with D-pad presses, as the window delivers them. */
    static void page(HomeActivity home, int position) {
        View root = home.getWindow().getDecorView();
        root.getViewRootImpl().windowFocusChanged(true);
        layout(home);
        home.menuList.getLayoutManager().findViewByPosition(home.contentPager.getCurrentItem()).requestFocus();
        for (int i = 0; i < 8 && home.contentPager.getCurrentItem() != position; i++) {
            int key = position > home.contentPager.getCurrentItem() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            layout(home);
        }
        assertEquals(position, home.contentPager.getCurrentItem());
    }

    /** The storage permission granted, as the user grants it at the first start; the start then goes on. */
    static void grantStorage() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static ToolsFragment tools(HomeActivity home) {
        return (ToolsFragment) home.pagerAdapter.fragments.get(4);
    }

    /** Clicks the row titled title in list, as a click on the row's view. */
    static void click(RecyclerView list, String title) {
        List items = ((ItemHolder) list.getAdapter()).items;
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((FileItem) items.get(i)).title.equals(title)) position = i;
        }
        assertTrue(title + " not listed", position >= 0);
        clickAt(list, position);
    }

    static void clickAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.setEnabled(true);
        holder.itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 执行命令: a Linux command through su, a malformed adb command refused, an adb command through the link, with or without a trailing newline, ending in a comment, ; or exit, and with its failure code. */
    @Test
    public void shellRunsLinuxAndAdbCommands() throws Exception {
        HomeActivity home = home();
        click(tools(home).mainList, "执行命令");
        ShellActivity shell = started(home, ShellActivity.class);

        shell.cmdInput.setText("echo hi; id -u");
        click(shell.buttonList, "Linux命令");
        waitFor(() -> shell.outputText.getText().toString().endsWith("返回结果代码：0\n"), 20);
        assertEquals("hi\n0\n返回结果代码：0\n", shell.outputText.getText().toString());

        shell.cmdInput.setText("adb devices");
        click(shell.buttonList, "adb命令");
        waitFor(() -> shell.outputText.getText().toString().contains("404"), 30);
        assertEquals("输入的命令格式有错\n返回结果代码：404\n", shell.outputText.getText().toString());

        try (AdbDaemon daemon = AdbDaemon.start(0)) {
            AdbHolder.adb.port = daemon.getPort();
            boolean[] done = new boolean[1];
            AdbHolder.adb.reconnect(() -> done[0] = true);
            waitFor(() -> done[0], 30);
            shell.cmdInput.setText("adb shell echo 中文输出");
            click(shell.buttonList, "adb命令");
            waitFor(() -> shell.outputText.getText().toString().contains("返回结果代码：0"), 20);
            assertEquals("中文输出\n返回结果代码：0\n", shell.outputText.getText().toString());
            String[][] endings = {{"printf 没有换行", "没有换行\n返回结果代码：0\n"},
                    {"printf 'a\\n\\n'; printf b; false", "a\n\nb\n返回结果代码：1\n"},
                    {"echo hi # note", "hi\n返回结果代码：0\n"}, {"echo a;", "a\n返回结果代码：0\n"},
                    {"printf 'q%%r\\n'; printf 尾巴; exit 3", "q%r\n尾巴\n返回结果代码：3\n"}};
            for (String[] ending : endings) {
                click(shell.buttonList, "清空");
                shell.cmdInput.setText("adb shell " + ending[0]);
                click(shell.buttonList, "adb命令");
                waitFor(() -> shell.outputText.getText().toString().contains("返回结果代码"), 20);
                assertEquals(ending[0], ending[1], shell.outputText.getText().toString());
            }
        }
    }


    /** The last dialog of the type shown, other than not. */
    static <T extends Dialog> T shown(Class<T> type, Dialog not) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog != not) found = type.cast(dialog);
        }
        return found;
    }

    /** Enters D-pad directions (keys 19-22) into the start password dialog, then presses OK, as the window delivers a remote's keys. */
    static void enterPin(Dialog dialog, int... keys) {
        View root = dialog.getWindow().getDecorView();
        root.getViewRootImpl().windowFocusChanged(true);
        keys = java.util.Arrays.copyOf(keys, keys.length + 1);
        keys[keys.length - 1] = KeyEvent.KEYCODE_DPAD_CENTER;
        for (int key : keys) {
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * 管家设置: a non-numeric ADB port is ignored, a new port is saved and the link reconnects to it;
     * a start password is set with D-pad keys through the dialog's window (a 3-key one refused) and asked at
     * the next start, where a wrong one is refused.
     */
    @Test
    public void settingsSaveAdbPortAndStartPassword() throws Exception {
        HomeActivity home = home();
        int before = ConfigStore.config.adbPort;
        click(tools(home).mainList, "管家设置");
        AdbPortDialog dialog = (AdbPortDialog) ShadowDialog.getLatestDialog();
        dialog.portEdit.setText("55a5");
        dialog.dismiss();
        assertEquals(before, ConfigStore.config.adbPort);

        try (AdbDaemon daemon = AdbDaemon.start(0)) {
            click(tools(home).mainList, "管家设置");
            dialog = (AdbPortDialog) ShadowDialog.getLatestDialog();
            dialog.portEdit.setText("" + daemon.getPort());
            dialog.dismiss();
            assertEquals(daemon.getPort(), ConfigStore.config.adbPort);
            assertEquals(daemon.getPort(), ConfigStore.config.settings.get("mAdbPort").getAsInt());
            waitFor(AdbHolder.adb::isConnected, 30);
            assertEquals(daemon.getPort(), AdbHolder.adb.port);
        }

        try {
            click(tools(home).mainList, "管家设置");
            dialog = (AdbPortDialog) ShadowDialog.getLatestDialog();
            clickAt(dialog.findViewById(R.id.v_list_check), 1);
            StartPasswordDialog pin = (StartPasswordDialog) ShadowDialog.getLatestDialog();
            enterPin(pin, 19, 19, 21);
            assertEquals("密码需至少四位", ShadowToast.getTextOfLatestToast());
            enterPin(pin, 22);
            assertEquals("请二次输入密码确认", ((TextView) pin.findViewById(R.id.v_title)).getText().toString());
            enterPin(pin, 19, 19, 21, 22);
            assertEquals("上上左右", ConfigStore.config.startPassword);
            assertTrue(!pin.isShowing());

            grantStorage();
            HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> shown(StartPasswordDialog.class, pin) != null, 20);
            StartPasswordDialog ask = shown(StartPasswordDialog.class, pin);
            enterPin(ask, 20, 20, 20, 20);
            assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
            assertTrue(ask.isShowing());
            enterPin(ask, 19, 19, 21, 22);
            assertTrue(!ask.isShowing());
            assertTrue(!next.isFinishing());
            if (next.backgroundTask != null) next.backgroundTask.stop();
        } finally {
            ConfigStore.config.setStartPassword("");
        }
    }

    static FileShareServer peer() throws Exception {
        return peer(null);
    }

    /** Another device's LAN server: a second instance of the app's own, on host (null: every address) at 9898, the port peers use. */
    static FileShareServer peer(String host) throws Exception {
        FileShareServer peer = new FileShareServer(9898);
        org.robolectric.util.ReflectionHelpers.setField(peer, "hostname", host);
        // Other test runs on this machine may hold the port for a while: wait for it.
        for (int i = 0; ; i++) {
            try {
                peer.start();
                return peer;
            } catch (java.io.IOException busy) {
                if (i == 120) throw busy;
                Thread.sleep(1000);
            }
        }
    }

    static String post(String path, String shareUrl) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:9898" + path)
                .post(new FormBody.Builder().add("shareUrl", shareUrl).build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * The LAN server: a link posted to /url fills 网盘直下 and is submitted, a command posted to
     * /cmd runs in 执行命令, and 推送 sends the typed command to a saved peer (a second server on
     * 127.0.0.1:9898, the port peers use) whose /cmd runs it.
     */
    @Test
    public void lanServerTakesLinksAndCommandsAndPeersPush() throws Exception {
        boolean[] down = new boolean[1];
        AdbHolder.adb.port = 1;
        AdbHolder.adb.reconnect(() -> down[0] = true);
        waitFor(() -> down[0], 20);
        ConfigStore.config.itemList.add(new Pair("127.0.0.1", "客厅"));
        FileShareServer peer = peer();
        try {
            HomeActivity home = home();
            page(home, 3);
            assertEquals("OK", post("/url", "看看 http://127.0.0.1:9/s/abc"));
            DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
            waitFor(() -> page.urlInput.getText().toString().endsWith("/s/abc"), 30);
            assertEquals("看看 http://127.0.0.1:9/s/abc", page.urlInput.getText().toString());

            page(home, 4);
            click(tools(home).mainList, "执行命令");
            ShellActivity shell = started(home, ShellActivity.class);
            assertEquals("OK", post("/cmd", "0echo from phone"));
            waitFor(() -> shell.outputText.getText().toString().contains("返回结果代码"), 20);
            assertEquals("from phone\n返回结果代码：0\n", shell.outputText.getText().toString());
            assertEquals("echo from phone", shell.cmdInput.getText().toString());

            shell.cmdInput.setText("echo '1+1=2 & 100%'");
            click(shell.buttonList, "推送");
            waitFor(() -> shell.outputText.getText().toString().startsWith("1+1=2 & 100%\n"), 20);
            waitFor(() -> ("成功推送命令给：客厅").equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 30);
        } finally {
            peer.stop();
            ConfigStore.config.itemList.clear();
        }
    }

    /** Installs a launchable app into Robolectric's package manager, with an APK file the app list checks for. */
    static void install(String packageName, String label) throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        java.io.File apk = new java.io.File("target/apks", packageName + ".apk");
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), packageName.getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * 已运行应用: the memory summary from /proc/meminfo, a row per installed app that dumpsys meminfo
     * lists (PSS), a row click force-stops that app, and 刷新 reloads the rows without it.
     */
    @Test
    public void runningAppsAreListedAndStopped() throws Exception {
        w_2.k("f=${ANDROID_STUB_STATE:-/tmp/android-stub}/packages; [ -f $f ] && sed -i '/^com.android.settings.stopped=/d' $f");
        install("com.android.settings", "设置");
        install("com.google.android.tvlauncher", "桌面");
        grantStorage();
        HomeActivity home = home();
        try {
            waitFor(() -> ConfigStore.config.hiddenList.size() >= 2, 30);
            click(tools(home).mainList, "已运行应用");
            RunActivity run = started(home, RunActivity.class);
            waitFor(() -> run.appAdapter.itemCount() == 2, 30);
            assertTrue(run.memoryText.getText().toString().startsWith("系统内存："));
            assertTrue(!run.loadingIndicator.isShowing());
            RunningApp first = (RunningApp) run.appAdapter.items.get(0);
            assertEquals("桌面 60210.0", first.label + " " + first.memorySize);
            assertEquals("com.android.settings", ((RunningApp) run.appAdapter.items.get(1)).packageName);

            clickAt(run.appList, 1);
            assertEquals(1, run.appAdapter.itemCount());
            waitFor(() -> !w_2.k("dumpsys meminfo").getOutput().contains("com.android.settings"), 30);
            click(run.actionList, "刷新");
            waitFor(() -> !run.loadingIndicator.isShowing(), 20);
            assertEquals(1, run.appAdapter.itemCount());
        } finally {
            if (home.backgroundTask != null) home.backgroundTask.stop();
        }
    }

    /**
     * 内存清理: with root the page asks 普通清理 or 超级清理; 超级清理 force-stops every other
     * installed app (through su and am) and reports 清理完成.
     */
    @Test
    public void superCleanStopsTheOtherApps() throws Exception {
        w_2.k("f=${ANDROID_STUB_STATE:-/tmp/android-stub}/packages; [ -f $f ] && sed -i '/^com.android.settings.stopped=/d' $f");
        install("com.android.settings", "设置");
        HomeActivity home = home();
        click(tools(home).mainList, "内存清理");
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("超级清理", ((TextView) ask.findViewById(R.id.v_btn_two)).getText().toString());
        ask.findViewById(R.id.v_btn_two).performClick();
        ShadowLooper.idleMainLooper();
        LoadingDialog2 cleaning = shown(LoadingDialog2.class, null);
        assertEquals("清理中", cleaning.titleView.getText().toString());
        waitFor(() -> !cleaning.isShowing(), 30);
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(!w_2.k("dumpsys meminfo").getOutput().contains("com.android.settings"));
    }

    /** The status line under the menu: root granted, and ADB shown once the link is up at the next 10 s refresh. */
    @Test
    public void statusLineShowsRootAndAdb() throws Exception {
        grantStorage();
        ConfigStore.config.adbPort = 1;
        HomeActivity home = home();
        try (AdbDaemon daemon = AdbDaemon.start(0)) {
            waitFor(() -> home.adbText.getText().toString().startsWith("root"), 30);
            assertEquals("root：已授权", home.adbText.getText().toString());
            boolean[] done = new boolean[1];
            AdbHolder.adb.port = daemon.getPort();
            AdbHolder.adb.reconnect(() -> done[0] = true);
            waitFor(() -> done[0], 30);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            assertEquals("root：已授权\nadb：已连接", home.adbText.getText().toString());
        } finally {
            if (home.backgroundTask != null) home.backgroundTask.stop();
        }
    }

    /**
     * 设备信息 lists the device: model, ABI from getprop, memory from /proc/meminfo, and the public
     * IP from the lookup service (here a local stand-in reached through the app's alternative
     * route, so nothing leaves the machine); 重启/关机's 关机 runs reboot -p as root.
     */
    @Test
    public void deviceInfoAndPowerOff() throws Exception {
        com.sun.net.httpserver.HttpServer lookup = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        lookup.createContext("/json/", exchange -> {
            byte[] reply = "{\"status\":\"success\",\"query\":\"203.0.113.7\",\"country\":\"中国\",\"regionName\":\"广东\",\"city\":\"深圳\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        lookup.start();
        app.util.ProxyConfig.current.proxyUrl = okhttp3.HttpUrl.get("http://127.0.0.1:" + lookup.getAddress().getPort() + "/");
        HomeActivity home = home();
        java.util.Map<String, String> values = new java.util.HashMap<>();
        try {
            click(tools(home).mainList, "设备信息");
            DeviceInfoDialog info = (DeviceInfoDialog) ShadowDialog.getLatestDialog();
            List rows = ((ItemHolder) ((RecyclerView) info.findViewById(R.id.v_list)).getAdapter()).items;
            waitFor(() -> !((InfoItem) rows.get(rows.size() - 1)).value.equals("查询中"), 20);
            for (Object row : rows) values.put(((InfoItem) row).name, ((InfoItem) row).value);
            info.dismiss();
        } finally {
            app.util.ProxyConfig.current.proxyUrl = null;
            lookup.stop(0);
        }
        assertEquals(android.os.Build.MODEL, values.get("型号"));
        assertEquals(w_2.k("getprop ro.product.cpu.abi").getOutput().trim(), values.get("架构"));
        assertTrue(values.get("真内存"), values.get("真内存").matches("[0-9.]+G \\(已用: [0-9.]+[kMG]\\)"));
        assertEquals("203.0.113.7", values.get("外网IP"));
        assertEquals("中国 广东 深圳", values.get("IP位置"));

        String log = "${ANDROID_STUB_STATE:-/tmp/android-stub}/log";
        int before = Integer.parseInt(w_2.k("cat " + log + " 2>/dev/null | grep -c '^reboot -p$'").getOutput().trim());
        click(tools(home).mainList, "重启/关机");
        RebootDialog power = (RebootDialog) ShadowDialog.getLatestDialog();
        assertEquals("adb reboot -p", ((app.filemanager.RebootOption) power.adapter.items.get(1)).detail);
        clickAt(power.rebootList, 1);
        waitFor(() -> Integer.parseInt(w_2.k("cat " + log + " 2>/dev/null | grep -c '^reboot -p$'").getOutput().trim()) == before + 1, 20);
        assertTrue(!power.isShowing());
    }

    /** 应用沉浸: choosing 全屏模式 writes the immersive policy string to the global setting policy_control. */
    @Test
    public void immersiveModeWritesPolicy() throws Exception {
        HomeActivity home = home();
        click(tools(home).mainList, "应用沉浸");
        ImmersiveActivity immersive = started(home, ImmersiveActivity.class);
        click(immersive.modeList, "全屏模式");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertEquals("immersive.full=apps", android.provider.Settings.Global.getString(immersive.getContentResolver(), "policy_control"));
    }

    /** 无障碍服务 lists the installed accessibility services; a click turns one on in the secure settings, a second off. */
    @Test
    public void accessibilityServiceIsToggled() throws Exception {
        android.content.pm.ServiceInfo service = new android.content.pm.ServiceInfo();
        service.packageName = "com.example.reader";
        service.name = "com.example.reader.ReaderService";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        service.nonLocalizedLabel = "读屏";
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.serviceInfo = service;
        android.accessibilityservice.AccessibilityServiceInfo info = new android.accessibilityservice.AccessibilityServiceInfo();
        org.robolectric.util.ReflectionHelpers.setField(info, "mResolveInfo", resolve);
        org.robolectric.util.ReflectionHelpers.setField(info, "mComponentName", new ComponentName(service.packageName, service.name));
        shadowOf((android.view.accessibility.AccessibilityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACCESSIBILITY_SERVICE)).setInstalledAccessibilityServiceList(List.of(info));

        HomeActivity home = home();
        click(tools(home).mainList, "无障碍服务");
        ServiceListDialog services = (ServiceListDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, services.adapter.getItemCount());
        clickAt(services.list, 0);
        android.content.ContentResolver resolver = home.getContentResolver();
        assertEquals("com.example.reader/com.example.reader.ReaderService",
                android.provider.Settings.Secure.getString(resolver, "enabled_accessibility_services"));
        clickAt(services.list, 0);
        assertEquals("", android.provider.Settings.Secure.getString(resolver, "enabled_accessibility_services"));
    }

    /** The row of system shortcuts holds only those whose intent resolves, and a click opens it. */
    @Test
    public void shortcutsThatResolveAreShownAndOpened() throws Exception {
        ComponentName wifi = new ComponentName("com.android.settings", "com.android.settings.WifiSettings");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wifi);
        IntentFilter filter = new IntentFilter("android.settings.WIFI_SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wifi, filter);
        HomeActivity home = home();
        List items = tools(home).sideAdapter.items;
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Object item : items) titles.add(((FileItem) item).title);
        assertEquals(List.of("默认桌面", "WIFI"), titles);
        click(tools(home).sideList, "WIFI");
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /** Internal storage mounted with a folder Movies and a file b.txt; returns its root. */
    static java.io.File storage() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File sd = android.os.Environment.getExternalStorageDirectory();
        new java.io.File(sd, "Movies").mkdirs();
        java.nio.file.Files.write(new java.io.File(sd, "b.txt").toPath(), "bee".getBytes());
        grantStorage();
        return sd;
    }

    /** The 文件管理 page (page 1) showing internal storage. */
    static FileManagerFragment files(HomeActivity home) throws Exception {
        page(home, 1);
        FileManagerFragment files = (FileManagerFragment) home.pagerAdapter.fragments.get(1);
        waitFor(() -> files.fileAdapter.items.stream().anyMatch(e -> ((app.filemanager.FileEntry) e).name.equals("Movies")), 20);
        return files;
    }

    static int row(List items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (((app.filemanager.FileEntry) items.get(i)).name.equals(name)) return i;
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * 文件互传: ShareDialog shows the LAN server's address and its QR code; a file a browser uploads
     * through the server's page lands in the open folder, at the top of the list, with the sound.
     */
    @Test
    public void fileShareReceivesABrowserUpload() throws Exception {
        java.io.File sd = storage();
        HomeActivity home = home();
        try {
            FileManagerFragment files = files(home);
            clickAt(files.mainList, row(files.mainAdapter.items, "文件互传"));
            app.dialog2.ShareDialog share = shown(app.dialog2.ShareDialog.class, null);
            assertEquals("方法一：直接扫码互传\n方法二：浏览器打开：" + app.util.UtilHolder.instance.getHostAddress() + ":9898",
                    ((TextView) share.findViewById(R.id.v_ip)).getText().toString());
            assertEquals(View.VISIBLE, share.findViewById(R.id.v_qrCode).getVisibility());
            assertEquals("http://" + app.util.UtilHolder.instance.getHostAddress() + ":9898", qrText(new java.io.File(home.getFilesDir(), "qrCode_share")));
            share.dismiss();

            OkHttpClient client = new OkHttpClient();
            String form;
            try (okhttp3.Response page = client.newCall(new Request.Builder().url("http://127.0.0.1:9898/").build()).execute()) {
                form = page.body().string();
            }
            java.util.regex.Matcher action = java.util.regex.Pattern.compile("action=\"([^\"]+)\"").matcher(form);
            assertTrue(form, action.find());
            okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("file", "家庭相册.txt", okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), "from phone")).build();
            try (okhttp3.Response sent = client.newCall(new Request.Builder().url("http://127.0.0.1:9898" + action.group(1)).post(body).build()).execute()) {
                assertTrue(sent.body().string().startsWith("OK"));
            }
            waitFor(() -> ((app.filemanager.FileEntry) files.fileAdapter.items.get(0)).name.equals("家庭相册.txt"), 20);
            assertEquals("from phone", new String(java.nio.file.Files.readAllBytes(new java.io.File(sd, "家庭相册.txt").toPath())));
            assertEquals("接到文件：家庭相册.txt", ShadowToast.getTextOfLatestToast());
            assertTrue(shadowOf(files.soundPool).wasResourcePlayed(R.raw.sound1));
        } finally {
            if (home.backgroundTask != null) home.backgroundTask.stop();
        }
    }

    /** The text of a QR code PNG, read with zxing. */
    static String qrText(java.io.File png) throws Exception {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(png);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        return new com.google.zxing.qrcode.QRCodeReader().decode(bitmap).getText();
    }

    /**
     * 传送 (文件管理's 多选): with two saved devices IpListDialog asks which; WifiDirDialog lists that
     * device's folders through its server's /dir, opens one, and 确定 sends the checked files
     * there. The device is a second server on 127.0.0.1:9898, the port peers use.
     */
    @Test
    public void checkedFilesAreSentToAPeerFolder() throws Exception {
        java.io.File sd = storage();
        ConfigStore.config.itemList.add(new Pair("127.0.0.2", "卧室"));
        ConfigStore.config.itemList.add(new Pair("127.0.0.1", "客厅"));
        FileShareServer peer = peer();
        try {
            HomeActivity home = home();
            FileManagerFragment files = files(home);
            files.multiButton.performClick();
            ShadowLooper.idleMainLooper();
            clickAt(files.mainList, row(files.multiSelectAdapter.items, "文件"));
            clickAt(files.mainList, row(files.multiSelectAdapter.items, "传送"));
            app.dialog2.IpListDialog ips = shown(app.dialog2.IpListDialog.class, null);
            clickAt(ips.list, 1);
            app.dialog2.WifiDirDialog target = shown(app.dialog2.WifiDirDialog.class, null);
            assertEquals("传送到 127.0.0.1", ((TextView) target.findViewById(R.id.v_title)).getText().toString());
            waitFor(() -> target.adapter.getItemCount() == 1, 20);
            assertEquals("Movies", target.fileList.get(0).name);
            clickAt(target.folderList, 0);
            waitFor(() -> target.adapter.getItemCount() == 1 && target.fileList.get(0).name.equals("返回上级目录"), 20);
            assertEquals("内部存储/" + new java.io.File(sd, "Movies").getPath(), target.textDir.getText().toString());
            target.findViewById(R.id.v_btn_yes).performClick();
            java.io.File sent = new java.io.File(sd, "Movies/b.txt");
            waitFor(() -> sent.length() == 3, 20);
            waitFor(() -> ShadowToast.showedToast("上传完成：b.txt"), 30);
            assertEquals(List.of("b.txt"), List.of(new java.io.File(sd, "Movies").list())); // the checked file, not the folder
        } finally {
            peer.stop();
            ConfigStore.config.itemList.clear();
        }
    }

    /** Clicks the view with id in the row at position of the list (NO_ID: long-presses the row). */
    static void clickIn(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 600);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        if (id == View.NO_ID) row.performLongClick(); else row.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * 栏目设置: a column hidden, two swapped, icon quality stepped (the old icons removed), touch
     * mode and the menu on the left; a touch-mode click with D-pad focus is refused as not for TV.
     * 确定 asks to restart and closes the app; the next start reads the saved columns and layout.
     */
    @Test
    public void columnSettingsAreSavedAndReadAtTheNextStart() throws Exception {
        HomeActivity home = home();
        java.io.File icon = new java.io.File(ConfigStore.config.icoDir, "a.png");
        java.nio.file.Files.write(icon.toPath(), new byte[]{1});
        try {
            click(tools(home).mainList, "栏目设置");
            app.dialog2.MenuSettingDialog menu = (app.dialog2.MenuSettingDialog) ShadowDialog.getLatestDialog();
            View window = menu.getWindow().getDecorView();
            window.getViewRootImpl().windowFocusChanged(true);
            window.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            ShadowLooper.idleMainLooper();
            assertTrue(menu.directionBox.requestFocus());
            menu.directionBox.performClick();
            assertEquals("此模式不支持电视使用", ShadowToast.getTextOfLatestToast());
            assertTrue(!menu.directionBox.isChecked());
            menu.gravityBox.requestFocus();
            menu.directionBox.performClick();
            menu.gravityBox.performClick();
            menu.modeLayout.performClick();
            assertEquals("切换图标质量(高)", menu.modeText.getText().toString());
            clickIn(menu.list, 2, R.id.v_btn_item);
            clickIn(menu.list, 0, R.id.v_btn_move);
            menu.yesButton.performClick();
            ShadowLooper.idleMainLooper();
            ConfirmDialog restart = (ConfirmDialog) ShadowDialog.getLatestDialog();
            assertEquals("您好！修改此配置需要重启应用管家，是否继续？", ((TextView) restart.findViewById(R.id.v_text)).getText().toString());
            restart.findViewById(R.id.v_btn_one).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(home.isFinishing());
            assertTrue(!icon.exists());

            // The next start: the app's settings read again from config.json.
            ConfigStore.config.init(org.robolectric.RuntimeEnvironment.getApplication());
            assertEquals(2, ConfigStore.config.icoMode);
            HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
            java.util.List<String> tabs = new java.util.ArrayList<>();
            for (Object tab : next.menuAdapter.items) tabs.add(((app.filemanager.FlaggedName) tab).label);
            assertEquals(List.of("文件管理", "应用管理", "网盘直下", "其它功能"), tabs);
            assertTrue(next.pagerAdapter.fragments.get(0) instanceof FileManagerFragment);
            assertEquals(RecyclerView.VERTICAL, ((androidx.recyclerview.widget.LinearLayoutManager) next.menuList.getLayoutManager()).getOrientation());
            assertEquals((int) (ConfigStore.config.density * 30), next.menuList.getPaddingBottom());
            if (next.backgroundTask != null) next.backgroundTask.stop();
        } finally {
            new java.io.File(home.getFilesDir(), "config.json").delete();
            ConfigStore.config.init(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }

    /** 内存清理's 普通清理 kills the background processes of the other running apps, not its own, and reports 清理完成. */
    @Test
    public void plainCleanKillsOtherBackgroundProcesses() throws Exception {
        android.app.ActivityManager manager = (android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.RunningAppProcessInfo player = new android.app.ActivityManager.RunningAppProcessInfo("com.example.player", 2, new String[]{"com.example.player"});
        android.app.ActivityManager.RunningAppProcessInfo self = new android.app.ActivityManager.RunningAppProcessInfo("self", 1, new String[]{org.robolectric.RuntimeEnvironment.getApplication().getPackageName()});
        shadowOf(manager).setProcesses(List.of(player, self));
        HomeActivity home = home();
        click(tools(home).mainList, "内存清理");
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("普通清理", ((TextView) ask.findViewById(R.id.v_btn_one)).getText().toString());
        ask.findViewById(R.id.v_btn_one).performClick();
        ShadowLooper.idleMainLooper();
        LoadingDialog2 cleaning = shown(LoadingDialog2.class, null);
        assertEquals("清理中", cleaning.titleView.getText().toString());
        waitFor(() -> !cleaning.isShowing(), 30);
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.player", shadowOf(manager).getBackgroundPackage());
    }

    /**
     * 执行命令's other buttons: 扫码输入 shows the QR code of the server's command page, 粘贴 puts the
     * clipboard in at the cursor, 清空 clears; 激活shizuku (listed once Shizuku is installed) runs
     * Shizuku's start.sh from its data folder as root.
     */
    @Test
    @Config(shadows = AndroidCacheLayout.class)
    public void shellQrPasteClearAndShizuku() throws Exception {
        install("moe.shizuku.privileged.api", "Shizuku");
        java.io.File sd = storage();
        HomeActivity home = home();
        try {
            waitFor(() -> ConfigStore.config.historyList.stream().anyMatch(a -> "moe.shizuku.privileged.api".equals(((app.filemanager.AppInfo) a).packageName)), 30);
            ((android.content.ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("", "ls "));
            click(tools(home).mainList, "执行命令");
            ShellActivity shell = started(home, ShellActivity.class);
            click(shell.buttonList, "扫码输入");
            assertEquals(View.VISIBLE, shell.qrCodeView.getVisibility());
            assertEquals("http://" + app.util.UtilHolder.instance.getHostAddress() + ":9898/cmd.html", qrText(new java.io.File(home.getFilesDir(), "qrCode_cmd")));

            shell.cmdInput.setText("-a /");
            shell.cmdInput.setSelection(0);
            click(shell.buttonList, "粘贴");
            assertEquals("ls -a /", shell.cmdInput.getText().toString());
            assertEquals(View.GONE, shell.qrCodeView.getVisibility());
            click(shell.buttonList, "清空");
            assertEquals("", shell.cmdInput.getText().toString() + shell.outputText.getText());

            // Before Shizuku has written its start.sh, the shell's complaint names the path the app ran
            // (Debian's sh says "No such file" where Android's adds "or directory", which adds the app's hint).
            java.io.File start = new java.io.File(sd, "Android/data/moe.shizuku.privileged.api/start.sh");
            click(shell.buttonList, "激活shizuku");
            waitFor(() -> shell.outputText.getText().toString().contains(start.getPath() + ": No such file"), 20);
            start.getParentFile().mkdirs();
            java.nio.file.Files.write(start.toPath(), "echo shizuku started as $(id -u)".getBytes());
            click(shell.buttonList, "激活shizuku");
            waitFor(() -> shell.outputText.getText().toString().startsWith("shizuku started"), 20);
            assertEquals("shizuku started as 0", shell.outputText.getText().toString().trim());
        } finally {
            if (home.backgroundTask != null) home.backgroundTask.stop();
        }
    }

    /** An app's external cache folder where Android puts it, <storage>/Android/data/<package>/cache (Robolectric names it otherwise). */
    @org.robolectric.annotation.Implements(className = "android.app.ContextImpl")
    public static class AndroidCacheLayout extends org.robolectric.shadows.ShadowContextImpl {
        @org.robolectric.annotation.Implementation
        protected java.io.File getExternalCacheDir() {
            java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                    "Android/data/" + org.robolectric.RuntimeEnvironment.getApplication().getPackageName() + "/cache");
            dir.mkdirs();
            return dir;
        }
    }

    /** 重启/关机's other rows run their command as root: reboot, shell reboot -p, svc power, recovery, bootloader. */
    @Test
    public void rebootRowsRunTheirCommands() throws Exception {
        HomeActivity home = home();
        String log = "${ANDROID_STUB_STATE:-/tmp/android-stub}/log";
        w_2.k("rm -f " + log);
        String[] expected = {"reboot ", null, "reboot ", "reboot -p", "svc power reboot", "svc power shutdown", "reboot recovery", "reboot bootloader"};
        StringBuilder lines = new StringBuilder();
        for (int row = 0; row < expected.length; row++) {
            if (expected[row] == null) continue; // 关机 (adb reboot -p): deviceInfoAndPowerOff
            click(tools(home).mainList, "重启/关机");
            RebootDialog power = (RebootDialog) ShadowDialog.getLatestDialog();
            clickAt(power.rebootList, row);
            lines.append(expected[row]).append("\n");
            waitFor(() -> w_2.k("cat " + log).getOutput().equals(lines.toString()), 20);
        }
    }

    /** 反馈建议 opens the feedback dialog. */
    @Test
    public void feedbackDialogOpens() throws Exception {
        HomeActivity home = home();
        click(tools(home).mainList, "反馈建议");
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof app.dialog2.FeedbackDialog && feedback.isShowing());
    }

    /** Long-presses the file row named name on the 文件管理 page and picks action in its menu. */
    static void fileMenu(FileManagerFragment files, String name, String action) {
        int position = row(files.fileAdapter.items, name);
        clickIn(files.fileList, position, View.NO_ID);
        ShadowLooper.idleMainLooper();
        click((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.v_list), action);
    }

    /**
     * 传送 from a file's menu: with no device found it says none was found; after a new start has
     * found two other devices of the LAN that run the app (servers on 127.0.0.2 and 127.0.0.3 at
     * 9898, this device's own server moved off that port), IpListDialog asks which, and the file
     * keeps its Chinese name in that device's Download folder.
     */
    @Test
    public void fileMenuSendsAFileToThePickedDevice() throws Exception {
        java.io.File sd = storage();
        java.nio.file.Files.write(new java.io.File(sd, "家庭相册.txt").toPath(), "movie".getBytes());
        System.setProperty("app.lan.address", "127.0.0.1");
        app.util.UtilHolder.instance.port = 0;
        List<FileShareServer> peers = new java.util.ArrayList<>();
        try {
            fileMenu(files(home()), "家庭相册.txt", "传送");
            assertEquals("未找到路由器中其它设备 (需双方都打开管家方可使用传送功能)", ShadowToast.getTextOfLatestToast());
            peers.add(peer("127.0.0.2"));
            peers.add(peer("127.0.0.3"));
            FileManagerFragment files = files(home());
            waitFor(() -> ConfigStore.config.itemList.size() == 2, 30);
            fileMenu(files, "家庭相册.txt", "传送");
            app.dialog2.IpListDialog ips = shown(app.dialog2.IpListDialog.class, null);
            assertEquals(java.util.Set.of(new Pair("127.0.0.2", android.os.Build.MODEL), new Pair("127.0.0.3", android.os.Build.MODEL)), new java.util.HashSet<>(ips.adapter.items));
            clickAt(ips.list, ips.adapter.items.indexOf(new Pair("127.0.0.3", android.os.Build.MODEL)));
            waitFor(() -> ShadowToast.showedToast("上传完成：家庭相册.txt"), 20);
            assertEquals("movie", new String(java.nio.file.Files.readAllBytes(new java.io.File(sd, "Download/家庭相册.txt").toPath())));
        } finally {
            for (FileShareServer peer : peers) peer.stop();
            ConfigStore.config.itemList.clear();
            System.clearProperty("app.lan.address");
            app.util.UtilHolder.instance.port = 9898;
        }
    }
}
