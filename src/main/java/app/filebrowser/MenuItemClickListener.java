/*
 * Handles clicks on the tools screen's two lists: mode 0 serves the side list and any other mode
 * the main list. Each click first calls disableClick and bounces the view, then looks up the
 * clicked FileItem by position. An item with an app launches it, one with a summary opens an
 * activity from summary and path, and the remaining main-list items are matched by title against a
 * chain of features, many of which first check root, adb or secure-settings access and show a
 * toast when it is missing.
 */
package app.filebrowser;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.ui.AppStorageActivity;
import com.weltatro.appmanage.ui.ImmersiveActivity;
import com.weltatro.appmanage.ui.RunActivity;
import com.weltatro.appmanage.ui.ShellActivity;
import com.weltatro.appmanage.ui.StartActivity;

import java.math.BigInteger;
import java.util.UUID;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.base.BaseActivity;
import app.core.ModeHandler;
import app.dialog2.AdbPortDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.DeviceInfoDialog;
import app.dialog2.FeedbackDialog;
import app.dialog2.HomeSettingDialog;
import app.dialog2.LoadingDialog2;
import app.dialog2.MenuSettingDialog;
import app.dialog2.RebootDialog;
import app.dialog2.ServiceListDialog;
import app.filemanager.AppInfo;
import app.filemanager.FileItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import app.util.AdbHolder;
import app.util.AppUtils;
import app.util.ListUtils;
import app.util.ShellHolder;
import app.util.StorageHelper;
import app.util.StorageStatsHelper;
import app.util.ToastUtil;
import io.reactivex.schedulers.Schedulers;

public final class MenuItemClickListener implements ItemClickListener {
        /**
         * 0 picks the side adapter; every other value picks the main adapter.
         */
        public final int mode;
        public final ToolsFragment host;

        public MenuItemClickListener(ToolsFragment fragment, int idx) {
            mode = idx;
            host = fragment;
        }

