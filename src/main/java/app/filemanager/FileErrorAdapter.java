/*
 * Binds copy-failure rows from FileEntry objects, showing each path with a known storage root
 * removed and the failure text held in the entry's mimeType field.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;
import app.util.AppUtils;

/**
 * 文件错误列表适配器
 */
public final class FileErrorAdapter extends ItemHolder {

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_file_copy_error, parent);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int index, Object data) {
        BaseHolder h = (BaseHolder) holder;
        FileEntry e = (FileEntry) data;

        // The helper's SD card path is tried before the fixed roots; replace removes every
        // occurrence, not only the prefix, so "/sdcard/Download/a.txt" becomes "/Download/a.txt".
        if (e.path.startsWith(AppUtils.helper.getSdCardPath())) {
            h.setText(R.id.v_path, e.path.replace(AppUtils.helper.getSdCardPath(), ""));
        } else if (e.path.startsWith("/storage/emulated/0")) {
            h.setText(R.id.v_path, e.path.replace("/storage/emulated/0", ""));
        } else if (e.path.startsWith("/sdcard")) {
            h.setText(R.id.v_path, e.path.replace("/sdcard", ""));
        } else {
            h.setText(R.id.v_path, e.path);
        }
        h.setText(R.id.v_state, "失败原因：" + e.mimeType);
    }
}
