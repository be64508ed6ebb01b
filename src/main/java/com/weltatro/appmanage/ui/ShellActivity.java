package com.weltatro.appmanage.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.io.File;

import app.api.AdbSession;

import app.filemanager.AppInfo;
import app.filemanager.ShellAdapter;
import app.filemanager.FileItem;

import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseActivity;

import app.dialog2.KeyNavigationListener;

import com.hjq.toast.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.ResultCallback;

import app.filebrowser.ShellActionListener;
import app.filebrowser.ShellItemListener;
import app.filebrowser.ShellBorderKeyListener;

import app.archive.extract.MessageHandler;

import app.dialog.ActionCallback;

import app.shell.ShellCommand;

import app.util.AdbHolder;
import app.util.AdbTask;
import app.util.CommandResult;
import app.util.ShellHolder;
import app.util.ConfigStore;

import app.event.ShareEvent;

public class ShellActivity extends BaseActivity {
    public static final int DEFAULT_ID = 0;

    public ImageView qrCodeView;
    public TvRecyclerView buttonList;
    public EditText cmdInput;
    public TextView outputText;
    public ShellAdapter buttonAdapter;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_shell;
    }

    @Override
    public final void initViews() {
        qrCodeView = findViewById(R.id.v_qrCode);
        File qrCodeFile = new File(activity.getFilesDir().getPath() + "/qrCode_cmd");
        if (qrCodeFile.exists()) {
            qrCodeView.setImageURI(Uri.parse("file://" + qrCodeFile.getPath()));
        }

        cmdInput = findViewById(R.id.v_edit_cmd);
        outputText = findViewById(R.id.v_output);
        buttonList = findViewById(R.id.v_list_btn);

        cmdInput.setOnKeyListener(new KeyNavigationListener(6, this));
        outputText.setText(R.string.updateDetails);
        outputText.setOnClickListener(v -> copyOutput());

        V7LinearLayoutManager btnLayoutManager = new com.owen.tvrecyclerview.widget.V7LinearLayoutManager(activity, 0, false);
        buttonList.setLayoutManager(btnLayoutManager);
        buttonAdapter = new ShellAdapter();
        buttonList.setAdapter(buttonAdapter);


        buttonAdapter.addItem(new FileItem("Linux命令"));
        buttonAdapter.addItem(new FileItem("adb命令"));
        if (ConfigStore.config.itemList.size() > 0) {
            buttonAdapter.addItem(new FileItem("推送"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            buttonAdapter.addItem(new FileItem("扫码输入"));
        }
        if (ShellHolder.shell.x()) {

            for (int i = 0; i < ConfigStore.config.historyList.size(); i++) {
                if (((AppInfo) ConfigStore.config.historyList.get(i)).packageName != null && ((AppInfo) ConfigStore.config.historyList.get(i)).packageName.equals("moe.shizuku.privileged.api")) {//支持shizuku
                    buttonAdapter.addItem(new FileItem("激活shizuku"));
                    break;
                }
            }
        }


        String clipboardText = "";
        try {
            ClipboardManager systemService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (systemService.hasPrimaryClip()) {
                ClipData primaryClip = systemService.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    CharSequence text = primaryClip.getItemAt(0).getText();
                    clipboardText = text != null ? text.toString() : "";
                }
            }
        } catch (Exception e) {
            clipboardText = "";
        }

        if (!clipboardText.isEmpty()) {
            buttonAdapter.addItem(new FileItem("粘贴"));
        }
        buttonAdapter.addItem(new FileItem("清空"));
        buttonAdapter.addItem(new FileItem("返回"));
        buttonList.requestFocus();

        // 按钮点击事件
        buttonAdapter.onItemClickListener = new ShellActionListener(this);
        buttonList.setOnItemListener(new ShellItemListener(this));
        buttonList.setOnInBorderKeyEventListener(new ShellBorderKeyListener(this));
    }

    /**
     * Puts the output text on the clipboard, so a result can be pasted elsewhere.
     */
    public final void copyOutput() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("output", outputText.getText()));
        Toaster.show("已复制到剪贴板");
    }

    public final void runCommand(final int i, final String str) {
        buttonAdapter.setItem(i, new FileItem("执行中"));
        // 是否是有效的指令
        AdbHolder.adb.callback = (ResultCallback) result -> showAdbResult(i, result);
        if (AdbSession.isInvalidCommand(str)) {
            CommandResult h = new CommandResult();
            h.exitCode = 404;
            h.message = "输入的命令格式有错";
            h.lines.add("输入的命令格式有错");
            Message msg = Message.obtain();
            msg.what = 100;
            msg.obj = h;
            ((MessageHandler) AdbHolder.adb.handler).sendMessage(msg);
        } else {
            ShellCommand.EXECUTOR.execute(new AdbTask(AdbHolder.adb, str,1));
        }
    }

    /**
     * Shows an adb command's output and exit code, and gives button i its title back.
     */
    public final void showAdbResult(int i, CommandResult result) {
        StringBuilder output = new StringBuilder();
        for (Object line : result.lines) {
            output.append(line).append("\n");
        }
        output.append("返回结果代码：").append(result.exitCode).append("\n");
        outputText.setText(output.toString());
        buttonAdapter.setItem(i, new FileItem("adb命令"));
    }

    public final void runCommandAsync(final int i, final String str) {

        buttonAdapter.setItem(i, new FileItem("执行中"));
        ShellCommand.cmd(str).submit(new ActionCallback(i,7, this));
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ShareEvent event) {
        if (event.type == 3) {
            qrCodeView.setVisibility(View.GONE);
            String trim = ((String) event.data).trim();
            if (trim.isEmpty()) {
                return;
            }
            if (trim.charAt(0) < '0' || trim.charAt(0) > '9') {
                return;
            }
            final int intValue = Integer.valueOf(trim.substring(0, 1));
            if (intValue >= buttonAdapter.getItemCount()) {
                return;
            }
            buttonList.setSelection(intValue);
            String trim2 = trim.substring(1).trim();
            cmdInput.setText(trim2);
            if (trim2.startsWith("adb shell ")) {
                trim2 = trim2.substring(10);
            }
            if (intValue == 0) {
                runCommandAsync(intValue, trim2);
            } else if (intValue == 1) {
                runCommand(intValue, trim2);
            } else if (AdbHolder.adb.isConnected()) {
                runCommand(intValue, trim2);
            } else {
                runCommandAsync(intValue, trim2);
            }
        }
    }
}
