/*
 * Copies the position of each newly selected list item into the fragment's focusedItemIndex;
 * pre-selection and click callbacks do nothing.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class ItemSelectBinder implements TvRecyclerView.OnItemListener {
	public final FileBrowserFragment owner;

	public ItemSelectBinder(FileBrowserFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemPreSelected(TvRecyclerView p1, View p2, int p3) {
	}

	@Override
	public void onItemClick(TvRecyclerView p1, View p2, int p3) {
	}

	@Override
	public void onItemSelected(TvRecyclerView p1, View p2, int p3) {
		// Overwritten on every selection, so it always holds the latest position.
		owner.focusedItemIndex = p3;
	}
}
