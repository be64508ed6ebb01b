/*
 * Binds FileEntry items into download-path rows. Each row shows the entry name and a leading icon.
 * The icon is a search glyph when the name carries the search-result prefix and a folder glyph
 * otherwise.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class DownloadPathAdapter extends ItemHolder<FileEntry, BaseHolder> {

    public final int layoutId;

    public DownloadPathAdapter() {
        this.layoutId = R.layout.item_down_path;
    }

    @Override
    public final BaseHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(layoutId, parent);
    }

    @Override
    public final void onBindHolder(BaseHolder holder, int position, FileEntry data) {
        // Only names that begin with this exact prefix, including the full-width colon, count as
        // search results.
        if (data.name.startsWith("搜索结果：")) {
            holder.setImageRes(R.id.v_ico, R.drawable.search1);
        } else {
            holder.setImageRes(R.id.v_ico, R.drawable.tp_dir1);
        }
        holder.setText(R.id.v_pathName, data.name);
    }
}
