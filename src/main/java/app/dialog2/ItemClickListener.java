/*
 * Focus and click effect for TvRecyclerView items: the item losing selection scales back to 1.0,
 * the newly selected one grows to 1.2, both with duration 100, and a click makes the item bounce
 * through AppUtils.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.AdapterHelper;
import app.util.AppUtils;

public final class ItemClickListener implements TvRecyclerView.OnItemListener {
    @Override
    public final void onItemPreSelected(final TvRecyclerView parent, final View itemView, final int position) {
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.0f, 1.0f, 100L);
        }
    }

    @Override
    public final void onItemSelected(TvRecyclerView parent, final View itemView, final int position) {
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.2f, 1.2f, 100L);
        }
    }

    @Override
    public final void onItemClick(final TvRecyclerView tvRecyclerView, final View itemView, final int position) {
        AppUtils.bounceView(itemView);
    }
}
