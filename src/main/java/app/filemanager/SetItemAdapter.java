/*
 * Binds SelectableItem rows into item_set, showing the name in v_name and the v_ico marker only
 * for selected items.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class SetItemAdapter extends ItemHolder {
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        BaseHolder viewHolder = (BaseHolder) holder;
        SelectableItem item = (SelectableItem) data;
        viewHolder.setText(R.id.v_name, item.name);
        // Both branches set visibility so a recycled row is reset for an unselected item.
        if (item.selected) {
            viewHolder.setVisible(R.id.v_ico, true);
        } else {
            viewHolder.setVisible(R.id.v_ico, false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup group, int viewType) {
        return new BaseHolder(R.layout.item_set, group);
    }
}
