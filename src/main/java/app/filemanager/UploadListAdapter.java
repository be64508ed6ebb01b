/*
 * Binds DownloadTask entries to item_up rows, showing the title and the status text after an
 * upload-progress prefix.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class UploadListAdapter extends ItemHolder {
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object obj) {
        BaseHolder viewHolder2 = (BaseHolder) viewHolder;
        DownloadTask downloadTaskItem = (DownloadTask) obj;

        viewHolder2.setText(R.id.v_name, downloadTaskItem.title);
        // The row shows the status string, which both DownloadTask constructors set to "排队中", so a
        // new task reads "上传进度：排队中".
        viewHolder2.setText(R.id.v_progress, "上传进度：" + downloadTaskItem.status);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_up, parent);
    }
}
