/*
 * Animates TV list items as focus moves: the item being left scales back to 1, the newly selected
 * one grows to 1.02, and a clicked item bounces.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;
import util.view.AdapterHelper;

public final class ItemClickScaleListener implements TvRecyclerView.OnItemListener {
	public ItemClickScaleListener() {
	}

	@Override
	public void onItemPreSelected(TvRecyclerView p1, final View p2, int p3) {
		// A null view is skipped, so no scaling runs.
		if (p2 != null) {
			AdapterHelper.scaleView(p2, 1F, 1F, 100);
		}
	}

	@Override
	public void onItemClick(TvRecyclerView p1, View p2, int p3) {
		AppUtils.bounceView(p2);
	}

	@Override
	public void onItemSelected(TvRecyclerView p1, final View p2, int p3) {
		if (p2 != null) {
			AdapterHelper.scaleView(p2, 1.02F, 1.02F, 100);
		}
	}

}
