/*
 * Builds the tools page from two horizontal TV lists: a main list of built-in tools and a side
 * list of system screens. Entries that depend on w_2.x(), a secure-settings write or a resolvable
 * intent are added, flagged or left out by checks made while building, so the order and length of
 * the lists vary by device. Side entries hold either an intent action with an empty class or a
 * package with a class name, the two forms openActivity accepts. Clicks on the main list go to
 * MenuItemClickListener with mode 1 and clicks on the side list with mode 0.
 */
package app.filebrowser;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import collection.ListUtils;
import app.core.ModeHandler;
import app.filemanager.AppInfo;
import app.filemanager.FileItem;
import app.filemanager.MenuAdapter;
import app.filemanager.ResolvedItem;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.Formats;
import app.util.ShellHolder;
import app.util.UtilHolder;

public class ToolsFragment extends BaseFragment {
    public TvRecyclerView mainList;
    /**
     * Tools in display order; ensureRebootItem depends on 反馈建议 and 更新检测 being the last two
     * entries.
     */
    public MenuAdapter mainAdapter;
    public TvRecyclerView sideList;
    public MenuAdapter sideAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_cmd;
    }

    /** BaseFragment's set-up hook runs the page's own, setupViews(). */
    @Override
    public void initViews() {
        setupViews();
    }

    /**
     * Creates both adapters, so ensureRebootItem and any other code that reads mainAdapter or
     * sideAdapter needs this to have run first.
     */
    public final void setupViews() {
        DecimalFormat decimalFormat = Formats.decimalFormat;
        UtilHolder utilHolder = UtilHolder.instance;
        utilHolder.init();
        if (ConfigStore.config.touchMode) {
            ((LinearLayout) findView(R.id.v_top)).setGravity(16);
        }
        findView(R.id.v_btn_devices).setOnClickListener(new DevicesClickListener(this));
        this.mainList = (TvRecyclerView) findView(R.id.v_list);
        // Orientation 0 is horizontal, and false means the items are not reversed.
        this.mainList.setLayoutManager(new V7LinearLayoutManager(this.context, 0, false));
        MenuAdapter adapter = new MenuAdapter();
        this.mainAdapter = adapter;
        this.mainList.setAdapter(adapter);
        MenuAdapter itemHolder = this.mainAdapter;
        ShellHolder.shell.getClass();
        // The third argument is true when w_2.x() returns false; 无障碍服务 gets the same flag when the
        // secure-settings write fails.
        itemHolder.addItem(new FileItem("已运行应用", false, !androidx.emoji2.text.w_2.x()));
        this.mainAdapter.addItem(new FileItem("自启动管理", false));
        // Building the list calls trySetSecureSetting, which really writes a Settings.Secure value
        // as its test.
        this.mainAdapter.addItem(new FileItem("无障碍服务", false, !trySetSecureSetting()));
        this.mainAdapter.addItem(new FileItem("内存清理"));
        this.mainAdapter.addItem(new FileItem("应用沉浸"));
        this.mainAdapter.addItem(new FileItem("存储分析"));
        this.mainAdapter.addItem(new FileItem("执行命令"));
        this.mainAdapter.addItem(new FileItem("管家设置"));
        this.mainAdapter.addItem(new FileItem("栏目设置"));
        this.mainAdapter.addItem(new FileItem("设备信息"));
        // 重启/关机 (reboot/shutdown) is placed just before the last two entries only when w_2.x() is
        // true here; ensureRebootItem can add it later.
        if (androidx.emoji2.text.w_2.x()) {
            this.mainAdapter.addItem(new FileItem("重启/关机"));
        }
        this.mainAdapter.addItem(new FileItem("反馈建议"));
        this.mainAdapter.addItem(new FileItem("更新检测"));
        this.sideList = (TvRecyclerView) findView(R.id.v_list_ys);
        this.sideList.setLayoutManager(new V7LinearLayoutManager(this.context, 0, false));
        MenuAdapter adapter2 = new MenuAdapter();
        this.sideAdapter = adapter2;
        this.sideList.setAdapter(adapter2);
        // 默认桌面 has neither an action nor a class; the other three-argument items carry an intent
        // action or package, then a class name.
        this.sideAdapter.addItem(new FileItem("默认桌面", "", ""));
        // Each system screen is listed only if some activity resolves its action, so on devices
        // without that screen the entry is simply missing.
        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("默认应用", "android.settings.MANAGE_DEFAULT_APPS_SETTINGS", ""));
        }
        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.WIFI_SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("WIFI", "android.settings.WIFI_SETTINGS", ""));
        }
        // Settings apps from hiddenList go to the front through insertItem(0, ...), so the last
        // one found ends up first. The TV settings package gets a fixed component. Other apps
        // labelled exactly 设置, 电视设置 or 系统设置, except com.android.settings, keep their AppInfo.
        for (AppInfo appInfo : (ArrayList<AppInfo>) ConfigStore.config.hiddenList) {
            if (appInfo.label.contains("设置")) {
                if (appInfo.packageName.equals("com.android.tv.settings")) {
                    this.sideAdapter.insertItem(0, new FileItem("TV设置", "com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else if (!appInfo.packageName.equals("com.android.settings") && (appInfo.label.equals("设置") || appInfo.label.equals("电视设置") || appInfo.label.equals("系统设置"))) {
                    this.sideAdapter.insertItem(0, new FileItem(appInfo.label, appInfo));
                }
            }
        }
        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("原生设置", "android.settings.SETTINGS", ""));
            // 设备管理 is added only when the general settings action resolves, and it names a fixed
            // class in com.android.settings.
            this.sideAdapter.addItem(new FileItem("设备管理", "com.android.settings", "com.android.settings.DeviceAdminSettings"));
        }
        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("开发者选项", "android.settings.APPLICATION_DEVELOPMENT_SETTINGS", ""));
        }

        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("通知侦听器", "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", ""));
        }
        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.ALL_APPS_NOTIFICATION_SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("通知授权", "android.settings.ALL_APPS_NOTIFICATION_SETTINGS", ""));
        }
        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.ACCESSIBILITY_SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("无障碍", "android.settings.ACCESSIBILITY_SETTINGS", ""));
        }
        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.DEVICE_INFO_SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("关于", "android.settings.DEVICE_INFO_SETTINGS", ""));
        }
        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.APPLICATION_SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("应用信息", "android.settings.APPLICATION_SETTINGS", ""));
        }
        if (AppUtils.isIntentResolvable(this.context, new Intent("android.settings.BLUETOOTH_SETTINGS"))) {
            this.sideAdapter.addItem(new FileItem("蓝牙", "android.settings.BLUETOOTH_SETTINGS", ""));
        }

        // The main list uses FocusZoomListener and click mode 1; the side list uses
        // FocusScaleListener4 and click mode 0. Each list gets its own border key handler.
        this.mainList.setOnItemListener(new FocusZoomListener());
        this.mainAdapter.itemClickListener = new MenuItemClickListener(ToolsFragment.this, 1);
        this.mainList.setOnInBorderKeyEventListener(new BorderKeyListener4());
        this.sideAdapter.itemClickListener = new MenuItemClickListener(this, 0);
        this.sideList.setOnInBorderKeyEventListener(new ModeHandler(6));
        this.sideList.setOnItemListener(new FocusScaleListener4());
    }

    /**
     * Adds 重启/关机 when w_2.x() has become true after the list was built. It checks the titles two
     * and three places from the end, where the entry would sit. Example: with 12 items it checks
     * positions 10 and 9; if neither title starts with 重启, it inserts at 10, before 反馈建议 and 更新检测.
     */
    @Override
    public final void ensureRebootItem() {
        ShellHolder.shell.getClass();
        if (androidx.emoji2.text.w_2.x()) {
            MenuAdapter itemHolder = mainAdapter;
            if (!((FileItem) ListUtils.elementAt(itemHolder.itemCount() - 2, itemHolder.data)).title.startsWith("重启")) {
                MenuAdapter itemHolder2 = mainAdapter;
                if (!((FileItem) ListUtils.elementAt(itemHolder2.itemCount() - 3, itemHolder2.data)).title.startsWith("重启")) {
                    mainAdapter.insertItem(mainAdapter.itemCount() - 2, new FileItem("重启/关机"));
                }
            }
        }
    }

    /**
     * Lists home-screen activities as ResolvedItem, marking the one that matches the default home,
     * which resolveActivity finds with 65536 (PackageManager.MATCH_DEFAULT_ONLY). System apps
     * (ApplicationInfo.FLAG_SYSTEM, bit 1) are kept only when their package name contains
     * "auncher"; non-system apps are always kept.
     */
    public final ArrayList getLauncherApps() {
        PackageManager packageManager = this.context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ResolveInfo defaultHome = packageManager.resolveActivity(intent, 65536);
        List<ResolveInfo> homeActivities = packageManager.queryIntentActivities(intent, 1);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < homeActivities.size(); i++) {
            if ((homeActivities.get(i).activityInfo.applicationInfo.flags & 1) == 0 || homeActivities.get(i).activityInfo.packageName.contains("auncher")) {
                if (defaultHome.activityInfo.packageName.equals(homeActivities.get(i).activityInfo.packageName)) {
                    arrayList.add(new ResolvedItem(homeActivities.get(i), true));
                } else {
                    arrayList.add(new ResolvedItem(homeActivities.get(i), false));
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns true only when writing a Settings.Secure value succeeds, which normally needs the
     * WRITE_SECURE_SETTINGS permission. Any exception gives false, and the key and value are both
     * 应用管家.
     */
    public final boolean trySetSecureSetting() {
        boolean z = false;
        try {
            Settings.Secure.putString(this.context.getContentResolver(), "应用管家", "应用管家");
            return true;
        } catch (Exception unused) {
            return z;
        }
    }

    /**
     * An empty className means packageOrAction is an intent action started as it is. Otherwise
     * packageOrAction is a package, started with className as an explicit component and flag
     * 268435456 (Intent.FLAG_ACTIVITY_NEW_TASK).
     */
    public final void openActivity(String packageOrAction, String className) {
        try {
            if (className.isEmpty()) {
                this.context.startActivity(new Intent(packageOrAction));
            } else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageOrAction, className));
                intent.setFlags(268435456);
                this.context.startActivity(intent);
            }
        } catch (Exception unused) {
            // If the explicit com.android.settings.Settings class fails, the generic settings
            // action is tried once. Any other failure, or a failed retry, ends in the 不存在 (does
            // not exist) toast.
            if (className.equals("com.android.settings.Settings")) {
                try {
                    Intent intent2 = new Intent("android.settings.SETTINGS");
                    intent2.setFlags(268435456);
                    this.context.startActivity(intent2);
                    return;
                } catch (Exception unused2) {
                }
            }
            Toaster.show("不存在，无法调用此功能！");
        }
    }
}
