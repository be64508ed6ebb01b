/*
 * Key listener that LoadingDialog2 puts on its title view. kind picks a branch, but both branches
 * are identical, so the value never changes the result.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.View;

public final class KeyConsumeListener implements View.OnKeyListener {
	public final int kind;

	public KeyConsumeListener(int kind) {
		this.kind = kind;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// every key is consumed
		switch (kind) {
			case 0: {
				int flags = LoadingDialog2.NO_FLAGS;
				return true;
			}
			default: {
				int flags = LoadingDialog2.NO_FLAGS;
				return true;
			}
		}
	}
}
