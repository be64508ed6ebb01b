/*
 * Hides the fragment's task layout whenever a list item becomes selected, so moving through the
 * list closes that panel; pre-selection and clicks are ignored.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class ItemHideBinder implements TvRecyclerView.OnItemListener {
	public final FileBrowserFragment owner;

	public ItemHideBinder(FileBrowserFragment owner) {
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
		FileBrowserFragment my = owner;
		// An INVISIBLE layout stays INVISIBLE; only VISIBLE becomes GONE.
		if (my.taskLayout.getVisibility() == View.VISIBLE) {
			my.taskLayout.setVisibility(View.GONE);
		}
	}

}
