/*
 * Scales a TV list item to 1.02 when it becomes selected and back to 1.0 just before selection
 * moves on, passing 100L each time. Null item views are skipped and clicks are ignored.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/** Small focus scale on item select. */
public final class FocusScaleLightListener implements TvRecyclerView.OnItemListener {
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
