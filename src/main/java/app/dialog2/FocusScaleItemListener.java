package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import anim.AdapterHelper;

/**
 * Enlarges the selected list item to 1.03 and sets it back to 1.0 in onItemPreSelected, each over
 * 150; null views are skipped and clicks are ignored.
 */
public final class FocusScaleItemListener implements TvRecyclerView.OnItemListener {
    @Override
    public final void onItemClick(TvRecyclerView parent, View view, int position) {
    }

    @Override
    public final void onItemPreSelected(TvRecyclerView parent, View view, int position) {
        if (view != null) {
            AdapterHelper.scale(view, 1.0f, 1.0f, 150L);
        }
    }

    @Override
    public final void onItemSelected(TvRecyclerView parent, View view, int position) {
        if (view != null) {
            AdapterHelper.scale(view, 1.03f, 1.03f, 150L);
        }
    }
}
