/*
 * Handles key presses that reach the edge of a TV list in FileManagerFragment. Left and right
 * shake the view, up sets mainList to position 1 and posts "up" on the default EventBus, and down
 * focuses fileList in multiMode or pathList otherwise. These four directions return true to
 * consume the key; any other returns false so the list keeps its default handling.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class FileBrowserBorderListener implements TvRecyclerView.OnInBorderKeyEventListener {
  public final FileManagerFragment fragment;

  public FileBrowserBorderListener(FileManagerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onInBorderKeyEvent(int direction, View view) {
    switch (direction) {
      case View.FOCUS_LEFT:
      case View.FOCUS_RIGHT:
        AppUtils.shakeHorizontal(333, view);
        return true;
      case View.FOCUS_UP:
        fragment.mainList.setSelectedPosition(1);
        org.greenrobot.eventbus.EventBus.getDefault().post("up");
        return true;
      case View.FOCUS_DOWN:
        if (fragment.multiMode) {
          fragment.fileList.requestFocus();
        } else {
          fragment.pathList.requestFocus();
        }
        return true;
      default:
        return false;
    }
  }
}
