/*
 * Fills the directory-function menu rows from plain label strings. The icon is chosen from
 * keywords in the label, and the text is set. Each bind attaches a new FocusWatcher and the
 * adapter's shared key listener to the row.
 */
package app.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class MenuItemAdapter extends ItemHolder<String, BaseHolder> {

    /**
     * Starts at -1, and nothing in this class changes it.
     */
    public long selectedId = -1;

    @Override
    public final BaseHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_dir_gn, parent);
    }

    @Override
    public final void onBindHolder(BaseHolder holder, int position, String data) {
        // The icon is chosen by substring: new, refresh, multi-select or switch. A label
        // containing none of these keywords leaves v_image_ico untouched.
        if (data.contains("新建")) {
            holder.setImageRes(R.id.v_image_ico, R.drawable.tp_add5);
        } else if (data.contains("刷新")) {
            holder.setImageRes(R.id.v_image_ico, R.drawable.tp_reload1);
        } else if (data.contains("多选")) {
            holder.setImageRes(R.id.v_image_ico, R.drawable.tp_pl1);
        } else if (data.contains("切换")) {
            holder.setImageRes(R.id.v_image_ico, R.drawable.tp_list1);
        }
        TextView view = (TextView) holder.findView(R.id.v_text_name);
        view.setText(data);
        // Both listeners are set on every bind, replacing those from any earlier binding of this
        // reused row.
        holder.itemView.setOnFocusChangeListener(new FocusWatcher(this, holder, view));
        holder.itemView.setOnKeyListener(onKeyListener);
    }
}
