/*
 * Focus effect for TvRecyclerView items: the item losing selection scales back to 1.0 and the
 * newly selected item grows to 1.03, both with duration 150. Clicks are ignored.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.AdapterHelper;

public final class FocusScaleListener implements TvRecyclerView.OnItemListener {
    @Override
    public final void onItemPreSelected(final TvRecyclerView parent, final View itemView, final int position) {
        // A null view is skipped, so no animation is started for it.
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.0f, 1.0f, 150L);
        }
    }

    @Override
    public final void onItemSelected(TvRecyclerView parent, final View itemView, final int position) {
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.03f, 1.03f, 150L);
        }
    }

    @Override
    public final void onItemClick(final TvRecyclerView tvRecyclerView, final View itemView, final int position) {

    }
}
