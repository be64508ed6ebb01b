package util.view;

import android.view.View;

import app.anim.ScaleAnimator;

/**
 * The focus zoom under the name ItemClickScaleListener and ItemFocusScaleListener import: the
 * view scales to (scaleX, scaleY) over duration ms (ScaleAnimator.scaleTo).
 */
public final class AdapterHelper {
    private AdapterHelper() {
    }

    public static void scaleView(View view, float scaleX, float scaleY, long duration) {
        ScaleAnimator.scaleTo(view, scaleX, scaleY, duration);
    }
}
