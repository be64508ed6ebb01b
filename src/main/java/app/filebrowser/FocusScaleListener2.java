/*
 * Scales the focused row of a TvRecyclerView up to 1.2 over 100 ms and records its position in the
 * fragment. A row that loses focus returns to 1.0 and the position is reset to -1; clicks are
 * ignored.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import s.AdapterHelper;

public final class FocusScaleListener2 implements TvRecyclerView.OnItemListener {
    public final AppListFragment fragment;

    public FocusScaleListener2(AppListFragment appListFragment) {
        this.fragment = appListFragment;
    }

    @Override
    public final void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int position) {
        if (view != null) {
            // -1 marks that no row is selected while focus moves.
            fragment.selectedPosition = -1;
            AdapterHelper.scale(view, 1.0F, 1.0F, 100L);
        }
    }

    @Override
    public final void onItemClick(TvRecyclerView tvRecyclerView, View view, int position) {
    }

    @Override
    public final void onItemSelected(TvRecyclerView tvRecyclerView, View view, int position) {
        if (view != null) {
            fragment.selectedPosition = position;
            AdapterHelper.scale(view, 1.2F, 1.2F, 100L);
        }
    }
}
