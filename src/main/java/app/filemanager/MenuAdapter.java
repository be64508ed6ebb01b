package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * The tool and shortcut rows of the 其它功能 page (ToolsFragment): FileItem titles, drawn
 * activated while checked and dimmed while flagged (an action that needs root or adb).
 */
public final class MenuAdapter extends ItemHolder {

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
        BaseHolder holder = new BaseHolder(R.layout.item_file_menu, viewGroup);
        // The layout's rows fill a vertical menu; in a horizontal row each takes its text's width.
        if (((RecyclerView) viewGroup).getLayoutManager().canScrollHorizontally()) {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return holder;
    }
}
