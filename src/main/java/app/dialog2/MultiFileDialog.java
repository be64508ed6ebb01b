/*
 * Lists the chosen files and processes them on a worker thread that starts each time the dialog is
 * shown. The worker writes a status text into each entry and posts it to a MessageHandler on the
 * main looper. After the last file it posts message 100. dismiss is overridden to do nothing, so
 * the dialog closes only through the v_btn button, which goes through notifyDismiss to the parent
 * dismiss.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.util.ArrayList;

import app.archive.extract.MessageHandler;
import app.core.ModeHandler;
import app.filemanager.FileEntry;
import app.filemanager.SelectedFileAdapter;
import app.util.CommandResult2;

public final class MultiFileDialog extends BaseDialog {
    public SelectedFileAdapter fileAdapter;
    public TvRecyclerView fileList;
    /**
     * Holds FileEntry objects. Each entry's mimeType field is reused as the row's status text.
     */
    public final ArrayList items;
    /**
     * Bound to the main looper, so messages sent from the worker thread are handled on the UI
     * thread.
     */
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 6);
    public final ModeHandler listener;
    public final String path;
    public ProgressBar progressBar;
    public final String title;
    public TextView confirmButton;

    public MultiFileDialog(Activity activity, Context context, String path, ArrayList items, ModeHandler listener) {
        super(activity, context, R.layout.dialog_multi_file);
        this.listener = listener;
        this.title = "批量任务";
        this.path = path;
        this.items = items;
    }

    /**
     * Closes through superDismiss because this class's own dismiss does nothing.
     */
    public static void notifyDismiss(MultiFileDialog dialog) {
        ModeHandler modeHandler = dialog.listener;
        modeHandler.getClass();
        dialog.superDismiss();
    }

    @Override
    public final void dismiss() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((TextView) findViewById(R.id.v_title)).setText(this.title);
        this.progressBar = (ProgressBar) findViewById(R.id.v_loading);
        TextView button = (TextView) findViewById(R.id.v_btn);
        this.confirmButton = button;
        button.setOnClickListener(v -> notifyDismiss(this));
        // Every status is cleared to an empty string before the adapter shows the list, so rows
        // start blank.
        for (int i = 0; i < this.items.size(); i++) {
            ((FileEntry) this.items.get(i)).mimeType = "";
        }
        this.fileList = (TvRecyclerView) findViewById(R.id.v_list);
        this.fileAdapter = new SelectedFileAdapter();
        this.fileList.setLayoutManager(new V7LinearLayoutManager(this.context, 1, false));
        this.fileAdapter.setNewData(this.items);
        this.fileList.setAdapter(this.fileAdapter);
        this.fileList.setOnItemListener(new FocusScaleListener());
    }

    @Override
    public final void show() {
        super.show();
        // The thread starts after the dialog is on screen; each show() starts another worker over
        // the same items.
        new Thread(this::runTask).start();
    }

    /**
     * Worker body. Each row's status goes into its mimeType and is posted as message 0 with a
     * SelectionEntry; message 100 ends the task. Only 安装 has a job: every .apk is installed with
     * pm through root or ADB, other files are skipped.
     */
    private void runTask() {
        for (int i = 0; i < this.items.size(); i++) {
            FileEntry entry = (FileEntry) this.items.get(i);
            String status;
            // The path check comes first, so when "安装" is absent every entry gets 不支持 without a
            // name check. A name such as "A.APK" counts as .apk because it is lowercased.
            if (!this.path.contains("安装")) {
                status = "不支持";
            } else if (!entry.name.toLowerCase().endsWith(".apk")) {
                status = "跳过";
            } else if (!androidx.emoji2.text.w_2.x()) {
                status = "需要root或adb";
            } else {
                // "安装中" is reported before the blocking command, so the row shows it while pm
                // runs.
                report(i, entry, "安装中");
                // Each single quote in the path becomes '\'' inside the quotes; for example a'b
                // becomes 'a'\''b'.
                CommandResult2 result = androidx.emoji2.text.w_2.k("pm install -r '" + entry.path.replace("'", "'\\''") + "'");
                String output = result.getOutput();
                // Success needs exit code 0 and "Success" in the output; otherwise the trimmed
                // output follows "失败：".
                status = result.exitCode == 0 && output.contains("Success") ? "安装成功" : "失败：" + output.trim();
            }
            report(i, entry, status);
        }
        // Sent after the loop, so an empty list still produces the end message.
        this.handler.sendEmptyMessage(100);
    }

    private void report(int position, FileEntry entry, String status) {
        // The status is written into the entry on the worker thread before the message is posted.
        entry.mimeType = status;
        SelectionEntry selection = new SelectionEntry();
        selection.position = position;
        selection.item = entry;
        this.handler.sendMessage(this.handler.obtainMessage(0, selection));
    }

    private void superDismiss() {
        super.dismiss();
    }
}
