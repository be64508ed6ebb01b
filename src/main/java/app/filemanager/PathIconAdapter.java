package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * Choice tiles built from plain labels (file or folder to create, search categories): the label
 * and an icon picked by a keyword in it. A label with none of the keywords gets the plain file
 * icon.
 */
public final class PathIconAdapter extends ItemHolder<String, BaseHolder> {

    @Override
    public final BaseHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_path_icon, parent);
    }

    @Override
    public final void onBindHolder(BaseHolder holder, int position, String data) {
        holder.setText(R.id.v_name, data);
        // 文件夹 is tested before 文件, which it contains.
        if (data.contains("文件夹")) {
            holder.setImageResource(R.id.v_ico, R.drawable.folder1);
        } else if (data.contains("安装包")) {
            holder.setImageResource(R.id.v_ico, R.drawable.tp_apk1);
        } else if (data.contains("图片")) {
            holder.setImageResource(R.id.v_ico, R.drawable.tp);
        } else if (data.contains("视频")) {
            holder.setImageResource(R.id.v_ico, R.drawable.mp4);
        } else if (data.contains("音乐")) {
            holder.setImageResource(R.id.v_ico, R.drawable.music);
        } else if (data.contains("文档")) {
            holder.setImageResource(R.id.v_ico, R.drawable.doc);
        } else if (data.contains("压缩包")) {
            holder.setImageResource(R.id.v_ico, R.drawable.rar);
        } else if (data.contains("关键字")) {
            holder.setImageResource(R.id.v_ico, R.drawable.search1);
        } else {
            holder.setImageResource(R.id.v_ico, R.drawable.tp_file1);
        }
    }
}
