/*
 * Gives TvRecyclerView items visual feedback: a bounce on click and a scale to 1.03 on selection.
 * onItemPreSelected restores the scale to 1.0, so an item grown by onItemSelected shrinks back;
 * both scale calls use a duration argument of 100.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import anim.AdapterHelper;
import app.util.AppUtils;

public final class ItemFocusListener implements TvRecyclerView.OnItemListener {
    @Override // com.owen.tvrecyclerview.widget.TvRecyclerView.OnItemListener
    public final void onItemClick(TvRecyclerView parent, View itemView, int position) {
        AppUtils.bounceView(itemView);
    }

    @Override // com.owen.tvrecyclerview.widget.TvRecyclerView.OnItemListener
    public final void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
        // Both scale calls are skipped when itemView is null.
        if (itemView != null) {
            AdapterHelper.scaleTo(itemView, 1.0f, 1.0f, 100L);
        }
    }

    @Override // com.owen.tvrecyclerview.widget.TvRecyclerView.OnItemListener
    public final void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        if (itemView != null) {
            AdapterHelper.scaleTo(itemView, 1.03f, 1.03f, 100L);
        }
    }
}
