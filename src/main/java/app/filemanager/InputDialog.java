package app.filemanager;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.filebrowser.PendingItem;
import app.holder.BaseHolder;
import app.util.ConfigStore;

/**
 * Despite its name, the app grid of the immersive-mode screen (ImmersiveActivity.appAdapter).
 * Each PendingItem row shows the app's icon and label; a selected app is drawn activated, and in
 * per-app mode its own setting (全屏模式, 隐藏状态 or 隐藏导航) is written under the label.
 */
public final class InputDialog extends ItemHolder {
    public static final String[] MODES = {"", "全屏模式", "隐藏状态", "隐藏导航"};

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object item) {
        BaseHolder holder = (BaseHolder) viewHolder;
        PendingItem app = (PendingItem) item;
        holder.itemView.setActivated(app.selected);
        ((ImageView) holder.findView(R.id.v_ico)).setImageURI(Uri.parse("file://" + ConfigStore.config.icoDir + app.path + ".png"));
        ((TextView) holder.findView(R.id.v_name)).setText(app.name);
        ((TextView) holder.findView(R.id.v_status)).setText(app.position > 0 && app.position < MODES.length ? MODES[app.position] : "");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_immersive_app, viewGroup);
    }
}
