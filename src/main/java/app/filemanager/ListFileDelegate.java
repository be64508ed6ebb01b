/*
 * Row delegate that FileAdapter registers under key 3 in its type-2 mode. It creates full-width
 * FileGridHolder2 rows and sends recycling and payload binds to AdapterHelper. Full binds go to
 * FileAdapter.bindFileItem, and the attach, detach and recycle-failure callbacks are no-ops.
 */
package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ItemDelegate;
import app.support.AdapterHelper;

public final class ListFileDelegate implements ItemDelegate<FileEntry, FileGridHolder2> {

    /**
     * The adapter that registered this delegate. bindFileItem does not receive it.
     */
    public final FileAdapter host;

    public ListFileDelegate(FileAdapter host) {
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
    public final FileGridHolder2 onCreateHolder(ViewGroup parent) {
        return new FileGridHolder2(parent);
    }

    @Override
    public final void onBindPayloads(FileGridHolder2 holder, int position, FileEntry data, List payloads) {
        // This delegate is handed over with the payloads, so AdapterHelper can call back into its
        // bind methods.
        AdapterHelper.onBindPayloads(this, holder, position, data, payloads);
    }

    @Override
    public final void onBind(FileGridHolder2 holder, int position, FileEntry data) {
        // Uses the same binder as the tile and grid delegates, so only the holder's layout
        // differs.
        FileAdapter.bindFileItem(holder, position, data);
    }
}
