/*
 * Gives a view a shake when the D-pad up or right key is released, leaving the event for other
 * handlers.
 */
package app.filebrowser;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

public final class DpadKeyListener implements View.OnKeyListener {
    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // 19 and 22 are KEYCODE_DPAD_UP and KEYCODE_DPAD_RIGHT, and action 1 is ACTION_UP, so each
        // shake fires once per key release rather than on press.
        if (keyCode == 19) {
            if (keyEvent.getAction() == 1) {
                AppUtils.shakeVertical(333, view);
            }
        } else if (keyCode == 22 && keyEvent.getAction() == 1) {
            AppUtils.shakeHorizontal(333, view);
        }
        // Returning false marks the event unhandled, so normal focus movement still happens.
        return false;
    }

}
