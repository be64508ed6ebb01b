package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * Single-choice option rows (archive format and level): the option's name, with the mark shown
 * on the checked one.
 */
public final class CheckableAdapter extends ItemHolder<InfoItem, BaseHolder> {

    @Override
    public final BaseHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_set, parent);
    }

    @Override
    public final void onBindHolder(BaseHolder holder, int position, InfoItem data) {
        holder.setText(R.id.v_name, data.name);
        // Both states are set because holders are reused.
        holder.setVisible(R.id.v_ico, data.checked);
    }
}
