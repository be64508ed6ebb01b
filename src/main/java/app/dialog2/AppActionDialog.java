package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.filemanager.AppInfo;
import app.filemanager.FileMenuAdapter;
import app.filemanager.FileItem;
import androidx.emoji2.text.w_2;
import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.ytaogj.appmanagf.R;
import app.shell.ShellCommand;
import app.core.ModeHandler;
import helper.AdapterHelper;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.PackageCommandTask;
import app.util.ShellHolder;
import app.util.SimpleRootTask;
import app.util.ToastUtil;

public final class AppActionDialog extends BaseDialog2 {
    /**
     * Picks the menu variant in onCreate: 2 and 1 each have their own set, and every other value
     * gets the general set.
     */
    public final int dialogType;
    public final DialogCallback actionCallback;
    public final AppInfo appEntry;
    public TvRecyclerView menuList;
    public FileMenuAdapter menuAdapter;
    public PackageInfo packageInfo;

    /**
     * Only stores the entry, the variant and the callback; views are looked up in onCreate, and
     * the layout is always R.layout.dialog_app.
     */
    public AppActionDialog(Activity activityContext, Context context, int themeId, AppInfo item, int dialogType, DialogCallback callback) {
        super(activityContext, context, R.layout.dialog_app, 0);
        appEntry = item;
        this.dialogType = dialogType;
        this.actionCallback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.v_copy_pack).setOnClickListener(v -> {
            // Copies the package name to the clipboard.
            ((android.content.ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("package", appEntry.packageName));
            Toaster.show("已复制包名：" + appEntry.packageName);
        });
        TextView title = findViewById(R.id.v_dialog_name);
        title.setText(appEntry.label);
        TextView pack = findViewById(R.id.v_pack);
        pack.setText(appEntry.packageName);
        ImageView icon = (ImageView) findViewById(R.id.v_dialog_ico);
        icon.setImageURI(Uri.parse("file://" + ConfigStore.config.icoDir + appEntry.packageName + ".png"));
        AppActionListener listener = new AppActionListener(this, 0);
        Observable observable = Observable.create(listener);
        // The task built around listener mode 0 runs on Schedulers.io().
        // DialogSubscriber then receives its result on the scheduler returned by io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        observable.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TaskCallback(0, this));
        menuAdapter = new FileMenuAdapter();
        Context context = appContext;
        // The states are tested in order: notInstalled, then hidden, then disabled. An app flagged
        // both hidden and disabled therefore gets only the hidden menu, 取消隐藏 and 提取应用.
        if (dialogType == 2) {
            if (appEntry.notInstalled) {
                menuAdapter.addItem(new FileItem("恢复安装", true, !w_2.x()));
                AdapterHelper.addMenuItem("提取应用", false, menuAdapter);
                menuAdapter.addItem(new FileItem("强制删除", false, !w_2.x()));
            } else if (appEntry.hidden) {
                menuAdapter.addItem(new FileItem("取消隐藏", false, !w_2.x()));
                AdapterHelper.addMenuItem("提取应用", true, menuAdapter);
            } else if (!appEntry.enabled) {
                menuAdapter.addItem(new FileItem("解禁", false, !w_2.x()));
                // The third FileItem flag for 卸载 is true only for a system app while w_2.x() is
                // false; the other FileItem entries here take plain !w_2.x().
                menuAdapter.addItem(new FileItem("卸载", false, appEntry.system && !w_2.x()));
                AdapterHelper.addMenuItem("提取", true, menuAdapter);
            } else {
                AdapterHelper.addMenuItem("启动", false, menuAdapter);
                menuAdapter.addItem(new FileItem("卸载", false, appEntry.system && !w_2.x()));
                AdapterHelper.addMenuItem("提取", true, menuAdapter);
                menuAdapter.addItem(new FileItem("禁用", false, !w_2.x()));
                menuAdapter.addItem(new FileItem("隐藏", false, !w_2.x()));
            }
        } else if (dialogType == 1) {
            menuAdapter.addItem(new FileItem("缓存", false, !w_2.x()));
            menuAdapter.addItem(new FileItem("重置", false, !w_2.x()));
            AdapterHelper.addMenuItem("提取", true, menuAdapter);
            // The dialog's own app, matched against context.getPackageName(), gets 权限 in place of
            // 卸载 and 启动, so this menu never offers those two for itself.
            if (appEntry.packageName.equals(context.getPackageName())) {
                AdapterHelper.addMenuItem("权限", false, menuAdapter);
            } else {
                menuAdapter.addItem(new FileItem("卸载", false, appEntry.system && !w_2.x()));
                AdapterHelper.addMenuItem("启动", false, menuAdapter);
            }
        } else {
            // The true branch lists 10 entries, plus 权限 and 返回 from API 21; the false branch
            // always lists 8 and ends with 返回.
            if (w_2.x()) {
                AdapterHelper.addMenuItem("启动", false, menuAdapter);
                AdapterHelper.addMenuItem("卸载", false, menuAdapter);
                AdapterHelper.addMenuItem("提取", true, menuAdapter);
                AdapterHelper.addMenuItem("移位", false, menuAdapter);
                AdapterHelper.addMenuItem("样式", false, menuAdapter);
                AdapterHelper.addMenuItem("批量", false, menuAdapter);
                // The label follows the current state: an enabled app offers 禁用, a disabled one
                // 解禁.
                menuAdapter.addItem(new FileItem(appEntry.enabled ? "禁用" : "解禁", false));
                AdapterHelper.addMenuItem("隐藏", false, menuAdapter);
                AdapterHelper.addMenuItem("缓存", false, menuAdapter);
                AdapterHelper.addMenuItem("重置", false, menuAdapter);
                if (Build.VERSION.SDK_INT >= 21) {
                    AdapterHelper.addMenuItem("权限", false, menuAdapter);
                    AdapterHelper.addMenuItem("返回", false, menuAdapter);
                }
            } else {
                AdapterHelper.addMenuItem("启动", false, menuAdapter);
                menuAdapter.addItem(new FileItem("卸载", false, appEntry.system && !w_2.x()));
                AdapterHelper.addMenuItem("提取", true, menuAdapter);
                AdapterHelper.addMenuItem("批量", false, menuAdapter);
                AdapterHelper.addMenuItem("移位", false, menuAdapter);
                AdapterHelper.addMenuItem("样式", false, menuAdapter);
                AdapterHelper.addMenuItem("详情", false, menuAdapter);
                AdapterHelper.addMenuItem("返回", false, menuAdapter);
            }
        }

        menuList = findViewById(R.id.v_list);
        menuList.setHasFixedSize(true);
        // Six or more entries are spread over two rows
        menuList.setLayoutManager(new V7GridLayoutManager(context, menuAdapter.getDataSize() < 6 ? menuAdapter.getDataSize() : menuAdapter.getDataSize() / 2));
        menuList.setAdapter(menuAdapter);

        menuAdapter.onItemClickListener = new AppActionListener(this, 1);
        menuList.setOnItemListener(new ItemScaleListener());
        menuList.setOnInBorderKeyEventListener(new ModeHandler(2));
    }

