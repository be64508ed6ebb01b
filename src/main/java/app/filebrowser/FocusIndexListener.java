package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Keeps the owner's focusedItemIndex in step with the selected row. Pre-select and click do
 * nothing.
 */
public final class FocusIndexListener implements TvRecyclerView.OnItemListener {
    public final FileBrowserFragment owner;

    public FocusIndexListener(FileBrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

    }
    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        owner.focusedItemIndex = position;
    }
    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
