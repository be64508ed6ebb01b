package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;

/**
 * Same border handling as MainBorderKeyListener: it shakes on all four focus directions and
 * consumes them.
 */
public final class ScreenBorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
	
	@Override
	public final boolean onInBorderKeyEvent(int keyCode, View view) {
		boolean consumed = true;
		if (keyCode != 17 && keyCode != 66) {
			if (keyCode == 33 || keyCode == 130) {
				AppUtils.shakeVertical(555, view);
			} else {
				consumed = false;
			}
		} else {
			AppUtils.shakeHorizontal(555, view);
		}
		return consumed;
	}
}
