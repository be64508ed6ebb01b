/*
 * When TvRecyclerView reports a key at its border, the view shakes horizontally for 17 or 66 and
 * vertically for 130, and those keys are consumed. Any other value returns false.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class BorderKeyListener3 implements TvRecyclerView.OnInBorderKeyEventListener {
    @Override
    public final boolean onInBorderKeyEvent(int keyCode, View view) {
        if (keyCode != 17 && keyCode != 66) {
            if (keyCode == 130) {
                AppUtils.shakeVertical(555, view);
                return true;
            }

            return false;
        } else {
            AppUtils.shakeHorizontal(666, view);
            return true;
        }
    }
}
