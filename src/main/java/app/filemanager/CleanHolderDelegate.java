/*
 * Adapter delegate for rows backed by an AppSection item. It creates CleanItemViewHolder views and
 * hands binding to FileAdapter.bindSelectItem together with the owning adapter. Attach and payload
 * binding are forwarded to AdapterHelper, while the recycle and detach hooks do nothing.
 */
package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;
import app.support.AdapterHelper;

public final class CleanHolderDelegate implements ItemDelegate {
    /**
     * Owning adapter, passed as the first argument to bindSelectItem on every bind.
     */
    public final FileAdapter host;
    public CleanHolderDelegate(FileAdapter host) {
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
        CleanItemViewHolder cleanItemHolder = (CleanItemViewHolder) viewHolder;
        AppSection apkSection = (AppSection) obj;
        FileAdapter.bindSelectItem(host, cleanItemHolder, apkSection);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup) {
        return new CleanItemViewHolder(viewGroup);
    }

    @Override
    public final void onBindPayloads(RecyclerView.ViewHolder viewHolder, int i, Object obj, List list) {
        AdapterHelper.onBindPayloads(this, viewHolder, i, obj, list);
    }
}
