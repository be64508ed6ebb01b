/*
 * Button listener for a ConfirmDialog: action 0 calls the callback's onCancel2 and any other value
 * calls onConfirm, then the dialog is dismissed. dialog.callback must implement ConfirmCallback,
 * or the cast throws.
 */
package app.dialog2;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
	public final ConfirmDialog dialog;
	public final int action;

	public ConfirmClickListener(ConfirmDialog owner, int mode) {
		this.action = mode;
		this.dialog = owner;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0:
				((ConfirmCallback) dialog.callback).onCancel2();
				dialog.dismiss();
				break;
			default:
				((ConfirmCallback) dialog.callback).onConfirm();
				dialog.dismiss();
				break;
		}
	}
}
