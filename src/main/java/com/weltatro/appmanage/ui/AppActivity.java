/*
 * Shows a six-column grid of apps from the saved history list beside a vertical menu of batch
 * actions, and starts with focus on the menu's first item. Both lists send clicks to
 * AppOperationListener, told apart by its second argument, and each list has its own focus and
 * border-key listeners.
 */
package com.weltatro.appmanage.ui;

import androidx.emoji2.text.w_2;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import app.filebrowser.AppOperationListener;
import app.filebrowser.ControlBorderKeyListener;
import app.filebrowser.FocusScaleLargeListener;
import app.filebrowser.ItemScaleListener;
import app.filebrowser.ListBorderKeyListener2;

import app.filemanager.AppBatchAdapter;
import app.filemanager.AppInfo;
import app.filemanager.FileItem;
import app.filemanager.FileMenuAdapter;

import app.util.ConfigStore;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

public class AppActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public TvRecyclerView appList;
    public FileMenuAdapter menuAdapter;
    public AppBatchAdapter appAdapter;
    public TvRecyclerView menuList;

    //返回布局文件资源id
    @Override
    public final int getLayoutId() {
        return R.layout.activity_app;
    }

    //初始化View
    @Override
    public final void initViews() {
        //应用列表
        appAdapter = new AppBatchAdapter();
        appList = findViewById(R.id.v_list_app);
        appList.setLayoutManager(new V7GridLayoutManager(activity, 6));
        appList.setAdapter(appAdapter);
        for (int i = 0; i < ConfigStore.config.historyList.size(); i++) {
            // Entries without a package name are skipped, so the grid can hold fewer items than
            // historyList.
            if (((AppInfo) ConfigStore.config.historyList.get(i)).packageName != null) {
                appAdapter.addItem((AppInfo) ConfigStore.config.historyList.get(i));
            }
        }
        appAdapter.onItemClickListener = new AppOperationListener(this, 0);

        appList.setOnItemListener(new FocusScaleLargeListener());
        appList.setOnInBorderKeyEventListener(new ListBorderKeyListener2()); //列表边界

        //功能菜单
        menuAdapter = new FileMenuAdapter();
        menuList = findViewById(R.id.v_list_gn);
        menuList.setLayoutManager(new V7LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        menuList.setAdapter(menuAdapter);

        // Items are added in order, so their adapter positions run from 0 (全选) to 6 (返回). Any
        // handler that works by position depends on this order.
        menuAdapter.addItem(new FileItem("全选", true));
        menuAdapter.addItem(new FileItem("不选", false));
        menuAdapter.addItem(new FileItem("卸载", false));
        menuAdapter.addItem(new FileItem("提取", false));
        menuAdapter.addItem(new FileItem("缓存", false, !w_2.x()));
        menuAdapter.addItem(new FileItem("重置", false, !w_2.x()));
        menuAdapter.addItem(new FileItem("返回", false));
        menuAdapter.onItemClickListener = new AppOperationListener(this, 1);

        menuList.setOnItemListener(new ItemScaleListener());
        menuList.setOnInBorderKeyEventListener(new ControlBorderKeyListener()); //侧边边界

        // Selecting row 0 before requestFocus means focus starts on the first menu item when the
        // screen opens.
        menuList.setSelection(0);
        menuList.requestFocus(); //请求接管焦点
    }
}
