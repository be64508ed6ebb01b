/*
 * Binds one segment of a path breadcrumb: v_name shows the FileItem's key, and the v_split_ico
 * separator appears before every segment except the first.
 */
package app.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.filemanager.FileItem;
import app.holder.BaseHolder;

public final class PathSplitAdapter   extends ItemHolder {

    @Override
    public void onBindHolder(RecyclerView.ViewHolder consumer, int index, Object item) {
        BaseHolder holder = (BaseHolder) consumer;
        FileItem configuration = (FileItem) item;
        ImageView imageView = (ImageView)  holder.findView(R.id.v_split_ico);
        // Both visibilities are set because holders are reused; with positions 0, 1 and 2, the
        // separator shows only at 1 and 2.
        if (index == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        holder.setText( R.id.v_name,configuration.key);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(Context com, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_wp_path_split, viewGroup);
    }
}
