/*
 * Gives TvRecyclerView items a strong, quick focus zoom. A selected item grows to 1.2 and
 * onItemPreSelected returns it to 1.0, each over 100 via AdapterHelper.scaleView, with null views
 * skipped. A click bounces the clicked view through AppUtils.bounceView.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import helper.AdapterHelper;
import app.util.AppUtils;

public final class ZoomFocusListener implements TvRecyclerView.OnItemListener {
    @Override
    public final void onItemPreSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.0f, 1.0f, 100);
        }

    }

    @Override
    public final void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
        if (itemView != null) {
            AdapterHelper.scaleView(itemView, 1.2f, 1.2f, 100);
        }

    }

    @Override
    public final void onItemClick(TvRecyclerView tvRecyclerView, View itemView, int position) {
        AppUtils.bounceView(itemView);

    }
}
