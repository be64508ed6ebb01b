/*
 * Gives focus feedback for a TvRecyclerView. The selected item scales to 1.03 and the item
 * reported as pre-selected returns to 1.0, each over 100 ms. Clicks bounce the view, and null
 * views are skipped.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.ScaleAnimator;
import app.util.AppUtils;

public final class FocusScaleListener3 implements TvRecyclerView.OnItemListener {

    @Override
    public final void onItemClick(TvRecyclerView tvRecyclerView, View view, int position) {
        AppUtils.bounceView(view);
    }

    @Override
    public final void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int position) {
        if (view != null) {
            ScaleAnimator.scaleTo(view, 1.0f, 1.0f, 100L);
        }
    }

    @Override
    public final void onItemSelected(TvRecyclerView tvRecyclerView, View view, int position) {
        if (view != null) {
            ScaleAnimator.scaleTo(view, 1.03f, 1.03f, 100L);
        }
    }
}
