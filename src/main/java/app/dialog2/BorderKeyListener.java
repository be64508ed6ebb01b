/*
 * Shakes the focused view when a key would move focus past the edge of a TvRecyclerView, and
 * consumes that key.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class BorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
    @Override
    public final boolean onInBorderKeyEvent(final int direction, final View focused) {
        // Left and right shake horizontally, up and down vertically, each with 555 passed to
        // AppUtils; returning true stops the list from handling the key.
        switch (direction){
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                AppUtils.shakeHorizontal(555, focused);
                return true;
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                AppUtils.shakeVertical(555, focused);
                return true;
        }
        // Any other direction is left to the list's default handling.
        return false;
    }
}
