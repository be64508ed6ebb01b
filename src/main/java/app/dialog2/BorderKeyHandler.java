/*
 * Consumes D-pad presses that would move focus out of a TvRecyclerView to the right, to the left
 * or downward, shaking the focused view instead. An upward press returns false and stays
 * unhandled.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class BorderKeyHandler implements TvRecyclerView.OnInBorderKeyEventListener {
    @Override
    public final boolean onInBorderKeyEvent(int direction, View focused) {
        if (direction == View.FOCUS_RIGHT) { // 右
            AppUtils.shakeHorizontal(333, focused);
            return true;
        } else if (direction == View.FOCUS_LEFT) {
            AppUtils.shakeHorizontal(322, focused);
            return true;
        } else if (direction == View.FOCUS_DOWN) {
            AppUtils.shakeVertical(311, focused);
            return true;
        }
        return false;
    }
}
