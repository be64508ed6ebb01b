/*
 * Gives focused rows of a TV list a small zoom: the row taking selection scales to 1.03 over 100
 * ms, and the row losing it returns to normal size.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import ui.AdapterHelper;

public final class FocusItemListener implements TvRecyclerView.OnItemListener {
    @Override
    public void onItemClick(TvRecyclerView view, View itemView, int position) {
    }

    @Override
    public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int position) {
        // The callback can pass a null view, for example when the row is not laid out, so scaling
        // is skipped then.
        if (view != null) {
            AdapterHelper.scaleView(view, 1.0f, 1.0f, (long) 100);
        }
    }

    @Override
    public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int position) {
        if (view != null) {
            AdapterHelper.scaleView(view, 1.03f, 1.03f, (long) 100);
        }
    }
}
