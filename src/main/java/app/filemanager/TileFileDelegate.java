/*
 * Row delegate that FileAdapter registers under key 2 in its type-2 mode. It creates
 * FileListHolder2 rows that span the full width and sends recycling and payload binds to
 * AdapterHelper. Full binds go to FileAdapter.bindFileItem, and the attach, detach and
 * recycle-failure callbacks do nothing.
 */
package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;
import app.support.AdapterHelper;

public final class TileFileDelegate implements ItemDelegate<FileEntry, FileListHolder2> {

    /**
     * The adapter that registered this delegate. The shared file binder does not use it.
     */
    public final FileAdapter host;

    public TileFileDelegate(FileAdapter host) {
        this.host = host;
    }

    @Override
    public final boolean isFullSpan() {
        return true;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        AdapterHelper.onViewRecycled(holder);
    }

    @Override
    public final void onViewAttached(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onViewDetached(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onRecycleFailed(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final FileListHolder2 onCreateHolder(ViewGroup parent) {
        return new FileListHolder2(parent);
    }

    @Override
    public final void onBindPayloads(FileListHolder2 holder, int position, FileEntry data, List payloads) {
        // Passes this delegate with the payloads, so AdapterHelper can route the partial bind back
        // to its methods.
        AdapterHelper.onBindPayloads(this, holder, position, data, payloads);
    }

    @Override
    public final void onBind(FileListHolder2 holder, int position, FileEntry data) {
        // The grid and list delegates use the same binder, so this delegate differs from them only
        // in the holder it creates.
        FileAdapter.bindFileItem(holder, position, data);
    }
}
