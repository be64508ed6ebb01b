/*
 * Item delegate that renders FileEntry items in FileGridHolder rows, leaving per-item binding to
 * the static FileAdapter.bindFileItem and payload and recycle handling to AdapterHelper.
 */
package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;
import app.support.AdapterHelper;

public final class ListDelegate implements ItemDelegate {
    public final FileAdapter presenter;

    public ListDelegate(FileAdapter delegate) {
        this.presenter = delegate;
    }

    @Override public final boolean isFullSpan() { return false; }
    /**
     * bindHolder casts back to FileGridHolder, so both methods must use the same holder type.
     */
    @Override public final RecyclerView.ViewHolder onCreateHolder(ViewGroup parent) { return new FileGridHolder(parent); }

    @Override
    public final void onBindPayloads(RecyclerView.ViewHolder holder, int position, Object item, List payloads) {
        AdapterHelper.onBindPayloads(this, holder, position, item, payloads);
    }

    @Override
    public final void onBind(RecyclerView.ViewHolder holder, int position, Object item) {
        // Both casts assume the holder came from onCreateHolder here and the item is a FileEntry;
        // any other type throws ClassCastException.
        FileGridHolder itemHolder = (FileGridHolder) holder;
        FileEntry entry = (FileEntry) item;

        // 使用外部适配器的绑定逻辑填充单项视图
        FileAdapter.bindFileItem(itemHolder, position, entry);
    }

    /**
     * Recycle failure, attach and detach need no work here; only onViewRecycled passes the holder
     * on to AdapterHelper.
     */
    @Override public final void onRecycleFailed(RecyclerView.ViewHolder holder) { }

    @Override public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        AdapterHelper.onViewRecycled(holder);
    }

    @Override public final void onViewAttached(RecyclerView.ViewHolder holder) { }
    @Override public final void onViewDetached(RecyclerView.ViewHolder holder) { }
}
