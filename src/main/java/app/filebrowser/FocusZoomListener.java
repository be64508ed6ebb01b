/*
 * Scales a TvRecyclerView item to 1.03 over 150 ms when it is selected and back to 1.0 in
 * onItemPreSelected. Clicks do nothing, and a null item view is skipped in both cases.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.AdapterHelper;

public final class FocusZoomListener implements TvRecyclerView.OnItemListener {

    @Override
    public final void onItemPreSelected(TvRecyclerView recyclerView, View itemView, int position) {
        if (itemView != null) AdapterHelper.animateScale(itemView, 1.0F, 1.0F, 150L);
    }

    @Override
    public final void onItemSelected(TvRecyclerView recyclerView, View itemView, int position) {
        if (itemView != null) AdapterHelper.animateScale(itemView, 1.03F, 1.03F, 150L);
    }

    @Override
    public final void onItemClick(TvRecyclerView recyclerView, View itemView, int position) {
        // no-op
    }
}
