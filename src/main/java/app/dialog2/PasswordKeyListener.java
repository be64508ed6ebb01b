package app.dialog2;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ytaogj.appmanagf.R;

/**
 * Moves focus out of the password field: down goes to the confirm button and up goes to the given
 * list.
 */
public final class PasswordKeyListener implements View.OnKeyListener {
	public final UnzipDialog dialog;
	public final TvRecyclerView list;
	
	public PasswordKeyListener(UnzipDialog dialog, TvRecyclerView list) {
		super();
		this.dialog = dialog;
		this.list = list;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		Dialog d= dialog;
		// Up (19) and down (20) are consumed on both key-down and key-up, but focus moves only on
		// key-down (action 0).
		boolean consumed = true;
		if (keyCode == 20) {
			if (event.getAction() == 0) {
				View yes = d.findViewById(R.id.v_btn_yes);
				yes.requestFocus();
			}
		} 
		else if (keyCode == 19) {
			if (event.getAction() == 0){
				list.requestFocus();
			}
		} 
		else {
			consumed = false;
		}
		return consumed;
	}
}
