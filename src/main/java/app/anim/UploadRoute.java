package app.anim;

import android.animation.ValueAnimator;

import com.weltatro.appmanage.view.HiveProgressView;

/**
 * Update listener of HiveProgressView's animation (kind 0): stores the animated progress and
 * redraws the view.
 */
public final class UploadRoute implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;

    public final HiveProgressView view;

    public UploadRoute(int kind, HiveProgressView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.progress = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
