/*
 * Consumes border key events on a grid. Left or right at an edge shakes the focused item
 * horizontally, and up or down shakes it vertically, both with 666. Any other direction returns
 * false for default handling.
 */
package app.filebrowser;

import android.view.View;

import app.util.AppUtils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class GridBorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
   // direction is a View.FOCUS_* value: 17 = left, 66 = right, 33 = up, 130 = down
   @Override
   public final boolean onInBorderKeyEvent(int direction, View focused) {
      if (direction != 66 && direction != 17) {
         if (direction != 130 && direction != 33) {
            return false;
         }

         AppUtils.shakeVertical(666, focused);
         return true;
      } else {
         AppUtils.shakeHorizontal(666, focused);
         return true;
      }
   }
}
