/*
 * Binds the list of chosen files, each showing a folder or file icon from its directory flag, its
 * name, and the text in its mimeType field as state.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * 已选文件列表适配器
 */
public final class SelectedFileAdapter extends ItemHolder {

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_file_multi, parent);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int index, Object data) {
        BaseHolder h = (BaseHolder) holder;
        FileEntry e = (FileEntry) data;

        // Holders are reused, so all three views are set on every bind.
        h.setImageResource(R.id.v_ico, e.directory ? R.drawable.folder1 : R.drawable.tp_file1);
        h.setText(R.id.v_name, e.name);
        h.setText(R.id.v_state, e.mimeType);
    }
}
