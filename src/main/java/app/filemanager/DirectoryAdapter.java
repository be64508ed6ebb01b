/*
 * Shows FileEntry items as a horizontal run of directory names, each bind only setting v_name to
 * the entry's name.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class DirectoryAdapter extends ItemHolder {

    @Override
    public void onBindHolder(RecyclerView.ViewHolder consumer, int viewType, Object itemObj) {
        ((BaseHolder) consumer).setText(R.id.v_name, ((FileEntry) itemObj).name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        // Every view type gets the item_dir_horizontal layout; the int argument is not read.
        return new BaseHolder(R.layout.item_dir_horizontal, parent);
    }
}
