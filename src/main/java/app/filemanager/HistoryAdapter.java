/*
 * Shows history entries from item_history, each item being a plain String written into v_name; any
 * other item type fails the cast with a ClassCastException.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

// 功能：历史记录适配器
// 说明：负责在RecyclerView中展示历史记录列表，加载相应的历史记录项布局
public final class HistoryAdapter extends ItemHolder {
    /**
     * 绑定历史记录数据到视图
     * @param holder 历史记录ViewHolder，提供findView/setText/setImage等方法
     * @param position 当前记录在列表中的位置索引
     * @param item 历史记录数据对象（String类型）
     */
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        BaseHolder itemView = (BaseHolder)holder;
        // 设置历史记录文本
        itemView.setText(R.id.v_name, (String)item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        // Every view type gets the same item_history layout.
        return new BaseHolder(R.layout.item_history,parent);
    }

}
