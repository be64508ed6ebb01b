/*
 * Lists apps that can open one file; tapping an entry launches that app's activity on path, and
 * the dialog closes. path and label start empty and are read only when an entry is tapped, so they
 * must be set before then.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.hjq.toast.Toaster;

import java.io.File;

import app.filemanager.ResolveEntry;
import app.util.AppUtils;
import collection.ListUtils;

import app.filemanager.OpenAppAdapter;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ytaogj.appmanagf.R;

public final class OpenAppDialog extends BaseDialog2 {
    public TvRecyclerView recyclerView;
    public OpenAppAdapter adapter;
    public String path = "";
    public String label = "";

    public OpenAppDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_wp_open, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.v_list);

        adapter = new OpenAppAdapter();
        recyclerView.setAdapter(adapter);
        adapter.onItemClickListener = (holder, view, position) -> {
            // Opens path with the chosen app and closes the dialog.
            ResolveEntry entry = (ResolveEntry) ListUtils.getOrNull(position, adapter.items);
            try {
                File file = new File(path);
                Intent intent = new Intent("android.intent.action.VIEW");
                // NEW_TASK lets startActivity succeed even when appContext is not an activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri uri;
                // From API 24 the file goes through FileProvider with the "<package>.fileProvider"
                // authority and read permission; earlier versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, AppUtils.getMimeType(file));
                intent.setComponent(new ComponentName(entry.packageName, entry.className));
                appContext.startActivity(intent);
            } catch (Exception e) {
                Toaster.show("打开失败：" + label);
            }
            dismiss();
        };
    }
}