        @Override
        public final void onItemClick(final ItemHolder itemHolder, final View view, final int position) {
            var self = host;
            switch (mode) {
                case 0 -> {
                    AppUtils.disableClick(view);
                    AppUtils.bounceView(view);
                    // The side list checks the default-launcher title before app and summary, so
                    // that item is handled here even if it also carries an app or summary.
                    var itemTitle = ((FileItem) ListUtils.elementAt(position, self.sideAdapter.items)).title;
                    if (itemTitle.equals("默认桌面")) {
                        // With exactly one launcher there is nothing to choose, so only a toast is
                        // shown; otherwise the confirm dialog explains the two-click flow and
                        // receives LauncherActions mode 1 as its callback.
                        if (self.getLauncherApps().size() == 1) {
                            Toaster.show("只有一个桌面应用，无需设置");
                        } else {
                            new ConfirmDialog(
                                self.activity, self.context, "此功能将消除默认桌面设置，然后弹出默认桌面选择器，请选中你需要的桌面应用！ \n\n" + "然后第二次点击此按钮，点击【始终】即可设置为默认桌面！",
                                "", "明白", "算了", new LauncherActions(self, 1)).show();
                        }
                    } else if (((FileItem) ListUtils.elementAt(position, self.sideAdapter.items)).app != null) {
                        // An attached app wins over a summary; a side item with neither and
                        // another title does nothing.
                        AppUtils.launchApp(self.activity, self.context, ((FileItem) ListUtils.elementAt(position, self.sideAdapter.items)).app);
                    } else if (!((FileItem) ListUtils.elementAt(position, self.sideAdapter.items)).summary.isEmpty()) {
                        self.openActivity(((FileItem) ListUtils.elementAt(position, self.sideAdapter.items)).summary, ((FileItem) ListUtils.elementAt(position, self.sideAdapter.items)).path);
                    }
                }
                default -> {
                    AppUtils.disableClick(view);
                    AppUtils.bounceView(view);
                    // In the main list app and summary are checked first; only items with neither
                    // reach the title checks, where the first matching branch wins, so a title
                    // containing several keywords takes the earliest one.
                    var itemTitle = ((FileItem) ListUtils.elementAt(position, self.mainAdapter.items)).title;
                    if (((FileItem) ListUtils.elementAt(position, self.mainAdapter.items)).app != null) {
                        AppUtils.launchApp(self.activity, self.context, ((FileItem) ListUtils.elementAt(position, self.mainAdapter.items)).app);
                    } else if (!((FileItem) ListUtils.elementAt(position, self.mainAdapter.items)).summary.isEmpty()) {
                        self.openActivity(((FileItem) ListUtils.elementAt(position, self.mainAdapter.items)).summary, ((FileItem) ListUtils.elementAt(position, self.mainAdapter.items)).path);
                    } else if (itemTitle.contains("内存清理")) {
                        // getClass() throws NullPointerException if ShellHolder.shell is null, so
                        // the click fails before the check below.
                        ShellHolder.shell.getClass();
                        // The dialog offering normal and super cleanup appears only when w_2.x()
                        // returns true; otherwise LoadingDialog2 is shown directly.
                        if (androidx.emoji2.text.w_2.x()) {
                            new ConfirmDialog(self.activity, self.context, "普通清理：只是简单的内存清理，和市面上的内存清理一样！\n\n超级清理：会直接把所有已打开程序全部终结(关闭掉),除了应用管家自身！", null, "普通清理", "超级清理", new LauncherActions(self, 0)).show();
                        } else {
                            new LoadingDialog2(self.activity, self.context, false).show();
                        }
                    } else if (itemTitle.contains("设备信息")) {
                        new DeviceInfoDialog(self.activity, self.context).show();
                    } else if (itemTitle.contains("执行命令")) {
                        // Launch failures are caught and ignored, so a failed activity start
                        // leaves the screen as it was with no message.
                        try {
                            ((BaseActivity)self.activity).launchActivity(ShellActivity.class);
                        } catch (Exception exception) {}
                    } else if (itemTitle.contains("反馈")) {
                        new FeedbackDialog(self.activity, self.context).show();
                    } else if (itemTitle.equals("管家设置")) {
                        new AdbPortDialog(self.activity, self.context).show();
                    } else if (itemTitle.equals("栏目设置")) {
                        new MenuSettingDialog(self.activity, self.context).show();
                    } else if (itemTitle.contains("自启动管理")) {
                        try {
                            ((BaseActivity)self.activity).launchActivity(StartActivity.class);
                        } catch (Exception exception) {}
                    } else if (itemTitle.contains("无障碍服务")) {
                        // Listing accessibility services requires trySetSecureSetting to succeed;
                        // otherwise a warning names the WRITE_SECURE_SETTINGS grant to give
                        // through adb.
                        if (self.trySetSecureSetting()) {
                            var services = ((AccessibilityManager) self.context.getSystemService("accessibility")).getInstalledAccessibilityServiceList();
                            if (services.size() > 0) {
                                new ServiceListDialog(self.activity, self.context, services, null).show();
                            } else {
                                Toaster.show("没有安装无障碍服务的应用");
                            }
                        } else {
                            ToastUtil.showWarning("没有修改系统安全设置的权限，请用adb授权（WRITE_SECURE_SETTINGS）");
                        }
                    } else if (itemTitle.contains("设备管理器")) {
                        // Device-admin receivers are listed only when the helper is enabled or adb
                        // is connected; ServiceListDialog then gets null for services and the
                        // receivers as its fourth argument.
                        if (!AppUtils.helper.isEnabled() && !AdbHolder.adb.isConnected()) {
                            ToastUtil.showToast("需要 root 或 adb 方可使用此功能", false);
                        } else {
                            var resolveInfos = self.context.getPackageManager().queryBroadcastReceivers(new Intent("android.app.action.DEVICE_ADMIN_ENABLED"), 512);
                            if (resolveInfos.size() > 0) {
                                new ServiceListDialog(self.activity, self.context, null, resolveInfos).show();
                            } else {
                                Toaster.show("没有安装需要接管设备管理的应用");
                            }
                        }
                    } else if (itemTitle.contains("默认桌面")) {
                        new HomeSettingDialog(self.activity, self.context, self.getLauncherApps()).show();
                    } else if (itemTitle.contains("沉浸")) {
                        // The immersive screen opens when trySetSecureSetting succeeds, or failing
                        // that when w_2.x() is true; otherwise a toast asks for root or adb and
                        // the method returns.
                        if (!self.trySetSecureSetting()) {
                            ShellHolder.shell.getClass();
                            if (!androidx.emoji2.text.w_2.x()) {
                                Toaster.show("需要 root 或者 adb 方可使用此功能");
                                return;
                            }
                        }
                        try {
                            ((BaseActivity)self.activity).launchActivity(ImmersiveActivity.class);
                        } catch (Exception exception) {}
                    } else if (itemTitle.contains("已运行应用")) {
                        ShellHolder.shell.getClass();
                        if (!androidx.emoji2.text.w_2.x()) {
                            Toaster.show("需要 root 或者 adb 方可使用此功能");
                        } else {
                            try {
                                ((BaseActivity)self.activity).launchActivity(RunActivity.class);
                            } catch (Exception exception) {}
                        }
                    } else if (itemTitle.contains("存储分析")) {
                        var storageStats = StorageHelper.instance;
                        Context context = self.context;
                        UUID uuid = null;
                        // Below API level 26 uuid stays null and is stored as null.
                        if (Build.VERSION.SDK_INT >= 26) {
                            StorageStatsHelper.checkService(context.getSystemService("storagestats"));
                            // Use the first storage volume that reports a uuid
                            for (StorageVolume volume : ((StorageManager) context.getSystemService("storage")).getStorageVolumes()) {
                                // Volumes without a uuid are skipped, and the loop stops at the
                                // first volume that has one.
                                String volumeUuid = volume.getUuid();
                                if (volumeUuid == null) {
                                    continue;
                                }
                                try {
                                    uuid = UUID.fromString(volumeUuid);
                                } catch (Exception exception) {
                                    // Not a standard uuid: read it as 32 hex digits, else use the default volume
                                    String hex = volumeUuid.replace("-", "");
                                    // For 1234-ABCD, fromString fails and the stripped string has
                                    // 8 digits, so the default volume is used; a dashless 32-digit
                                    // value is split into two 16-digit halves, and
                                    // BigInteger.longValue keeps the low 64 bits, so halves above
                                    // Long.MAX_VALUE still fit.
                                    if (hex.length() == 32) {
                                        uuid = new UUID(new BigInteger(hex.substring(0, 16), 16).longValue(),
                                                new BigInteger(hex.substring(16), 16).longValue());
                                    } else {
                                        uuid = StorageManager.UUID_DEFAULT;
                                    }
                                }
                                break;
                            }
                            // If every volume lacks a uuid, the default volume is used.
                            if (uuid == null) {
                                uuid = StorageManager.UUID_DEFAULT;
                            }
                        }
                        storageStats.storageUuid = uuid;
                        // Without the helper or adb, usage-stats access must hold for both of the
                        // first two statsItems entries; if either check fails a confirm dialog
                        // appears instead of the storage screen.
                        if (!AppUtils.helper.isEnabled() && !AdbHolder.adb.isConnected()) {
                            var stats = StorageHelper.instance;
                            if (AppUtils.hasStatsPermission(self.context, stats.storageUuid, (AppInfo) stats.statsItems.get(0)) && AppUtils.hasStatsPermission(self.context, stats.storageUuid, (AppInfo) stats.statsItems.get(1))) {
                                try {
                                    ((BaseActivity)self.activity).launchActivity(AppStorageActivity.class);
                                } catch (Exception exception) {}
                            } else {
                                new ConfirmDialog(self.activity, self.context, "使用此功能需要允许访问应用详情信息权限", "", "确定", "取消", new app.dialog2.ConfirmCallback() {
                                    // 确定 (the first button) opens the usage-access settings.
                                    @Override
                                    public void onCancel2() {
                                        self.activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
                                    }

                                    @Override
                                    public void onConfirm() {
                                    }
                                }).show();
                            }
                        } else {
                            try {
                                ((BaseActivity)self.activity).launchActivity(AppStorageActivity.class);
                            } catch (Exception exception) {}
                        }
                    } else if (itemTitle.contains("更新检测")) {
                        // The row is refreshed before ModeHandler(9) runs on an io thread, and
                        // LauncherActions mode 2 receives its result on the main thread.
                        self.mainAdapter.refreshItem(position);
                        Observable.create(new ModeHandler(9)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LauncherActions(self, 2));
                    } else if (itemTitle.contains("关机") || itemTitle.contains("重启")) {
                        // Shutdown and restart titles both open the same reboot dialog.
                        new RebootDialog(self.activity, self.context).show();
                    }
                }
            }
        }
    }
