package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class ControlBorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
    @Override
    public boolean onInBorderKeyEvent(int direction, View view) {
        // Left, up and down at the edge are consumed with a shake. Right passes on with false.
        if (direction == View.FOCUS_LEFT) {
            AppUtils.shakeHorizontal(660, view);
            return true;
        }
        if (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN) return false;
        AppUtils.shakeVertical(661, view);
        return true;
    }
}
