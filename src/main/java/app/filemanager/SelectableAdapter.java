package app.filemanager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * The home tab bar: one FlaggedName per page, the flagged one being the page shown. A click on a
 * tab goes to onSelectListener.
 */
public final class SelectableAdapter extends ItemHolder<FlaggedName, BaseHolder> {

    public ItemClickListener onSelectListener;

    public int selectedPosition;

    public SelectableAdapter() {
        onItemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(ItemHolder adapter, View view, int position) {
                if (onSelectListener != null) {
                    onSelectListener.onItemClick(adapter, view, position);
                }
            }
        };
    }

    @Override
    public BaseHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_home_tab, parent);
    }

    @Override
    public void onBindHolder(BaseHolder holder, int position, FlaggedName item) {
        holder.setText(R.id.v_name, item.label);
        TextView name = holder.findView(R.id.v_name);
        name.setTextColor(item.checked ? Color.WHITE : Color.parseColor("#99FFFFFF"));
    }

    /** Index of the flagged tab, or 0 when none is flagged. */
    public int findSelectedIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                return i;
            }
        }
        return 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Moves the flag to position and redraws the old and the new tab. */
    public void setSelectedPosition(int position) {
        int old = findSelectedIndex();
        if (old < items.size()) {
            items.get(old).checked = false;
            notifyItemChanged(old);
        }
        selectedPosition = position;
        items.get(position).checked = true;
        notifyItemChanged(position);
    }
}
