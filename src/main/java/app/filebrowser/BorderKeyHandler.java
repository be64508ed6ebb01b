/*
 * Reacts to key presses at a TV list's edge: right shakes the view sideways, up or down shakes it
 * vertically, and both count as handled.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class BorderKeyHandler implements TvRecyclerView.OnInBorderKeyEventListener {
	public BorderKeyHandler() {
	}

	@Override
	public boolean onInBorderKeyEvent(int direction, View view) {
		if (direction == View.FOCUS_RIGHT) {
			AppUtils.shakeHorizontal(333, view);
			return true;
		} else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
			AppUtils.shakeVertical(333, view);
			return true;
		}
		// Left returns false, so the key stays unhandled.
		return false;
	}
}
