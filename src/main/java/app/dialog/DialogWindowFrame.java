/*
 * Content frame for a panel window. It gives its WindowDelegate first say over key events and
 * closes the panel when a press lands outside its bounds.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import drawables.DrawableLoader;

import androidx.appcompat.view.ContextThemeWrapper;

public final class DialogWindowFrame extends ContentFrameLayout {
    public final WindowDelegate delegate;

    public DialogWindowFrame(WindowDelegate windowDelegate, ContextThemeWrapper themedContext) {
        super(themedContext, null);
        this.delegate = windowDelegate;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The frame's normal dispatch runs only if the delegate does not consume the event.
        if (this.delegate.dispatchKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN (0) is checked, and a 5 pixel margin counts as inside. E.g. with width
        // 100, x = 104 stays inside, while x = 106 closes panel 0 and consumes the gesture.
        if (motionEvent.getAction() == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch outside the frame closes the panel.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                WindowDelegate windowDelegate = this.delegate;
                windowDelegate.closePanel(windowDelegate.getPanelState(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void setBackgroundResource(int i) {
        // The drawable is loaded through DrawableLoader with the frame's own context instead of
        // the platform lookup.
        setBackgroundDrawable(DrawableLoader.getDrawable(getContext(), i));
    }
}
