/*
 * Focus zoom for TvRecyclerView items: the newly selected item scales to 1.2 and the previously
 * selected one returns to 1.0, each passing 100 as the duration to animateScale. Clicks do
 * nothing.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import ui.AdapterHelper;

public final class ItemScaleListener implements TvRecyclerView.OnItemListener {

    @Override
    public final void onItemPreSelected(TvRecyclerView recyclerView, View itemView, int position) {
        // A null itemView makes the call do nothing.
        if (itemView != null) {
            AdapterHelper.animateScale(itemView, 1.0F, 1.0F, 100L);
        }
    }

    @Override
    public final void onItemSelected(TvRecyclerView recyclerView, View itemView, int position) {
        if (itemView != null) {
           AdapterHelper.animateScale(itemView, 1.2F, 1.2F, 100L);
        }
    }

    @Override
    public final void onItemClick(TvRecyclerView recyclerView, View itemView, int position) {

    }
}
