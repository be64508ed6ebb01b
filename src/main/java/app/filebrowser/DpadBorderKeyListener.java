package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class DpadBorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
    @Override
    public boolean onInBorderKeyEvent(int direction, View view) {
        // Left, up and down at the edge are consumed with a shake, so focus cannot leave. Right
        // returns false and moves normally.
        if (direction == View.FOCUS_LEFT) {
            AppUtils.shakeHorizontal(333, view);
            return true;
        }
        if (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN) return false;
        AppUtils.shakeVertical(333, view);
        return true;
    }
}
