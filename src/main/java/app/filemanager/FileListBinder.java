/*
 * Plugs file rows into the ItemDelegate contract: onCreateHolder makes FileItemHolder rows, and
 * onBind hands each position and entry to host.bindFileItem. Payload binding and recycling go
 * through AdapterHelper, and the attach and detach hooks do nothing.
 */
package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;
import app.support.AdapterHelper;

/**
 * Passes FileEntry binding on to the owning FileAdapter. Holders must be FileItemHolder and items
 * FileEntry, or the casts throw ClassCastException.
 */
public final class FileListBinder  implements ItemDelegate {
    /**
     * The adapter that does the actual row binding; fixed at construction and used on every
     * onBind.
     */
    public final FileAdapter   host;
    public FileListBinder(FileAdapter finder) {
        host = finder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int i, Object item) {
        FileAdapter adapter = host;
        FileItemHolder navigationItemHolder = (FileItemHolder) holder;
        FileEntry navigationItem = (FileEntry) item;
        adapter.bindFileItem(navigationItemHolder, i, navigationItem);
    }

    @Override
    public boolean isFullSpan() {
        // Returns true for every item this delegate handles.
        return true;
    }

    @Override
    public void onBindPayloads(RecyclerView.ViewHolder consumer, int viewType, Object itemObj, List payloads) {
        // Hands this delegate, together with the holder, position, item and payload list, to
        // AdapterHelper.
        AdapterHelper.onBindPayloads(this, consumer, viewType, itemObj, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup) {
        return new FileItemHolder(viewGroup);
    }

    @Override
    public void onViewAttached(RecyclerView.ViewHolder viewHolder) {
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Any cleanup on recycling is left to AdapterHelper; this delegate keeps no per-row state
        // of its own.
        AdapterHelper.onViewRecycled(viewHolder);
    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder viewHolder) {
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
    }
}
