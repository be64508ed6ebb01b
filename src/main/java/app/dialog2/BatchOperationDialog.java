/*
 * Shows the apps for one batch operation named by type, and picks a writable Download folder for
 * extraction. The constructor chooses that folder, fills the TV recycler list, sets a tip for the
 * type and wires the buttons: yes goes to DialogButtonListener mode 3 and no goes to onConfirm.
 * Per-app progress arrives through postResult, which hands an IndexedLabel to a main-looper
 * MessageHandler of kind 7, so a worker thread can call it. The overridden dismiss() and back key
 * do nothing, so dismissDialog is the way the dialog closes.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.ui.AppActivity;
import com.ytaogj.appmanagf.R;

import app.archive.extract.MessageHandler;
import app.filebrowser.AppOperationListener;
import app.filemanager.AppInfo;
import app.filemanager.AppTaskAdapter;
import app.filemanager.DialogButtonListener;
import app.util.AdbHolder;
import app.util.ConfigStore;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 批量操作弹窗
public final class BatchOperationDialog extends BaseDialog2 {

    /**
     * The constructor stores the caller's list itself and hands it to the adapter.
     */
    public final List apps;
    public final TextView noText;
    /**
     * Starts false and is set to true only by onConfirm; nothing here resets it.
     */
    public boolean cancelled;
    public final AppTaskAdapter adapter;
    public final AppOperationListener callback;
    public final TvRecyclerView listView;
    /**
     * Always 1, and stamped on every message that postResult sends.
     */
    public final int what;
    public final String type;
    /**
     * Stays empty when there is no SD card path and no writable tempList entry, and the mkdir step
     * is then skipped.
     */
    public String downloadDir = "";
    public final MessageHandler handler;

    public BatchOperationDialog(Activity activity, Context context, ArrayList apps, String type, AppOperationListener callback) {
        super(activity, context);
        this.cancelled = false;
        this.what = 1;
        // Uses the main looper, so messages from postResult are handled on the UI thread.
        this.handler = new MessageHandler(this, Looper.getMainLooper(), 7);
        this.setContentView(R.layout.dialog_app_renwu);
        this.apps = apps;
        this.type = type;
        this.callback = callback;
        if (AppUtils.helper.getSdCardPath().isEmpty()) {
            // Takes the first writable tempList entry; an exception from canWrite skips that
            // entry.
            for (String path : ConfigStore.config.tempList) {
                try {
                    if (new File(path).canWrite()) {
                        downloadDir = path + "/Download";
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            downloadDir = AppUtils.helper.getSdCardPath() + "/Download";
        }
        // mkdir creates only the last path element, and its result is not checked.
        if (!downloadDir.isEmpty() && !new File(downloadDir).exists()) {
            new File(downloadDir).mkdir();
        }
        this.adapter = new AppTaskAdapter();
        this.listView = findViewById(R.id.v_list_app);
        this.listView.setLayoutManager(new V7LinearLayoutManager(appContext, V7LinearLayoutManager.VERTICAL, false));
        this.listView.setAdapter(this.adapter);
        this.adapter.setItems(this.apps);
        this.listView.setOnInBorderKeyEventListener(new ListBorderKeyListener());
        TextView title = findViewById(R.id.v_title);
        title.setText("\u6279\u91cf" + this.type + "\u5e94\u7528");
        TextView tips = findViewById(R.id.v_ts);
        // The tip is chosen by type, and an unmatched type keeps the layout's default text.
        if (this.type.equals("\u91cd\u7f6e")) {
            tips.setText("\u91cd\u7f6e\uff1a\u662f\u6307\u6e05\u7406APP\u6240\u6709\u914d\u7f6e\u548c\u7f13\u5b58\u6570\u636e");
        } else if (this.type.equals("\u63d0\u53d6")) {
            tips.setText("\u63d0\u53d6\uff1a\u662f\u6307\u5c06APP\u7684\u5b89\u88c5\u5305\u63d0\u53d6\u51fa\u6765\uff0c\u5e76\u4fdd\u5b58\u5230SD\u5361\u7684Download\u76ee\u5f55\u4e0b");
        } else if (this.type.equals("\u7f13\u5b58")) {
            tips.setText("\u7f13\u5b58\uff1a\u662f\u6307\u5c06APP\u7684\u7f13\u5b58\u5168\u90e8\u6e05\u7406");
        } else if (this.type.equals("\u5378\u8f7d")) {
            // Root is checked before adb, so with both available the first tip is shown.
            if (AppUtils.helper.isEnabled()) {
                tips.setText("\u7cfb\u7edf\u62e5\u6709root\u6743\u9650\u5168\u81ea\u52a8\u5378\u8f7d");
            } else if (AdbHolder.adb.isAvailable()) {
                tips.setText("\u5c06\u91c7\u7528adb\u547d\u4ee4\u65b9\u5f0f\u81ea\u52a8\u5378\u8f7d");
            } else {
                tips.setText("\u9700\u8981\u624b\u52a8\u786e\u8ba4\u5378\u8f7d");
            }
        }
        LinearLayout yesBtn = findViewById(R.id.v_btn_yes);
        LinearLayout noBtn = findViewById(R.id.v_btn_no);
        this.noText = findViewById(R.id.v_btn_no_text);
        noBtn.setOnClickListener(v -> onConfirm(this));
        yesBtn.setOnClickListener(new DialogButtonListener(this, 3, yesBtn));
    }

    public static void onConfirm(BatchOperationDialog dialog) {
        // cancelled depends on the no button's text at the moment of the click; the dialog closes
        // either way.
        if (dialog.noText.getText().toString().equals("\u53d6\u6d88")) {
            dialog.cancelled = true;
        }
        dialog.dismissDialog();
        // For one type, the owning activity's list is cleared and rebuilt from historyList,
        // skipping entries whose packageName is null; the cast expects every entry to be an
        // AppInfo.
        if (dialog.type.equals("\u5378\u8f7d")) {
            final AppActivity activity = dialog.callback.activity;
            activity.appAdapter.setItems(new ArrayList<>());
            for (int i = 0; i < ConfigStore.config.historyList.size(); i++) {
                if (((AppInfo) ConfigStore.config.historyList.get(i)).packageName != null) {
                    activity.appAdapter.addItem((AppInfo) ConfigStore.config.historyList.get(i));
                }
            }
        }
    }

    public final void postResult(int index, String label) {
        // Message.obtain takes a message from the shared pool, and index and label travel together
        // as an IndexedLabel in obj.
        Message msg = Message.obtain();
        msg.what = this.what;
        msg.obj = new IndexedLabel(index, label);
        handler.sendMessage(msg);
    }

    // Closing only happens through the buttons
    @Override
    public final void dismiss() {
    }

    // Back key is ignored
    @Override
    public final void onBackPressed() {
    }

    /**
     * Calls the superclass dismiss, going around the empty override, and is the path by which the
     * dialog actually closes.
     */
    private void dismissDialog() {
        super.dismiss();
    }
}
