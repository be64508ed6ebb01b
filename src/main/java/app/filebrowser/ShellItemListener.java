/*
 * Animates ShellActivity's button list on focus and ties the QR code view to one entry. Items
 * scale to 1.03 when selected and back to 1.0 before selection moves, passing 150L. The QR code
 * view is shown while an item whose title contains "扫码" is selected and hidden when selection
 * leaves it.
 */
package app.filebrowser;

import android.view.View;

public final class ShellItemListener implements com.owen.tvrecyclerview.widget.TvRecyclerView.OnItemListener {
  public final com.weltatro.appmanage.ui.ShellActivity activity;

  public ShellItemListener(com.weltatro.appmanage.ui.ShellActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemPreSelected(com.owen.tvrecyclerview.widget.TvRecyclerView parent, View itemView, int position) {
    if (itemView != null) {
      anim.AdapterHelper.scale(itemView, 1.0f, 1.0f, 150L);
      // The QR toggle sits inside the null check, so it runs only for a non-null itemView;
      // position must be a valid index into buttonAdapter.items.
      app.filemanager.FileItem item = (app.filemanager.FileItem) collection.ListUtils.getAt(position, activity.buttonAdapter.items);
      if (item.title.contains("扫码")) {
        activity.qrCodeView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onItemSelected(com.owen.tvrecyclerview.widget.TvRecyclerView parent, View itemView, int position) {
    if (itemView != null) {
      anim.AdapterHelper.scale(itemView, 1.03f, 1.03f, 150L);
      app.filemanager.FileItem item = (app.filemanager.FileItem) collection.ListUtils.getAt(position, activity.buttonAdapter.items);
      if (item.title.contains("扫码")) {
        activity.qrCodeView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onItemClick(com.owen.tvrecyclerview.widget.TvRecyclerView parent, View itemView, int position) {
  }
}
