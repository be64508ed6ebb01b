/*
 * Applies the same focus zoom as FocusScaleListener4 but with 100 ms animations: the old item
 * returns to a scale of 1.0 and the new one grows to 1.03. A click plays AppUtils.bounceView on
 * the clicked view.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.AdapterHelper;
import app.util.AppUtils;

public final class ItemClickListener implements TvRecyclerView.OnItemListener {
    @Override 
    public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int i) {
        if (view != null) {
            AdapterHelper.scaleView(view, 1.0f, 1.0f, 100L);
        }
    }

    @Override
    public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
        if (view != null) {
            AdapterHelper.scaleView(view, 1.03f, 1.03f, 100L);
        }
    }

    @Override 
    public void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {
        AppUtils.bounceView(view);
    }
}
