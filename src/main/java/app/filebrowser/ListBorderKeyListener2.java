/*
 * Consumes border key events on a list. Right shakes the focused item horizontally and up or down
 * shakes it vertically, both with 333. Left returns false and is left to the list's default
 * handling.
 */
package app.filebrowser;

import android.view.View;

import app.util.AppUtils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class ListBorderKeyListener2 implements TvRecyclerView.OnInBorderKeyEventListener {
   // direction is a View.FOCUS_* value: 66 = right, 33 = up, 130 = down
   @Override
   public final boolean onInBorderKeyEvent(int direction, View focused) {
      if (direction == 66) {
         AppUtils.shakeHorizontal(333, focused);
         return true;
      } else if (direction != 130 && direction != 33) {
         return false;
      } else {
         AppUtils.shakeVertical(333, focused);
         return true;
      }
   }
}
