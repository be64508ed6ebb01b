/*
 * Binds a horizontal list of FileItem rows from item_dir_horizontal; each row shows only text,
 * with no icon or click handling set here.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.filemanager.FileItem;
import app.holder.BaseHolder;

/**
 * 目录水平列表适配器
 */
public final class DirHorizontalAdapter extends ItemHolder {

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_dir_horizontal, parent);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int index, Object data) {
        BaseHolder h = (BaseHolder) holder;
        // The data list must hold FileItem objects; any other type makes this cast throw
        // ClassCastException.
        FileItem e = (FileItem) data;

        // Each row shows only the key of its FileItem.
        h.setText(R.id.v_name, e.key);
    }
}