    /**
     * Queues a PackageCommandTask for this package when w_2.x() is true; otherwise only a toast
     * appears, and its text depends on AppUtils.state.privileged.
     */
    public final void runRootAction() {
        if (w_2.x()) {
            w_2 shell = ShellHolder.shell;
            // The mode 4 listener is stored before execute(), so it is already in place when the
            // executor picks the task up.
            shell.I = new AppActionListener(this, 4);
            // The flag is !appEntry.hidden: true for a visible app, false for a hidden one. The
            // last argument is fixed at 2.
            PackageCommandTask task = new PackageCommandTask(shell, appEntry.packageName, !appEntry.hidden, 2);
            ShellCommand.executor.execute(task);
        } else {
            if (AppUtils.state.privileged) {
                ToastUtil.showError("无法使用，请重新打开应用并授权超级权限！", false);
            } else {
                Toaster.showLong("需要 adb 或 root 才可以使用此功能");
            }
        }
    }

    /**
     * When w_2.x() is false, a user app is sent to the system uninstaller, and the dialog closes
     * whether or not startActivity threw. A system app only gets a warning, and the dialog stays
     * open. When w_2.x() is true, a SimpleRootTask in mode 1 is queued and the dialog is left
     * open.
     */
    public final void uninstall() {
        w_2 shell = ShellHolder.shell;
        if (!w_2.x()) {
            if(!appEntry.system){
                try {
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    // The package: scheme names the target, e.g. package:com.example.app.
                    intent.setData(Uri.parse("package:" + appEntry.packageName));
                    ownerActivity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showError("调用卸载程序出错！", false);
                }
                dismiss();
            } else {
                ToastUtil.showWarning("没有权限卸载系统应用！", false);
            }
        } else {
            shell.I = new AppActionListener(this, 6);
            SimpleRootTask task = new SimpleRootTask(shell, appEntry.packageName, 1);
            ShellCommand.executor.execute(task);
        }
    }
}
