/*
 * Focus zoom for TvRecyclerView items: the pre-selected view is scaled back to 1.0 and the
 * selected view grows to 1.03, both with duration 150. Clicks do nothing.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.view.AdapterHelper;

public final class ItemScaleListener3 implements TvRecyclerView.OnItemListener {
	public ItemScaleListener3() {
	}

	@Override
	public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int i) {
		if (view != null) {
			AdapterHelper.scale(view, 1.0f, 1.0f, 150L);
		}
	}

	@Override
	public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
		if (view != null) {
			AdapterHelper.scale(view, 1.03f, 1.03f, 150L);
		}
	}

	@Override
	public void onItemClick(TvRecyclerView tvRecyclerView, View holder, int i) {

	}
}
