package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

// 功能：文件列表ViewHolder
// 说明：对应 item_file.xml 里 RecyclerView 的单个 item 视图，创建时加载该布局。
public final class FileItemHolder extends BaseHolder {

    public FileItemHolder(ViewGroup parent) {
        // Same item_file layout that FileItemAdapter.create passes to BaseHolder.
        super(R.layout.item_file, parent);
    }
}
