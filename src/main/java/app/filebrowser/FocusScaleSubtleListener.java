/*
 * Enlarges a selected TV list item to 1.02 and resets it to 1.0 before selection moves away,
 * passing 100L for both. Null item views are skipped and clicks do nothing.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/** Subtle focus scale. */
public final class FocusScaleSubtleListener implements TvRecyclerView.OnItemListener {
  @Override
  public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    if (itemView != null) {
      anim.AdapterHelper.scale(itemView, 1.0f, 1.0f, 100L);
    }
  }

  @Override
  public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    if (itemView != null) {
      anim.AdapterHelper.scale(itemView, 1.02f, 1.02f, 100L);
    }
  }

  @Override
  public void onItemClick(TvRecyclerView parent, View itemView, int position) {
  }
}
