/*
 * Shakes the focused item when TV-list focus hits the grid's edge.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class BorderKeyListener2 implements TvRecyclerView.OnInBorderKeyEventListener {
    @Override
    public final boolean onInBorderKeyEvent(int i, View view) {
        // Arguments 17 and 66 are View.FOCUS_LEFT and FOCUS_RIGHT, and 130 is FOCUS_DOWN. FOCUS_UP
        // is not handled, so it returns false and normal focus search goes on.
        if (i == 17 || i == 66) {
            AppUtils.shakeHorizontal(333, view);
            return true;
        } else if (i != 130) {
            return false;
        } else {
            AppUtils.shakeVertical(333, view);
            return true;
        }
    }
}
