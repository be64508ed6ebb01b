/*
 * Shows AppTaskItem rows in a RecyclerView: onCreateHolder inflates item_app_renwu into a
 * BaseHolder, and onBindHolder casts the holder and item, loads the icon file named after the
 * app's package, and fills the label and status texts.
 */
package app.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.util.ConfigStore;
import app.adapter.ItemHolder;
import app.holder.BaseHolder;

// 功能：应用任务适配器
// 说明：负责在RecyclerView中展示应用任务列表，每个任务显示应用图标、名称和状态。
public final class AppTaskAdapter extends ItemHolder {
    /**
     * 绑定应用任务数据到视图
     * @param holder 应用任务ViewHolder，提供findView/setText/setImage等方法
     * @param position 当前应用任务在列表中的位置索引
     * @param item 应用任务数据对象（AppTaskItem类型），包含应用信息和状态
     */
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        BaseHolder itemView = (BaseHolder)holder;
        
        AppTaskItem appTask = (AppTaskItem)item;
        
        // 使用应用图标路径加载图标
        Bitmap bitmap = BitmapFactory.decodeFile(ConfigStore.config.icoDir + appTask.app.packageName + ".png");
        ImageView iconView = (ImageView)itemView.findView(R.id.v_ico);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // setting that null clears the image, so a reused row does not keep the previous app's
        // icon. Example: package x.y reads icoDir + "x.y.png".
        iconView.setImageBitmap(bitmap);
        
        // 设置应用名称和任务状态
        itemView.setText(R.id.v_name, appTask.app.label);
        itemView.setText(R.id.v_zt, appTask.status);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_app_renwu,parent);
    }
}
