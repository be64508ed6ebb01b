package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * The storage partitions a search may cover (internal storage, USB drives): each with a check box
 * that shows whether it is included.
 */
public final class PartitionAdapter extends ItemHolder<FileEntry, BaseHolder> {

    @Override
    public final BaseHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_check, parent);
    }

    @Override
    public final void onBindHolder(BaseHolder holder, int position, FileEntry data) {
        holder.setImageResource(R.id.v_ico, data.checked ? R.drawable.check2 : R.drawable.check1);
        holder.setText(R.id.v_name, data.name);
    }
}
