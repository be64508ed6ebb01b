/*
 * Gives TvRecyclerView items focus feedback: a selected item grows to 103% over 100 ms, the item
 * losing selection shrinks back to 100%, and a click bounces the view.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.adapter.AdapterHelper;
import app.util.AppUtils;

public final class ItemFocusListener2 implements TvRecyclerView.OnItemListener {
    @Override
    public final void onItemClick(final TvRecyclerView tvRecyclerView, final View view, final int position) {
        AppUtils.bounceView(view);
    }

    @Override
    public final void onItemPreSelected(final TvRecyclerView tvRecyclerView, final View view, final int position) {
        // The view can be null here, so scaling is skipped instead of dereferencing it.
        if (view != null) {
            AdapterHelper.scaleView(view, 1.0f, 1.0f, 100L);
        }
    }

    @Override
    public final void onItemSelected(final TvRecyclerView tvRecyclerView, final View view, final int position) {
        if (view != null) {
            AdapterHelper.scaleView(view, 1.03f, 1.03f, 100L);
        }
    }
}
