package com.weltatro.appmanage.ui;

import android.os.Looper;

import app.archive.extract.MessageHandler;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ytaogj.appmanagf.R;

import collection.ListUtils;

import app.filemanager.AppInfo;
import app.filemanager.AppStatusAdapter;

import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseActivity;

import app.dbcheck.CallbackAdapter;

import app.dialog2.AppActionDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.filebrowser.DpadBorderListener;
import app.filebrowser.LargeFocusZoomListener;
import app.filebrowser.MoreAppClickListener;

import app.util.ConfigStore;

import events.ListChangedEvent;

public class MoreAppActivity extends BaseActivity {

    public AppStatusAdapter appAdapter;
    public TvRecyclerView appList;

    public MoreAppActivity() {
        new MessageHandler(this, Looper.getMainLooper(), 15);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_more_app;
    }



    @Override
    public final void initViews() {
        EventBus.getDefault().register(this);

        findViewById(R.id.v_btn_return).setOnClickListener(v -> finish());

        appList = findViewById(R.id.v_geren_appList);
        appList.setHasFixedSize(true);
        appList.mHorizontalSpacingWithMargins = (int) (21 * ConfigStore.config.density);
        appList.mVerticalSpacingWithMargins = (int) (16 * ConfigStore.config.density);
        appList.setLayoutManager(new com.owen.tvrecyclerview.widget.V7GridLayoutManager(activity, 5));
        appAdapter = new AppStatusAdapter();
        appAdapter.setItems(ConfigStore.config.cacheList);

        appList.setAdapter(appAdapter);
        appList.setOnItemListener(new LargeFocusZoomListener());
        appList.setOnInBorderKeyEventListener(new DpadBorderListener());
        appAdapter.itemLongClickListener = new MoreAppClickListener(this);
        appAdapter.onItemClickListener = new MoreAppClickListener(this);
        appList.setSelection(0);
        appList.requestFocus();
    }

    public final void showAppDetailDialog(int i) {
        String appPack = ((AppInfo) ListUtils.elementAt(i, appAdapter.items)).sourceDir;
        AppActionDialog dialog = new AppActionDialog(activity, activity, i, (AppInfo) ListUtils.elementAt(i, appAdapter.items), 2, new CallbackAdapter(18, this));
        dialog.show();
        dialog.menuList.setSelection(0);
        dialog.menuList.requestFocus();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ListChangedEvent event) {
        if (event.type == 2) {
            appAdapter.setItems(ConfigStore.config.cacheList);
        }
    }
}
