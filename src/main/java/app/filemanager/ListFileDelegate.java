package app.filemanager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.ItemDelegate;
import delegate.AdapterHelper;

/**
 * Row delegate for one file-list style. It builds FileGridHolder2 rows and binds them through the
 * shared FileAdapter.bindFileItem, so all file styles render the same data.
 */
public final class ListFileDelegate implements ItemDelegate<FileEntry, FileGridHolder2> {

    public final FileAdapter host;

    public ListFileDelegate(FileAdapter host) {
        this.host = host;
    }

    /**
     * Always true for this delegate.
     */
    @Override
    public final boolean isSticky() {
        return true;
    }

    /**
     * Recycling is passed to the shared helper. Attach, detach and failed-recycle events are
     * ignored.
     */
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
    public final void onFailedToRecycle(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final FileGridHolder2 createHolder(ViewGroup parent) {
        return new FileGridHolder2(parent);
    }

    @Override
    public final void bindPayloads(FileGridHolder2 holder, int position, FileEntry data, List payloads) {
        AdapterHelper.bindPayloads(this, holder, position, data, payloads);
    }

    @Override
    public final void bindHolder(FileGridHolder2 holder, int position, FileEntry data) {
        FileAdapter.bindFileItem(holder, position, data);
    }
}
