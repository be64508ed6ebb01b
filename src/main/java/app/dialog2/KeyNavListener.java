/*
 * Handles arrow keys for a LoginDialog; the mode given to the constructor picks one of three
 * behaviours. Mode 0 moves focus down to middleView. Mode 1 moves focus down to bottomView or up
 * to topView. Any other mode moves focus up to middleView and shakes the view on left, right or
 * down. Focus moves and shakes happen only on key down. onKey's return value tells the framework
 * whether the event was consumed.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

public final class KeyNavListener implements View.OnKeyListener {
    public final LoginDialog owner;
    public final int mode;

    public KeyNavListener(LoginDialog owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent event) {
        switch (this.mode) {
            case 0: {
                LoginDialog dialog = this.owner;
                boolean handled = false;
                // 0 is KeyEvent.ACTION_DOWN and 20 is KEYCODE_DPAD_DOWN; any other key or a key up
                // returns false and passes on.
                if ((event.getAction() == 0) && (i == 20)) {
                    dialog.middleView.requestFocus();
                    handled = true;
                }
                return handled;
            }

            case 1: {
                LoginDialog dialog = this.owner;
                // Key up events are never consumed in this mode; only DPAD_DOWN and DPAD_UP on key
                // down return true.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                        dialog.bottomView.requestFocus();
                        return true;
                    } else if (i == KeyEvent.KEYCODE_DPAD_UP) {
                        dialog.topView.requestFocus();
                        return true;
                    } else {
                        return false;
                    }
            }

            default: {
                LoginDialog dialog = this.owner;
                // For the four arrow keys this branch returns true on both key down and key up but
                // acts only on key down, so arrow key ups never reach other handlers.
                if (i == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == 0) {
                        dialog.middleView.requestFocus();
                    }
                } else if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (event.getAction() == 0) {
                        AppUtils.shakeHorizontal(333, view);
                    }
                } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == 0) {
                        AppUtils.shakeHorizontal(332, view);
                    }
                } else {
                    // Only a non-arrow key reaches this false; DPAD_DOWN goes on to the vertical
                    // shake.
                    if (i != KeyEvent.KEYCODE_DPAD_DOWN) {
                        return false;
                    }
                    if (event.getAction() == 0) {
                        AppUtils.shakeVertical(331, view);
                    }
                }
                return true;
            }
        }
    }
}
