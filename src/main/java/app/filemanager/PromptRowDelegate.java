/*
 * Delegate for AppInfo items in AppListHolder views. It creates the holder and binds through
 * FileAdapter.bindAppItem with the host adapter and the position. Attach and payload binding are
 * forwarded to AdapterHelper, and the other lifecycle hooks are left empty.
 */
package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;
import app.support.AdapterHelper;

public final class PromptRowDelegate implements ItemDelegate {
    /**
     * Adapter passed as the first argument of bindAppItem on every bind.
     */
    public final FileAdapter host;
    public PromptRowDelegate(FileAdapter host) {
        this.host = host;
    }

    @Override
    public final boolean isFullSpan() {
        return true;
    }

    @Override
    public final void onViewAttached(RecyclerView.ViewHolder viewHolder) {
        AdapterHelper.onViewAttached(viewHolder);
    }

    @Override
    public final void onRecycleFailed(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final void onViewDetached(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final void onBind(RecyclerView.ViewHolder viewHolder, int i, Object obj) {
        // The cast fails for any holder not made by onCreateHolder or any item that is not an
        // AppInfo.
        AppListHolder appListHolder = (AppListHolder) viewHolder;
        AppInfo app = (AppInfo) obj;
        FileAdapter.bindAppItem(host, appListHolder, i, app);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup) {
        return new AppListHolder(viewGroup);
    }

    @Override
    public final void onBindPayloads(RecyclerView.ViewHolder viewHolder, int i, Object obj, List list) {
        AdapterHelper.onBindPayloads(this, viewHolder, i, obj, list);
    }
}
