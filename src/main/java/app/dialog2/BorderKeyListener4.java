/*
 * Shakes the given view when a TvRecyclerView reports a key at its border: vertically for up and
 * down, horizontally for left and right. Those four return true so the key counts as handled, and
 * any other direction returns false.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

public final class BorderKeyListener4 implements TvRecyclerView.OnInBorderKeyEventListener {

	public BorderKeyListener4() {}

	@Override
    public final boolean onInBorderKeyEvent(int direction, View view) {
		switch (direction) {
			case View.FOCUS_DOWN:
				AppUtils.shakeVertical(555, view);
				return true;
			case View.FOCUS_UP:
				AppUtils.shakeVertical(555, view);
				return true;
			case View.FOCUS_LEFT:
			case View.FOCUS_RIGHT:
				AppUtils.shakeHorizontal(555, view);
				return true;
			default:
				break;
		}
		return false;
	}

}
