package app.filebrowser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.view.View;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.base.App;
import com.weltatro.appmanage.ui.ShellActivity;

import java.util.ArrayList;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.filemanager.FileItem;
import app.http2.HttpHeaders;
import app.net2.PostRequest;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.CommandCallback;
import app.util.CommandResult;
import app.util.CommandResult2;
import app.functional.Pair;
import app.util.ResultCallback;
import app.util.ShellHolder;
import collection.ListUtils;
import okhttp3.MediaType;
import strings.StringUtils;

/**
 * Handles the shell screen's buttons. A new instance also receives the result of the activation
 * command.
 */
public final class ShellActionListener implements ItemClickListener, CommandCallback, ResultCallback {
    public final ShellActivity activity;

    public ShellActionListener(ShellActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onItemClick(ItemHolder holder, View itemView, int position) {
        int DEFAULT_ID = ShellActivity.DEFAULT_ID;
        final ShellActivity owner = activity;
        // Every button press is debounced and animated before dispatch.
        AppUtils.disableClick(itemView);
        AppUtils.bounceView(itemView);
        // Buttons are told apart by substring of their title. Only the first branch that matches
        // runs.
        String tag = ((FileItem) ListUtils.getOrNull(position, owner.buttonAdapter.items)).title;
        String cmd = owner.cmdInput.getText().toString().trim();

        if (cmd.startsWith("adb shell ")) {//如果用户将含有adb shell前缀的adb命令复制进来执行，则去除前缀
            // "adb shell " is 10 characters long, so "adb shell ls" becomes "ls".
            cmd = cmd.substring(10);
        }
        if (tag.contains("扫码")) {
            // The scan button toggles the QR view. Every other button hides it.
            owner.qrCodeView.setVisibility(owner.qrCodeView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        } else owner.qrCodeView.setVisibility(View.GONE);

        if (tag.contains("Linux")) {
            // Linux commands run through runCommandAsync and adb commands through runCommand. Both
            // refuse an empty command.
            if (cmd.isEmpty()) Toaster.show("请输入命令");
            else owner.runCommandAsync(position, cmd);
        } else if (tag.contains("adb")) {
            if (cmd.isEmpty()) Toaster.show("请输入命令");
            else owner.runCommand(position, cmd);
        } else if (tag.contains("激活")) {
            // Builds a start.sh path from this app's external cache path. For example,
            // ".../Android/data/<this package>/cache" becomes ".../Android/data/<other
            // package>/start.sh".
            String path = owner.baseActivity.getExternalCacheDir().getAbsolutePath().replace(App.instance.getPackageName() + "/cache", "moe.shizuku.privileged.api/start.sh");
            ShellHolder.shell.exec("sh " + path, new ShellActionListener(owner));
        } else if (tag.contains("返回")) {
            owner.finish();
        } else if (tag.contains("清空")) {
            owner.cmdInput.setText("");
            owner.outputText.setText("");
        } else if (tag.contains("粘贴")) {
            // Clipboard failures are swallowed. The text then stays empty and nothing is inserted.
            String text = "";
            try {
                ClipboardManager manager = (ClipboardManager) owner.getSystemService(Context.CLIPBOARD_SERVICE);
                if (manager.hasPrimaryClip()) {
                    ClipData clipData = manager.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        CharSequence content = clipData.getItemAt(0).getText();
                        text = content != null ? content.toString() : "";
                    }
                }
            } catch (Exception ignored) {
            }
            if (!text.isEmpty()){
                try {
                    int cursorPosition = owner.cmdInput.getSelectionStart();
                    Editable ss = owner.cmdInput.getEditableText();
                    Log.e("粘贴", cursorPosition + "   " + (ss == null ? "null" : ""));
                    // Inserts at the cursor when it lies inside the text. A cursor of -1 or at the
                    // end appends instead.
                    if (cursorPosition >= 0 && cursorPosition < ss.length()) {
                        ss.insert(cursorPosition, text);
                    } else {
                        ss.append(text);
                    }
                } catch (Exception e) {
                    Log.e("粘贴报错", e.getMessage());
                }
            }


        } else if (tag.contains("推送")) {
            ConfigStore config = ConfigStore.config;
            // Each saved device gets a POST to port 9898 at /cmd. With no devices saved, the push
            // button itself is removed.
            if (config.itemList.size() > 0) {
                for (Pair item : (ArrayList<Pair>) config.itemList) {
                    Log.e("远程推送", "http://" + item.first + ":9898/cmd.html" + "   " + cmd);
                    StringBuilder builder = new StringBuilder("http://");
                    String url = StringUtils.concat(builder, (String) item.first, ":9898/cmd");
                    PostRequest post = new PostRequest(url);
                    HttpHeaders header = post.headers;
                    header.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
                    header.addHeader("Referer", "http://" + item.first + ":9898/cmd.html");
                    // The command goes after "shareUrl=3", URL-encoded so that it arrives as typed.
                    String text = "shareUrl=3" + android.net.Uri.encode(cmd);
                    MediaType contentType = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
                    post.content = text;
                    post.mediaType = contentType;
                    // Tag 1 makes the results show through ToastUtil.
                    post.execute(new PushCallback(item, 1));
                }
            } else owner.buttonAdapter.removeAt(position);
        }
    }

    @Override
    public void onCommandResult(CommandResult2 result) {
        int DEFAULT_ID = ShellActivity.DEFAULT_ID;
        final ShellActivity t = activity;
        String output;
        output = result.getOutput();
        // Output mentioning a missing file gets a hint that start.sh was not found.
        if (output.contains("No such file or directory")) {
            output += "没有找到start.sh文件，是否是未打开过shizuku？";
        }
        t.outputText.setText(output);
    }

    @Override
    public void onResult(CommandResult result) {
        activity.outputText.setText(result.lines.toString());
    }
}
