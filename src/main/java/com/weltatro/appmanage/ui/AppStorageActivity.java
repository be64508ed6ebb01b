package com.weltatro.appmanage.ui;

import android.os.Looper;
import android.widget.LinearLayout;

import androidx.activity.j_2;
import androidx.fragment.app.a1_2;
import androidx.recyclerview.widget.RecyclerView;

import app.archive.extract.MessageHandler;

import app.base.BaseActivity;

import app.dialog2.LoadingDialog;

import app.filebrowser.BorderKeyListener2;
import app.filebrowser.AppStorageClickListener;
import app.filebrowser.FocusItemListener;

import app.filemanager.AppStorageAdapter;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.util.ArrayList;

public class AppStorageActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    public TvRecyclerView listView;

    public LoadingDialog loadingHelper;
    public AppStorageAdapter storageAdapter;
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
        // Created first because it is shown at the end of this method, before loading starts.
        loadingHelper = new LoadingDialog(activity, activity);
        ((LinearLayout) findViewById(R.id.v_btn_return)).setOnClickListener(new AppStorageClickListener(this, 0));
        ((LinearLayout) findViewById(R.id.v_btn_size)).setOnClickListener(new AppStorageClickListener(this, 1));
        ((LinearLayout) findViewById(R.id.v_btn_size_code)).setOnClickListener(new AppStorageClickListener(this, 2));
        ((LinearLayout) findViewById(R.id.v_btn_size_data)).setOnClickListener(new AppStorageClickListener(this, 3));
        ((LinearLayout) findViewById(R.id.v_btn_size_cache)).setOnClickListener(new AppStorageClickListener(this, 4));

        //应用列表
        storageAdapter = new AppStorageAdapter();
        listView = findViewById(R.id.v_list_app);

        // A vertical, non-reversed list: one app per row, first item at the top.
        listView.setLayoutManager(new V7LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        listView.setAdapter(storageAdapter);
        storageAdapter.itemListener = new a1_2(26, this);

        listView.setOnItemListener(new FocusItemListener());
        listView.setOnInBorderKeyEventListener(new BorderKeyListener2()); //列表边界

        // The message is shown before the thread starts so it is visible for the whole load.
        // initViews returns before any data arrives, so the list starts empty.
        loadingHelper.showMessage("读取中");
        //在后台线程加载数据
        new Thread(new j_2(20, this)).start();
    }

}
