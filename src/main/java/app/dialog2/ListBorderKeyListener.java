package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

/**
 * Shakes at the left/right and top edges, while the down direction (130) is not handled and
 * returns false.
 */
public final class ListBorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {

	@Override
	public final boolean onInBorderKeyEvent(int keyCode, View view) {
		if (keyCode != 66 && keyCode != 17) {
			boolean handled = true;
			if (keyCode == 33) {
				AppUtils.shakeVertical(333, view);
			} else {
				handled = false;
			}
			return handled;
		} else {
			AppUtils.shakeHorizontal(333, view);
			return true;
		}
	}
}
