package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import anim.AdapterHelper;

/**
 * Scales the selected item to 1.03 and returns the item losing selection to 1. Both use 150 as the
 * duration. Null views are skipped.
 */
public final class FocusScaleListener implements TvRecyclerView.OnItemListener {
    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
        if (itemView != null)
            AdapterHelper.scaleTo(itemView, 1f, 1f, 150);
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        if (itemView != null)
            AdapterHelper.scaleTo(itemView, 1.03f, 1.03f, 150);
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {

    }
}
