/*
 * Shows RunningApp rows: the icon file named after the package, the package name, the label
 * colored by selection, a two-decimal memory figure and a "结束" button text. Every holder uses
 * item_zqd.
 */
package app.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.base.App;

import app.util.ConfigStore;
import app.adapter.ItemHolder;
import app.holder.BaseHolder;

import java.text.DecimalFormat;

// 功能：运行中的进程适配器
// 说明：负责在RecyclerView中展示运行中的进程列表，显示应用图标、包名、应用名称、内存使用等信息
public final class RunningProcessAdapter extends ItemHolder {
    /**
     * 绑定运行中的进程数据到视图
     * @param holder 运行进程ViewHolder，提供findView/setText/setImage等方法
     * @param position 当前进程在列表中的位置索引
     * @param item 运行进程数据对象（RunningProcess类型），包含应用包名、应用名称等信息
     */
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        BaseHolder itemView = (BaseHolder)holder;
        
        RunningApp processItem = (RunningApp)item;
        
        // 使用应用图标路径加载图标
        Bitmap bitmap = BitmapFactory.decodeFile(ConfigStore.config.icoDir + processItem.packageName + ".png");
        ImageView iconView = (ImageView)itemView.findView(R.id.v_ico);
        // decodeFile returns null for a missing or undecodable icon file, which clears the view
        // instead of keeping the previous row's icon.
        iconView.setImageBitmap(bitmap);
        itemView.setText(R.id.v_class, processItem.packageName);
        
        // 设置应用名称文本并根据选择状态设置颜色
        TextView nameView = (TextView) itemView.findView(R.id.v_name);
        nameView.setText(processItem.label);
        // Selected rows use color_6 and the rest color_5; one branch always runs, so a reused
        // holder never keeps the old color.
        if (processItem.selected) {
            nameView.setTextColor(App.instance.getResources().getColor(R.color.color_6));
        } else {
            nameView.setTextColor(App.instance.getResources().getColor(R.color.color_5));
        }
        
        // 设置内存使用大小（格式化显示）
        TextView stateView = (TextView)itemView.findView(R.id.v_state);
        // memorySize is divided by 1024.0 and shown with exactly two decimals plus " M": 1536
        // becomes "1.50 M" and 0 becomes "0.00 M". DecimalFormat follows the default locale, so
        // the decimal mark may be a comma.
        stateView.setText(new DecimalFormat("0.00").format(processItem.memorySize / 1024.0) + " M");
        stateView.setTextColor(App.instance.getResources().getColor(R.color.color_9));
        
        // 设置结束按钮文本
        itemView.setText(R.id.v_btn, "结束");
    }

    /**
     * The int argument is named position but is unused; every holder gets item_zqd.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int position) {
        return new BaseHolder(R.layout.item_zqd,parent);
    }

}
