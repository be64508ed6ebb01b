/*
 * Binds action-menu rows from FileEntry objects, showing each entry's name and choosing its icon
 * only by keywords found in that name.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class ActionAdapter extends ItemHolder {

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_root, parent);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int index, Object data) {
        BaseHolder h = (BaseHolder) holder;
        FileEntry e = (FileEntry) data;

        h.setText(R.id.v_pathName, e.name);

        // Only this test needs an exact match; the rest use contains and run top to bottom, so the
        // first keyword found wins. A name holding both 删除 and 文件 gets check2 from the 文件 branch,
        // not delete1, so put narrower keywords earlier when adding cases.
        if (e.name.equals("全选")) {
            h.setImageResource(R.id.v_ico, R.drawable.check2);
        } else if (e.name.contains("不选")) {
            h.setImageResource(R.id.v_ico, R.drawable.check1);
        } else if (e.name.contains("文件")) {
            h.setImageResource(R.id.v_ico, R.drawable.check2);
        } else if (e.name.contains("目录")) {
            h.setImageResource(R.id.v_ico, R.drawable.check2);
        } else if (e.name.contains("应用")) {
            h.setImageResource(R.id.v_ico, R.drawable.check2);
        } else if (e.name.contains("删除")) {
            h.setImageResource(R.id.v_ico, R.drawable.delete1);
        } else if (e.name.contains("复制")) {
            h.setImageResource(R.id.v_ico, R.drawable.copy1);
        } else if (e.name.contains("剪切")) {
            h.setImageResource(R.id.v_ico, R.drawable.shear3);
        } else if (e.name.contains("安装")) {
            h.setImageResource(R.id.v_ico, R.drawable.open3);
        } else if (e.name.contains("退出")) {
            h.setImageResource(R.id.v_ico, R.drawable.return2);
        } else if (e.name.contains("传送")) {
            h.setImageResource(R.id.v_ico, R.drawable.share3);
        } else if (e.name.contains("压缩")) {
            h.setImageResource(R.id.v_ico, R.drawable.rar);
        } else {
            // A name that matches no keyword falls back to the folder icon.
            h.setImageResource(R.id.v_ico, R.drawable.folder1);
        }
    }
}
