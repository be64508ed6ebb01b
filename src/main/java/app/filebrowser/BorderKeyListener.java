/*
 * Reacts when focus in a TvRecyclerView tries to move past an edge. The right, left and down edges
 * shake the view, and the up edge posts "up" on the EventBus. Any other direction returns false,
 * so default focus handling applies.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import app.util.AppUtils;

public final class BorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
    @Override // com.owen.tvrecyclerview.widget.TvRecyclerView.OnInBorderKeyEventListener
    public final boolean onInBorderKeyEvent(int direction, View view) {
        // 66, 33, 17 and 130 are View.FOCUS_RIGHT, FOCUS_UP, FOCUS_LEFT and FOCUS_DOWN; returning
        // true consumes the move, so focus stays where it is.
        if (direction == 66) {
            AppUtils.shakeHorizontal(333, view);
            return true;
        } else if (direction == 33) {
            EventBus.getDefault().post("up");
            return true;
        } else if (direction == 17) {
            AppUtils.shakeHorizontal(332, view);
            return true;
        } else if (direction != 130) {
            return false;
        } else {
            AppUtils.shakeVertical(331, view);
            return true;
        }
    }
}
