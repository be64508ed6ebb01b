/*
 * Gives TV list items a focus zoom: the item losing focus goes back to full size and the item
 * gaining focus grows to 103%, each over 150 ms. Null views are skipped, and clicks do nothing.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.AdapterHelper;

public final class FocusScaleListener4 implements TvRecyclerView.OnItemListener {
    public FocusScaleListener4() {
    }

    @Override 
    public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int i) {
        if (view != null) {
            AdapterHelper.scaleView(view, 1.0f, 1.0f, 150L);
        }
    }

    @Override 
    public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
        if (view != null) {
            AdapterHelper.scaleView(view, 1.03f, 1.03f, 150L);
        }
    }

    @Override 
    public void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {
    }
}
