package com.weltatro.appmanage.ui;

import android.util.Log;
import android.widget.TextView;

import androidx.emoji2.text.w_2;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ytaogj.appmanagf.R;

import app.shell.ShellCommand;

import java.util.regex.Pattern;

import app.filemanager.FileItem;
import app.filemanager.FileMenuAdapter;
import app.filemanager.RunningProcessAdapter;

import app.base.BaseActivity;

import app.dialog2.LoadingDialog;

import app.filebrowser.BorderKeyHandler;
import app.filebrowser.DpadBorderKeyListener;
import app.filebrowser.ItemClickListener;
import app.filebrowser.ItemFocusScaleListener;
import app.filebrowser.ProcessActionListener;

import app.util.ShellHolder;

public class RunActivity extends BaseActivity {
    public static final int requestCode = 0;


    public RunningProcessAdapter appAdapter;
    public TvRecyclerView appList;
    public FileMenuAdapter actionAdapter;
    public TvRecyclerView actionList;
    public final Pattern processPattern = Pattern.compile("([0-9]{1,}).*?:(.*?)\\(pid([0-9]{1,})");
    public TextView memoryText;
    public LoadingDialog loadingIndicator;
    public String packageName = "";
    public long startTime = 0L;
    public boolean timedOut = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_run;
    }
    @Override
    public final void initViews() {
        System.gc();
        this.startTime = System.currentTimeMillis();
        this.packageName = activity.getPackageName();
        loadingIndicator = new LoadingDialog(activity, activity);
        appAdapter = new RunningProcessAdapter();
        appList = findViewById(R.id.v_list_app);
        appList.setLayoutManager(new com.owen.tvrecyclerview.widget.V7LinearLayoutManager(activity, 1, false));
        appList.setAdapter(appAdapter);
        appAdapter.onItemClickListener = new ProcessActionListener(this, 0);
        appList.setOnItemListener(new ItemFocusScaleListener());
        appList.setOnInBorderKeyEventListener(new DpadBorderKeyListener());
        memoryText = findViewById(R.id.v_text);

        actionAdapter = new FileMenuAdapter();
        actionList = findViewById(R.id.v_list_gn);
        actionList.setLayoutManager(new com.owen.tvrecyclerview.widget.V7LinearLayoutManager(activity, 1, false));
        actionList.setAdapter(actionAdapter);

        actionAdapter.addItem(new FileItem("返回", true));
        actionAdapter.addItem(new FileItem("刷新", false));

        actionAdapter.onItemClickListener = new ProcessActionListener(this, 2);
        actionList.setOnItemListener(new ItemClickListener());
        actionList.setOnInBorderKeyEventListener(new BorderKeyHandler());
        actionList.setSelection(0);
        actionList.requestFocus();


        refreshMemory();
    }

    public static String formatSize(double size) {
        return size < 1024 ?
                String.format("%.2f", Double.valueOf(size)) + "k" :
                size < 1048576 ?
                        String.format("%.2f", Double.valueOf(size / 1024)) + "M":
                        String.format("%.2f", Double.valueOf(size / 1048576)) + "G";
    }
    public final void refreshMemory() {
        loadingIndicator.showMessage("获取中");
        if (System.currentTimeMillis() - this.startTime > 8000) {
            this.timedOut = true;
        }
        try {
            String memTotal=null;
            String memAvailable=null;
            String swapTotal=null;
            String swapFree=null;
            for (String s : ShellCommand.cmd("cat /proc/meminfo").exec().getOut()) {
                s = s.trim();
                Log.e("输出", s);
                if (s.contains("MemTotal")) {
                    memTotal = s.substring(s.indexOf(":") + 1, s.lastIndexOf(" ")).trim();
                } else if (s.contains("MemAvailable")) {
                    memAvailable = s.substring(s.indexOf(":") + 1, s.lastIndexOf(" ")).trim();
                } else if (s.contains("SwapTotal")) {
                    swapTotal = s.substring(s.indexOf(":") + 1, s.lastIndexOf(" ")).trim();
                } else if (s.contains("SwapFree")) {
                    swapFree = s.substring(s.indexOf(":") + 1, s.lastIndexOf(" ")).trim();
                }
            }
            String ts="系统内存："+formatSize(Double.parseDouble(memTotal))+"   已使用："+ formatSize(Double.parseDouble(memTotal)-Double.parseDouble(memAvailable))+"   剩余："+formatSize(Double.parseDouble(memAvailable));
            ts+="\n虚拟内存："+formatSize(Double.parseDouble(swapTotal))+"   已使用："+ formatSize(Double.parseDouble(swapTotal)-Double.parseDouble(swapFree))+"   剩余："+formatSize(Double.parseDouble(swapFree));
            memoryText.setText(ts);
        } catch (Exception e) {
            Log.e("输出", "meminfo", e);
            memoryText.setText("内存信息获取失败");
        }
        if (ShellHolder.shell.x()) {
            ShellHolder.shell.K = new ProcessActionListener(this, 1);
            // The per-process memory table goes to the K callback (ProcessActionListener mode 1).
            ShellCommand.EXECUTOR.execute(() -> ShellHolder.shell.E(777, w_2.k("dumpsys meminfo")));
        } else {
            loadingIndicator.close();
        }
    }
}
