/*
 * Lists installed apps with their storage sizes and opens an action menu for a chosen row.
 * initViews wires the five header buttons and the list, shows a loading message and starts a plain
 * thread that runs loadStorageStats. That thread fills pendingItems and reports through a handler
 * on the main looper with message 100, or with 101 when usage access is missing. Clicking a row
 * opens AppActionDialog for that position.
 */
package com.weltatro.appmanage.ui;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.storage.StorageManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.archive.extract.MessageHandler;

import app.base.BaseActivity;

import app.dialog.ActionCallback;

import app.dialog2.AppActionDialog;
import app.dialog2.LoadingDialog;

import app.filebrowser.BorderKeyListener2;
import app.filebrowser.AppStorageClickListener;
import app.filebrowser.FocusItemListener;

import app.filemanager.AppInfo;
import app.filemanager.AppStorageAdapter;

import app.util.AppUtils;
import app.util.ConfigStore;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.util.ArrayList;

public class AppStorageActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    public TvRecyclerView listView;

    public LoadingDialog loadingHelper;
    public AppStorageAdapter storageAdapter;
    /**
     * Filled on the loading thread before message 100 is sent, so whatever handles that message
     * sees the loaded apps.
     */
    public final ArrayList pendingItems = new ArrayList<>();
    /**
     * Bound to the main looper, so messages sent from the loading thread are handled on the UI
     * thread.
     */
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 9);


    //返回布局文件资源id
    @Override
    public final int getLayoutId() {
        return R.layout.activity_app_storage;
    }

    //初始化View
    @Override
    public final void initViews() {
        loadingHelper = new LoadingDialog(activity, activity);
        ((LinearLayout) findViewById(R.id.v_btn_return)).setOnClickListener(new AppStorageClickListener(this, 0));
        ((LinearLayout) findViewById(R.id.v_btn_size)).setOnClickListener(new AppStorageClickListener(this, 1));
        ((LinearLayout) findViewById(R.id.v_btn_size_code)).setOnClickListener(new AppStorageClickListener(this, 2));
        ((LinearLayout) findViewById(R.id.v_btn_size_data)).setOnClickListener(new AppStorageClickListener(this, 3));
        ((LinearLayout) findViewById(R.id.v_btn_size_cache)).setOnClickListener(new AppStorageClickListener(this, 4));

        //应用列表
        storageAdapter = new AppStorageAdapter();
        listView = findViewById(R.id.v_list_app);

        listView.setLayoutManager(new V7LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        listView.setAdapter(storageAdapter);
        // The click position indexes storageAdapter.items, which showAppMenu reads directly.
        storageAdapter.onItemClickListener = (adapter, view, position) -> showAppMenu(position);

        listView.setOnItemListener(new FocusItemListener());
        listView.setOnInBorderKeyEventListener(new BorderKeyListener2()); //列表边界

        // The message is shown before the thread starts; loading then runs off the UI thread, so
        // initViews returns at once.
        loadingHelper.showMessage("读取中");
        //在后台线程加载数据
        new Thread(this::loadStorageStats).start();
    }

    /**
     * Opens the app menu of type 1 (缓存/重置/提取/卸载/启动) for the row; ActionCallback refreshes
     * the row afterwards or opens the system storage page.
     */
    public final void showAppMenu(int position) {
        // The position is used as given, so it must be a valid index into the adapter's items.
        AppInfo app = (AppInfo) storageAdapter.items.get(position);
        AppActionDialog dialog = new AppActionDialog(activity, activity, position, app, 1, new ActionCallback(position, 9, this));
        dialog.show();
    }

    /**
     * Runs on the loading thread: reads the code, data and cache sizes of every installed app into
     * pendingItems, then reports with message 100. Without usage access (API 26+) it asks for it
     * with message 101.
     */
    public final void loadStorageStats() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (Object item : ConfigStore.config.hiddenList) {
            AppInfo app = (AppInfo) item;
            if (app.packageName != null && !app.notInstalled) {
                apps.add(app);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Usage access is checked with the first app only; with an empty list the check is
            // skipped and nothing is queried.
            if (!apps.isEmpty() && !AppUtils.hasStatsPermission(activity, StorageManager.UUID_DEFAULT, apps.get(0))) {
                // After asking for access the method does not return. It still queries every app
                // and sends 100, so both messages arrive.
                handler.sendMessage(Message.obtain(handler, 101, "请授予管家“使用情况访问权限”后重试"));
                try {
                    // A failure to open the settings page, such as no activity handling it, is
                    // ignored.
                    startActivity(new android.content.Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
                } catch (Exception ignored) {
                }
            }
            for (AppInfo app : apps) {
                AppUtils.queryStorageStats(activity, StorageManager.UUID_DEFAULT, app);
            }
        } else {
            // getPackageSizeInfo answers on binder threads; a short wait lets the answers arrive.
            for (AppInfo app : apps) {
                AppUtils.queryPackageSize(activity, app);
            }
            try {
                // This is a fixed 1500 ms wait, not a completion signal: answers that arrive later
                // are not waited for, and an interrupt just ends the wait early.
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
        }
        // Appends the same AppInfo objects the size queries filled in, then tells the main thread
        // the list is ready.
        pendingItems.addAll(apps);
        handler.sendEmptyMessage(100);
    }

}
