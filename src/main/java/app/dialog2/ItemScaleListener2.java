/*
 * Scales the selected TvRecyclerView item up to 1.2 and the item losing selection back to 1.0,
 * each over 100 ms; clicks are ignored and null views are skipped.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import anim.AdapterHelper;

public final class ItemScaleListener2 implements TvRecyclerView.OnItemListener {
    @Override
    public final void onItemClick(TvRecyclerView tvRecyclerView, View view, int position) {
    }

    @Override
    public final void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int position) {
        if (view != null) AdapterHelper.scaleTo(view, 1.0F, 1.0F, 100L);
    }

    @Override
    public final void onItemSelected(TvRecyclerView tvRecyclerView, View view, int position) {
        if (view != null) AdapterHelper.scaleTo(view, 1.2F, 1.2F, 100L);
    }
}
