package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.ytaogj.appmanagf.R;

import java.util.ArrayList;

import app.filemanager.LauncherAdapter;
import app.filemanager.ResolvedItem;
import app.util.CommandResult2;

/**
 * Lists the home-screen apps, the current default ticked. Picking one makes it the default home
 * through root or ADB (cmd package set-home-activity); without either, the system's default-home
 * settings open.
 */
public final class HomeSettingDialog extends BaseDialog2 {
    public final Context context;
    public final ArrayList items;
    public TvRecyclerView grid;
    public LauncherAdapter adapter;

    public HomeSettingDialog(Activity activity, Context context, ArrayList list) {
        super(activity, context);
        setContentView(R.layout.dialog_app_start);
        this.context = context;
        this.items = list;
        grid = findViewById(R.id.v_list);
        grid.setHasFixedSize(true);
        grid.setLayoutManager(new V7GridLayoutManager(context, Math.max(1, Math.min(list.size(), 6))));
        adapter = new LauncherAdapter();
        grid.setAdapter(adapter);
        adapter.setItems(list);
        grid.setOnItemListener(new ItemScaleListener());
        grid.setOnInBorderKeyEventListener(new BorderKeyListener3());
        adapter.onItemClickListener = (holder, view, position) -> setDefaultHome(position);
        grid.setSelection(0);
        grid.requestFocus();
    }

    public final void setDefaultHome(int position) {
        ResolvedItem item = (ResolvedItem) items.get(position);
        if (item.selected) {
            dismiss();
            return;
        }
        String component = item.info.activityInfo.packageName + "/" + item.info.activityInfo.name;
        if (androidx.emoji2.text.w_2.x()) {
            CommandResult2 result = androidx.emoji2.text.w_2.k("cmd package set-home-activity " + component);
            if (result.exitCode == 0) {
                for (Object other : items) {
                    ((ResolvedItem) other).selected = other == item;
                }
                adapter.notifyDataSetChanged();
                Toaster.show("已设为默认桌面");
                dismiss();
                return;
            }
        }
        // Without root or ADB, or when the command failed, the user picks it in the settings.
        try {
            Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toaster.show("无法打开默认桌面设置");
        }
        dismiss();
    }
}
