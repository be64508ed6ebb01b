/*
 * Delegate for AppInfo rows shown in AppCompactHolder views. It creates that holder and binds
 * through FileAdapter.bindAppItem, passing the adapter position along with the item. Attach and
 * payload binding are forwarded to AdapterHelper, and the recycle, failed-recycle and detach hooks
 * do nothing.
 */
package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;
import app.support.AdapterHelper;

public final class FileRowDelegate implements ItemDelegate {
    public final FileAdapter host;
    public FileRowDelegate(FileAdapter host) {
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
        // Unlike the AppSection delegates, this one passes the position i on to bindAppItem. Both
        // casts fail unless the delegate gets an AppCompactHolder and an AppInfo.
        AppCompactHolder appCompactHolder = (AppCompactHolder) viewHolder;
        AppInfo wrapper = (AppInfo) obj;

        FileAdapter.bindAppItem(host, appCompactHolder, i, wrapper);
    }

    @Override
    public final void onBindPayloads(RecyclerView.ViewHolder viewHolder, int i, Object obj, List list) {
        AdapterHelper.onBindPayloads(this, viewHolder, i, obj, list);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup) {
        return new AppCompactHolder(viewGroup);
    }

}
