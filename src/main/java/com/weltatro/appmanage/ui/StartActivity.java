/*
 * Lists the apps whose broadcast receivers answer the boot-completed broadcast, and lets the user
 * switch them from a TV-style list. initViews queries the package manager once, splits the
 * receivers by the system flag, and hands only the non-system ones to ActivityListAdapter. It
 * gives the adapter a ComponentToggleHandler built from this activity. toggleBootStart turns one
 * receiver into a "package/class" name and queues a PackageCommandTask that carries that name.
 */
package com.weltatro.appmanage.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ProgressBar;

import androidx.emoji2.text.w_2;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.dialog.ActionCallback;
import app.filebrowser.ComponentToggleHandler;
import app.filebrowser.GridBorderKeyListener;
import app.filebrowser.NoOpItemListener;
import app.filemanager.ActivityListAdapter;
import app.util.PackageCommandTask;
import app.util.ShellHolder;
import app.util.ToastUtil;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import app.shell.ShellCommand;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;

public class StartActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public TvRecyclerView recyclerView;
    /**
     * Receivers of non-system apps, filled once in initViews; this is the only list handed to the
     * adapter.
     */
    public final ArrayList userApps = new ArrayList();
    /**
     * Receivers whose application has the system flag, kept apart so they stay out of the
     * displayed list.
     */
    public final ArrayList systemApps = new ArrayList();
    public ActivityListAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public final void initViews() {
        findViewById(R.id.v_btn_return).setOnClickListener(v -> finish());
        adapter = new ActivityListAdapter();
        TvRecyclerView view = (TvRecyclerView) findViewById(R.id.v_list_app);
        this.recyclerView = view;
        // Orientation 1 is vertical, and the layout is not reversed.
        view.setLayoutManager(new V7LinearLayoutManager(context, 1, false));
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);

        // 构建隐式意图
        Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // GET_DISABLED_COMPONENTS keeps receivers that are already disabled in the result, so they
        // can still be listed and switched back on.
        List<ResolveInfo> infos = getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);

        // An empty query leaves both lists empty, so the adapter gets no rows apart from the
        // footer added below.
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo resolveInfo = infos.get(i);
            // ==0为第三方应用, !=0为系统应用
            if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                this.systemApps.add(resolveInfo);
            } else {
                this.userApps.add(resolveInfo);
            }
        }

        adapter.setData(this.userApps);
        // A blank ResolveInfo is appended after the data as the adapter's footer entry.
        adapter.addFooter(new ResolveInfo());
        ((ProgressBar) findViewById(R.id.v_loading)).setVisibility(8);
        adapter.toggleListener = new ComponentToggleHandler(this);
        recyclerView.setOnItemListener(new NoOpItemListener());
        recyclerView.setOnInBorderKeyEventListener(new GridBorderKeyListener());
    }

    public final void toggleBootStart(ResolveInfo resolverInfo, boolean ifDisable, int tag) {
        // The component string joins package and class with a slash, for example
        // "pkg/pkg.BootReceiver".
        String componentName = resolverInfo.activityInfo.packageName + "/" + resolverInfo.activityInfo.name;
        w_2 shellInstance = ShellHolder.shell;

        // Calling getClass on a null shell throws NullPointerException here, before any callback
        // is set or any command is queued.
        shellInstance.getClass();
        if (w_2.x()) {
            // The callback gets the row tag and this activity, and it is assigned before the task
            // is submitted because the task receives the same shellInstance.
            shellInstance.I = new ActionCallback(tag, 8, this);
            ShellCommand.executor.execute(new PackageCommandTask(shellInstance, componentName, ifDisable, 1));
        } else {
            // When w_2.x() is false, nothing is run and only this toast appears.
            ToastUtil.show("你是怎么进入这里的？？？", false);
        }
    }
}
