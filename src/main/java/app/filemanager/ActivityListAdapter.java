package app.filemanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * The boot auto-start list: one row per BOOT_COMPLETED receiver (app icon and label, the receiver
 * class, and whether it is allowed to start). A row with no activityInfo is the footer that adds
 * the system apps. A click on any row goes to toggleListener.
 */
public final class ActivityListAdapter extends ItemHolder {
    public ItemClickListener toggleListener;

    public ActivityListAdapter() {
        onItemClickListener = (adapter, view, position) -> {
            if (toggleListener != null) {
                toggleListener.onItemClick(adapter, view, position);
            }
        };
    }

    /**
     * Shows list (the receivers of the user apps) in place of the current rows.
     */
    public final void setData(List list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the footer row (a ResolveInfo without activityInfo).
     */
    public final void addFooter(ResolveInfo footer) {
        addItem(footer);
    }

    /**
     * Redraws the row at position, after its receiver was enabled or disabled.
     */
    public final void refresh(int position) {
        refreshItem(position);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object item) {
        BaseHolder holder = (BaseHolder) viewHolder;
        ResolveInfo info = (ResolveInfo) item;
        PackageManager pm = holder.itemView.getContext().getPackageManager();
        ImageView icon = (ImageView) holder.findView(R.id.v_ico);
        TextView name = (TextView) holder.findView(R.id.v_name);
        TextView pack = (TextView) holder.findView(R.id.v_pack);
        TextView state = (TextView) holder.findView(R.id.v_state);
        if (info.activityInfo == null) {
            icon.setImageDrawable(null);
            name.setText("显示系统应用");
            pack.setText("系统应用的开机自启动");
            state.setText("");
        } else {
            icon.setImageDrawable(info.activityInfo.applicationInfo.loadIcon(pm));
            name.setText(info.activityInfo.applicationInfo.loadLabel(pm));
            pack.setText(info.activityInfo.packageName + "/" + info.activityInfo.name);
            // 0 is the manifest default and 1 explicitly enabled; 2 and up are disabled states.
            int setting = pm.getComponentEnabledSetting(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            boolean enabled = setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ? info.activityInfo.enabled : setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            state.setText(enabled ? "允许自启" : "禁止自启");
            state.setActivated(enabled);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_boot_receiver, viewGroup);
    }
}
