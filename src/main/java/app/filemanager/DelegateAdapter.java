package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;
import app.support.AdapterHelper;

/**
 * Delegate of icon style 4: binds AppInfo items into AppGridHolder (item_app4) through
 * FileAdapter.bindAppItem.
 */
public final class DelegateAdapter implements ItemDelegate {
    public final FileAdapter host;
    public DelegateAdapter(FileAdapter host) {
        this.host = host;
    }

    @Override
    public final boolean isFullSpan() {
        return true;
    }

    @Override
    public final void onBind(RecyclerView.ViewHolder viewHolder, int i, Object obj) {
        AppGridHolder appGridHolder = (AppGridHolder) viewHolder;
        AppInfo app = (AppInfo) obj;
        FileAdapter.bindAppItem(host, appGridHolder, i, app);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup) {
        return new AppGridHolder(viewGroup);
    }

    @Override
    public final void onBindPayloads(RecyclerView.ViewHolder viewHolder, int i, Object obj, List list) {
        AdapterHelper.onBindPayloads(this, viewHolder, i, obj, list);
    }
}
