/*
 * Gives feedback when focus reaches the edge of a TvRecyclerView. A down press at the border
 * shakes the view vertically and a left or right press shakes it horizontally; both are consumed
 * so focus stays in the list, and any other direction returns false.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class FocusBorderListener implements TvRecyclerView.OnInBorderKeyEventListener {
    @Override
    public final boolean onInBorderKeyEvent(int i, View view) {
        // The directions are View focus constants: 130 is FOCUS_DOWN, 66 is FOCUS_RIGHT, 17 is
        // FOCUS_LEFT.
        if (i == 130) {
            AppUtils.shakeVertical(555, view);
            return true;
        } else if (i == 66 || i == 17) {
            AppUtils.shakeHorizontal(666, view);
            return true;
        } else {
            return false;
        }
    }
}
