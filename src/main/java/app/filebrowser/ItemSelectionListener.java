/*
 * Gives TV-grid items a focus zoom: the selected view grows to 1.03 scale and the one losing
 * selection returns to 1.0. Clicks do nothing.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.AdapterHelper;

public final class ItemSelectionListener implements TvRecyclerView.OnItemListener {
    @Override
    public final void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {
    }

    @Override
    public final void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int i) {
        // The view may be null, for example for an item not laid out, so scaling is skipped then.
        if (view != null) {
            AdapterHelper.scale(view, 1.0f, 1.0f, 100L);
        }
    }

    @Override
    public final void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
        if (view != null) {
            AdapterHelper.scale(view, 1.03f, 1.03f, 100L);
        }
    }
}
