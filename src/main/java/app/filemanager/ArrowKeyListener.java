/*
 * Moves D-pad focus between paired views. With direction 0, a right-key press focuses the target
 * TextView, and with direction 1 a left-key press does. Any other direction treats the target as a
 * LoadingDialog: down moves focus to its v_btn_confirm button and up is swallowed.
 */
package app.filemanager;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.dialog2.LoadingDialog;

import com.ytaogj.appmanagf.R;

public final class ArrowKeyListener implements View.OnKeyListener {
    public final KeyEvent.Callback target;
    public final int direction;

    public ArrowKeyListener(KeyEvent.Callback target, int direction) {
        this.direction = direction;
        this.target = target;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // The target is cast per branch, so its type has to match the direction given to the
        // constructor or a ClassCastException follows.
        switch (direction) {
            case 0:
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ((TextView) target).requestFocus();
                    return true;
                }
                return false;

            case 1:
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ((TextView) target).requestFocus();
                    return true;
                }
                return false;

            default:
                // Down is consumed on both press and release, but focus only moves on press; up is
                // consumed so focus cannot leave upward.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        ((LoadingDialog) target).findViewById(R.id.v_btn_confirm).requestFocus();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                } else {
                    return false;
                }
        }
    }
}
