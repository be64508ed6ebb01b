/*
 * Handles edge key presses in ShellActivity's list: 17 and 66 are View.FOCUS_LEFT and
 * View.FOCUS_RIGHT and shake the list, up returns focus to cmdInput, and other directions return
 * false for default handling.
 */
package app.filebrowser;

import android.view.View;

public final class ShellBorderKeyListener implements com.owen.tvrecyclerview.widget.TvRecyclerView.OnInBorderKeyEventListener {
  public final com.weltatro.appmanage.ui.ShellActivity activity;

  public ShellBorderKeyListener(com.weltatro.appmanage.ui.ShellActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onInBorderKeyEvent(int direction, View listView) {
    switch (direction) {
      case 17:
      case 66:
        app.util.AppUtils.shakeHorizontal(444, listView);
        return true;
      case View.FOCUS_UP:
        activity.cmdInput.requestFocus();
        return true;
      default:
        return false;
    }
  }
}
