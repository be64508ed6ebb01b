/*
 * Grows a TV list item to 1.2 times its size when it becomes selected and returns it to 1.0 just
 * before selection leaves, passing 100L each time. Null item views are skipped and clicks do
 * nothing.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/** Larger focus scale. */
public final class FocusScaleLargeListener implements TvRecyclerView.OnItemListener {
  @Override
  public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    if (itemView != null) {
      anim.AdapterHelper.scale(itemView, 1.0f, 1.0f, 100L);
    }
  }

  @Override
  public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    if (itemView != null) {
      anim.AdapterHelper.scale(itemView, 1.2f, 1.2f, 100L);
    }
  }

  @Override
  public void onItemClick(TvRecyclerView parent, View itemView, int position) {
  }
}
