/*
 * Scales a selected TvRecyclerView item to 1.1 and resets it to 1.0 in onItemPreSelected, both
 * over 100 ms, a larger and quicker zoom than FocusZoomListener. Clicks do nothing and null views
 * are skipped.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.AdapterHelper;

public final class LargeFocusZoomListener implements TvRecyclerView.OnItemListener {

    @Override
    public final void onItemPreSelected(TvRecyclerView recyclerView, View itemView, int position) {
        if (itemView != null) AdapterHelper.animateScale(itemView, 1.0F, 1.0F, 100L);
    }

    @Override
    public final void onItemSelected(TvRecyclerView recyclerView, View itemView, int position) {
        if (itemView != null) AdapterHelper.animateScale(itemView, 1.1F, 1.1F, 100L);
    }

    @Override
    public final void onItemClick(TvRecyclerView recyclerView, View itemView, int position) {
        // no-op
    }
}
