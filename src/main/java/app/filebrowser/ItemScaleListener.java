package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import anim.AdapterHelper;
import app.util.AppUtils;

/**
 * Scales the selected item to 1.2 and returns the item losing selection to 1, both with a duration
 * of 100. A click bounces the item.
 */
public final class ItemScaleListener implements TvRecyclerView.OnItemListener {
    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
        if (itemView != null)
            AdapterHelper.scaleTo(itemView, 1f, 1f, 100);
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        if (itemView != null)
            AdapterHelper.scaleTo(itemView, 1.2f, 1.2f, 100);
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
        AppUtils.bounceView(itemView);
    }
}
