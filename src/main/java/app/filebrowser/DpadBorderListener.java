/*
 * Consumes border key events with values 66, 17 and 130 by shaking the view, sideways for the
 * first two and vertically for 130. It returns false for 33 and any other value, so those are not
 * consumed.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class DpadBorderListener implements TvRecyclerView.OnInBorderKeyEventListener {

    @Override
    public final boolean onInBorderKeyEvent(int keyCode, View view) {
        if (keyCode == 66) {
            AppUtils.shakeHorizontal(333, view);
            return true;
        }
        if (keyCode == 33) {
            return false;
        }
        if (keyCode == 17) {
            AppUtils.shakeHorizontal(332, view);
            return true;
        }
        if (keyCode == 130) {
            AppUtils.shakeVertical(331, view);
            return true;
        }
        return false;
    }
}
