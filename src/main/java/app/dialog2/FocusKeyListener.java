/*
 * Handles D-pad keys on the views of an InputDialog, with the mode picked per view. Mode 0 sends
 * up to okText and shakes the view on left, right and down. Mode 1 sends down to hint, mode 2
 * sends down to okText and up to initialValue, and the default mode sends down to cancelText and
 * up to hint. Keys that are not handled return false so normal processing goes on.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

public final class FocusKeyListener implements View.OnKeyListener {
    public final InputDialog host;
    public final int mode;

    public FocusKeyListener(InputDialog host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        InputDialog dialog;
        switch (this.mode) {
            case 0:
                dialog = this.host;
                // In mode 0 all four directions are consumed, both on press and on release, and
                // only the press acts.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction()==KeyEvent.ACTION_DOWN) {
                        ((View) dialog.okText).requestFocus();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if(event.getAction()==KeyEvent.ACTION_DOWN) {
                        AppUtils.shakeHorizontal(333, view);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if(event.getAction()==KeyEvent.ACTION_DOWN) {
                        AppUtils.shakeHorizontal(332, view);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if(event.getAction()==KeyEvent.ACTION_DOWN) {
                        AppUtils.shakeVertical(331, view);
                    }
                    return true;
                } else {
                    return false;
                }
            case 1:
                dialog = this.host;
                // Up is consumed here without any focus change, so it does nothing in mode 1; down
                // moves focus only on press.
                if (event.getAction()==KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ((View) dialog.hint).requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                } else {
                    return false;
                }
            case 2:
                dialog = this.host;
                // Example: up pressed in mode 2 gives ACTION_DOWN, moves focus to initialValue and
                // returns true; on release ACTION_UP skips this block and is still consumed below.
                if (event.getAction()==KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ((View) dialog.okText).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        ((View) dialog.initialValue).requestFocus();
                        return true;
                    }
                }
                // Consuming the release as well keeps up and down from reaching the default focus
                // search after the custom move.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                } else {
                    return false;
                }
            default:
                dialog = this.host;
                // Same shape as mode 2, but the targets are cancelText below and hint above.
                if (event.getAction()==KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ((View) dialog.cancelText).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        ((View) dialog.hint).requestFocus();
                        return true;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                } else {
                    return false;
                }
        }
    }
}
