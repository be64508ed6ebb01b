/*
 * Shows CheckableItem rows from the item_check layout, drawing a fixed icon for file-menu labels
 * and a checked or unchecked box for the rest, with the label as text.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

// 功能：检查列表项适配器
// 说明：负责在RecyclerView中展示可选择项列表（如多选列表），根据选中状态显示不同样式。
public final class CheckItemAdapter extends ItemHolder {
    /**
     * 绑定可选择项数据到视图
     * @param holder 可选择项ViewHolder，提供findView/setText/setImage等方法
     * @param position 当前可选择项在列表中的位置索引
     * @param item 可选择项数据对象（CheckableItem类型），包含标签和选中状态
     */
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {
         BaseHolder itemView = (BaseHolder)holder;
        
        CheckableItem checkableItem = (CheckableItem)item;
        
        // 根据标签和选中状态设置不同的图标
        if(checkableItem.label.startsWith("文件菜单")) {
            // Labels starting with "文件菜单" always get tp_gh1, whatever their checked flag; every
            // other label shows check2 when checked and check1 when not. Both branches set v_ico,
            // so a reused holder never keeps the last row's icon.
            itemView.setImage(R.id.v_ico, R.drawable.tp_gh1);
        } else {
            itemView.setImage(R.id.v_ico, checkableItem.checked ? R.drawable.check2 : R.drawable.check1);
        }
        itemView.setText(R.id.v_name, checkableItem.label);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_check,parent);
    }

}
