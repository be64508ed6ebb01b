/*
 * Shows the segments of a path as FileEntry rows from item_wp_path_split, writing each segment's
 * name with a separator icon before every segment but the first.
 */
package app.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

//路径分段adapter适配器
public final class PathSplitAdapter2 extends ItemHolder {

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        BaseHolder itemView = (BaseHolder)holder;
        
        FileEntry pathSplitItem = (FileEntry)item;
        
        ImageView iconView = (ImageView)itemView.findView(R.id.v_split_ico);
        // Example: three segments at positions 0, 1 and 2 show the icon only at 1 and 2. Both
        // branches set visibility because holders are reused.
        if (position == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
        itemView.setText(R.id.v_name, pathSplitItem.name);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_wp_path_split,parent);
    }

}
