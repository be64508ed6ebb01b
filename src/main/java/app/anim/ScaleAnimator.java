package app.anim;

import android.view.View;

/**
 * Focus zoom of list rows: animates the view's scale to (scaleX, scaleY) over duration ms.
 */
public final class ScaleAnimator {

    private ScaleAnimator() {
    }

    public static void scaleTo(View view, float scaleX, float scaleY, long duration) {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).start();
    }
}
