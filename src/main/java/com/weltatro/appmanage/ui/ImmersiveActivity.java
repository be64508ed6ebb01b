package com.weltatro.appmanage.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.archive.extract.MessageHandler;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import app.dbcheck.CallbackAdapter;

import app.dialog2.LoadingDialog;
import app.dialog2.TaskCallback;

import app.filebrowser.DpadKeyListener;
import app.filebrowser.ImmersiveClickListener;
import app.filebrowser.ImmersiveModeListener;
import app.filebrowser.ItemFocusListener;
import app.filebrowser.ItemFocusListener2;
import app.filebrowser.ItemSelectionListener;
import app.filebrowser.AlwaysConsumeKeyListener;
import app.filebrowser.BorderKeyListener3;
import app.filebrowser.FocusScaleListener3;

import app.filemanager.ImmersiveModeAdapter;
import app.filemanager.InputDialog;

import io.reactivex.Observable;

import app.base.BaseActivity;

import io.reactivex.schedulers.Schedulers;

public class ImmersiveActivity extends BaseActivity {
    public static final int DEFAULT_ID = 0;
    public TvRecyclerView modeList;
    public ImmersiveModeAdapter modeAdapter;
    public TvRecyclerView scopeList;
    public ImmersiveModeAdapter scopeAdapter;
    public TvRecyclerView appList;
    public InputDialog appAdapter;
    public TvRecyclerView hideList;
    public ImmersiveModeAdapter hideAdapter;
    public LinearLayout secondaryLayout, overlayPanel;
    public int modeIndex = 0, scopeIndex = 0, hideIndex = 0;
    public final ArrayList appItems = new ArrayList<>();
    public TextView statusText;
    public final MessageHandler uiHandler = new MessageHandler(this, Looper.getMainLooper(), 14);

    public final void sendDelayedStatus(String message) {
        Handler handler = uiHandler;
        handler.removeMessages(0);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = message;
        handler.sendMessageDelayed(msg, 668);
    }



    @Override
    public final int getLayoutId() {
        return R.layout.activity_immersive;
    }

    @Override
    public final void initViews() {
        new LoadingDialog(activity, activity);

        LinearLayout backBtn = findViewById(R.id.v_lay_return);
        backBtn.setOnClickListener(new ImmersiveClickListener(this, 0));
        backBtn.setOnKeyListener(new DpadKeyListener());
        statusText = findViewById(R.id.v_ts);

        secondaryLayout = findViewById(R.id.v_lay2);
        overlayPanel = findViewById(R.id.v_lay3);
        overlayPanel.setOnClickListener(new ImmersiveClickListener(this, 1));
        overlayPanel.setVisibility(View.GONE);

        V7GridLayoutManager glm;
        V7LinearLayoutManager llm;

        modeList = findViewById(R.id.v_list_gn1);
        llm = new com.owen.tvrecyclerview.widget.V7LinearLayoutManager(activity, 0, false);
        modeList.setLayoutManager(llm);
        modeAdapter = new ImmersiveModeAdapter();
        modeList.setAdapter(modeAdapter);
        modeAdapter.addItem(new app.filemanager.FileItem("默认模式", false));
        modeAdapter.addItem(new app.filemanager.FileItem("全屏模式", false));
        modeAdapter.addItem(new app.filemanager.FileItem("去状态栏", false));
        modeAdapter.addItem(new app.filemanager.FileItem("去导航栏", false));
        modeAdapter.addItem(new app.filemanager.FileItem("单独设置", false));
        modeAdapter.onItemClickListener = new ImmersiveModeListener(this, 2);
        modeList.setOnItemListener(new ItemFocusListener2());
        modeList.setOnInBorderKeyEventListener(new BorderKeyListener3(this));

        scopeList = findViewById(R.id.v_list_gn2);
        llm = new com.owen.tvrecyclerview.widget.V7LinearLayoutManager(activity, 0, false);
        scopeList.setLayoutManager(llm);
        scopeAdapter = new ImmersiveModeAdapter();
        scopeList.setAdapter(scopeAdapter);
        scopeAdapter.addItem(new app.filemanager.FileItem("所有应用", false));
        scopeAdapter.addItem(new app.filemanager.FileItem("所有界面", false));
        scopeAdapter.addItem(new app.filemanager.FileItem("指定应用", false));
        scopeAdapter.onItemClickListener = new ImmersiveModeListener(this, 3);
        scopeList.setOnItemListener(new ItemFocusListener());

        appList = findViewById(R.id.v_list_app);
        glm = new com.owen.tvrecyclerview.widget.V7GridLayoutManager(activity, 7);
        appList.setLayoutManager(glm);
        appAdapter = new InputDialog();
        appList.setAdapter(appAdapter);
        appAdapter.onItemClickListener = new ImmersiveModeListener(this, 1);
        appList.setOnItemListener(new ItemSelectionListener());

        hideList = findViewById(R.id.v_list_gn3);
        llm = new com.owen.tvrecyclerview.widget.V7LinearLayoutManager(activity, 0, false);
        hideList.setLayoutManager(llm);
        hideAdapter = new ImmersiveModeAdapter();
        hideList.setAdapter(hideAdapter);
        hideAdapter.addItem(new app.filemanager.FileItem("默认模式", false));
        hideAdapter.addItem(new app.filemanager.FileItem("全屏模式", false));
        hideAdapter.addItem(new app.filemanager.FileItem("隐藏状态", false));
        hideAdapter.addItem(new app.filemanager.FileItem("隐藏导航", false));
        hideAdapter.onItemClickListener = new ImmersiveModeListener(this, 0);
        hideList.setOnItemListener(new FocusScaleListener3());
        hideList.setOnInBorderKeyEventListener(new AlwaysConsumeKeyListener());

        Observable.create(new CallbackAdapter(17, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskCallback(8, this));
    }

    @Override
    public final void onBackPressed() {
        if (overlayPanel.getVisibility() == View.VISIBLE) {
            appList.requestFocus();
            overlayPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        appAdapter.setItems(new ArrayList<>());
        super.onDestroy();

        System.gc();
    }
    
}
