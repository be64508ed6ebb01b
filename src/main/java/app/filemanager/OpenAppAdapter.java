/*
 * Binds rows for ResolveEntry items, each with its label, its icon or a fallback apk icon, and a
 * touch listener that bounces the row on press.
 */
package app.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

/**
 * 打开应用列表适配器
 */
public final class OpenAppAdapter extends ItemHolder {

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_open, parent);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int index, Object data) {
        BaseHolder h = (BaseHolder) holder;
        ResolveEntry item = (ResolveEntry) data;

        View rootView = h.getView(R.id.v_root);
        // A fresh listener replaces the old one on each bind; kind 0 bounces the row on press and
        // returns false, so clicks still reach the row.
        rootView.setOnTouchListener(new TouchListener(0,rootView));
        h.setText(R.id.v_name, item.label);
        if (item.icon != null) {
            h.setImageDrawable(item.icon, R.id.v_ico);
        } else {
            h.setImageResource(R.id.v_ico, R.drawable.apk);
        }
    }
}
