package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.anim.ScaleAnimator;

/**
 * Focus zoom of the storage row on the 文件管理 page: the focused root grows to 1.03 over 150 ms
 * and the one losing focus returns to 1.0.
 */
public final class MainItemListener implements TvRecyclerView.OnItemListener {
    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
        if (itemView != null) {
            ScaleAnimator.scaleTo(itemView, 1.0f, 1.0f, 150L);
        }
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        if (itemView != null) {
            ScaleAnimator.scaleTo(itemView, 1.03f, 1.03f, 150L);
        }
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
