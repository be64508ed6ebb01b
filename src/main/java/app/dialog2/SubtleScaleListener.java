/*
 * Adds a gentle focus effect to TvRecyclerView items: a selected item scales to 1.03, and
 * onItemPreSelected resets it to 1.0, both over 150 through AdapterHelper.scaleView. Null views
 * are passed over, and onItemClick is empty.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import helper.AdapterHelper;

public final class SubtleScaleListener implements TvRecyclerView.OnItemListener {
    @Override
    public final void onItemPreSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.0f, 1.0f, 150);
        }

    }

    @Override
    public final void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.03f, 1.03f, 150);
        }

    }

    @Override
    public final void onItemClick(TvRecyclerView tvRecyclerView, View itemView, int position) {}
}
