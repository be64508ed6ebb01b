package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * A side or function menu of FileItem rows (AppActivity, RunActivity, DownloadFragment,
 * AppInfoDialog): the title, drawn activated while checked and dimmed while flagged, which marks
 * an action that needs root or adb.
 */
public final class FileMenuAdapter extends ItemHolder {

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object item) {
        BaseHolder holder = (BaseHolder) viewHolder;
        FileItem menu = (FileItem) item;
        TextView name = (TextView) holder.findView(R.id.v_name);
        name.setText(menu.title);
        holder.itemView.setActivated(menu.checked);
        holder.itemView.setAlpha(menu.flagged ? 0.4f : 1.0f);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_file_menu, viewGroup);
    }
}
