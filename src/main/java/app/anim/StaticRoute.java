package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.weltatro.appmanage.view.HiveProgressView;

/**
 * End listener of HiveProgressView's animation (kind 0): a run that ends on its own starts the
 * next one, so the cells keep cycling; a cancelled run (the view left the window) stays stopped.
 */
public final class StaticRoute extends AnimatorListenerAdapter {

    public final int kind;

    public final HiveProgressView view;

    public boolean cancelled;

    public StaticRoute(int kind, HiveProgressView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            view.startAnimation();
        }
    }
}
