/*
 * Tracks which item of a TV list holds focus on the file browser page, writing the position and
 * view of each selection into the fragment; pre-selection and clicks are ignored.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class ItemSelectionListener2 implements TvRecyclerView.OnItemListener {
    public final FileBrowserFragment owner;

    public ItemSelectionListener2(FileBrowserFragment fileBrowserFragment) {
        this.owner = fileBrowserFragment;
    }

    @Override
    public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
        FileBrowserFragment fileBrowserFragment = this.owner;
        // Both values are overwritten on every selection and never cleared here, so they keep the
        // last focused item even after focus leaves the list.
        fileBrowserFragment.focusedItemIndex = i;
        fileBrowserFragment.menuAnchorView = view;
    }

    @Override
    public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int i) {
    }

    @Override
    public void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {
    }
}
