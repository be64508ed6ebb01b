/*
 * Touch listener with two modes chosen by kind: 0 bounces a view on press, and any other value
 * drives a GestureDetector's tap timing on release; neither mode consumes the event.
 */
package app.filemanager;

import android.view.MotionEvent;
import android.view.View;

import app.gesture.GestureDetector;
import app.util.AppUtils;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0: {    // target is the touched view itself
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppUtils.bounceView((View) target);
                }
                return false;
            }
            default: {    // target is a GestureDetector, notified on every release
                GestureDetector gd = (GestureDetector) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // doubleTap tells onTap whether the previous release came within 300 ms: after
                    // a release at 0 ms, releases at 200 and 550 ms give true then false, since
                    // the last gap is 350 ms. A negative gap, from the clock moving back, also
                    // counts as a new tap.
                    long elapsed = System.currentTimeMillis() - gd.lastTapTime;
                    // more than 300 ms since the last release: not a repeated tap
                    if (elapsed < 0 || elapsed > 300) {
                        gd.doubleTap = false;
                    }
                    gd.onTap();
                    gd.doubleTap = true;
                    gd.lastTapTime = System.currentTimeMillis();
                }
                return false;
            }
        }
    }
}
