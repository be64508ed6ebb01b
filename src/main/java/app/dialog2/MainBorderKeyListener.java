package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

/**
 * Shakes the view when focus hits a list edge; 17/66 are the left/right focus directions and
 * 33/130 are up/down.
 */
public final class MainBorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
	
	@Override
	public final boolean onInBorderKeyEvent(int keyCode, View view) {
		// Returning true keeps the key event, and any other direction returns false.
		boolean handled = true;
		if (keyCode != 17 && keyCode != 66) {
			if (keyCode != 33 && keyCode != 130) {
				handled = false;
			} else {
				AppUtils.shakeVertical(555, view);
			}
		} else {
			AppUtils.shakeHorizontal(555, view);
		}
		return handled;
	}
}
