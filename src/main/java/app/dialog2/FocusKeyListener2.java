/*
 * Key listener that moves focus to a given TextView when D-pad down is pressed.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class FocusKeyListener2 implements View.OnKeyListener {
	public final int mode;
	public final TextView view;

	public FocusKeyListener2(TextView view, int mode) {
		this.mode = mode;
		this.view = view;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Modes 0 and 1 act alike: down moves focus on the press and consumes both press and
		// release, and up is consumed so focus can't move upward from this view.
		switch (mode) {
			case 0:
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						view.requestFocus();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					return true;
				}
				break;
			case 1:
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						view.requestFocus();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					return true;
				}
				break;
			default:
				// Any other mode uses the raw codes for D-pad down (20) and ACTION_DOWN (0). It
				// moves focus the same way but returns false, so the key still gets default
				// handling.
				if (keyCode == 20) {
					if (event.getAction() == 0) {
						view.requestFocus();
					}
				}
				break;
		}
		return false;
	}
}
