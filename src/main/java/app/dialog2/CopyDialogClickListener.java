package app.dialog2;

import android.view.View;

/**
 * One click handler shared by the conflict buttons: kind 0 overwrites, 1 skips, and any other
 * value cancels.
 */
public final class CopyDialogClickListener implements View.OnClickListener {
	public final int kind;
	public final CopyConflictDialog dialog;

	public CopyDialogClickListener(CopyConflictDialog dialog, int kind) {
		this.kind = kind;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: {
				CopyConflictDialog.applyOverwrite(dialog);
				break;
			}
			case 1: {
				CopyConflictDialog.applySkip(dialog);
				break;
			}
			default: {
				CopyConflictDialog.applyCancel(dialog);
			}
		}
	}
}
