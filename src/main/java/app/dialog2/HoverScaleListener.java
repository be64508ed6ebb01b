/*
 * Scales list rows on focus: onItemSelected grows a row to 1.03 and onItemPreSelected brings it
 * back to 1.0, both over 150 via AdapterHelper.scaleView. A null view is ignored, and clicks have
 * no effect.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import helper.AdapterHelper;

public final class HoverScaleListener implements TvRecyclerView.OnItemListener {
    public HoverScaleListener() {
    }

    @Override
    public final void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.0f, 1.0f, 150);
        }
    }

    @Override
    public final void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.03f, 1.03f, 150);
        }
    }

    @Override
    public final void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
