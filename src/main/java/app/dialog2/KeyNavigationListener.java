package app.dialog2;

import android.app.Dialog;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.ui.CleanActivity;
import com.weltatro.appmanage.ui.ShellActivity;

import org.greenrobot.eventbus.EventBus;
import app.filebrowser.DownloadFragment;
import app.util.AppUtils;

/**
 * A shared key handler where mode sets the target's type: 0 FileNameDialog, 1
 * MultilineInputDialog, 2 AdbPortDialog, 3 TvRecyclerView, 4 CleanActivity, 5 DownloadFragment and
 * any other value ShellActivity. The cast fails if mode and target disagree.
 */
public final class KeyNavigationListener implements View.OnKeyListener {
	public final int mode;
	public final Object target;

	public KeyNavigationListener(int mode, Object target) {
		super();
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean consumed = false;
		Object target = this.target;
		
		switch (mode) {
			case 0: {
				FileNameDialog dialog = (FileNameDialog)target;
				boolean handled = true;
				// Key 20 is down and 19 is up. Up is consumed without moving, so focus stays in
				// the field.
				if (keyCode == 20) {
					if (event.getAction() == 0) {
						if (AppUtils.isImageFile(dialog.fileName)) {
							dialog.installButton.requestFocus();
						} else {
							dialog.downloadButton.requestFocus();
						}
					}
				} else if (keyCode != 19) {
					handled = false;
				}
				consumed = handled;
			break;
			}
			case 1: {
				MultilineInputDialog inputDialog = (MultilineInputDialog)target;
				boolean handled = true;
				int textLength = inputDialog.contentEdit.getText().length();
				// Leave the text field downwards only when the cursor is at the end
				if (event.getAction() != 0) {
					handled = false;
				} else if (keyCode == 20 && Selection.getSelectionStart(inputDialog.contentEdit.getText()) == textLength && Selection.getSelectionEnd(inputDialog.contentEdit.getText()) == textLength) {
					inputDialog.yesButton.requestFocus();
				} else {
					handled = false;
				}
				consumed = handled;
			break;
			}
			case 2: {
				// Down is consumed on key-down without moving focus, up jumps to the check list,
				// and key-up events are passed on.
				Dialog dialog = (AdbPortDialog)target;
				boolean handled = true;
				if (event.getAction() != 0) {
					handled = false;
				} else if (keyCode != 20) {
					if (keyCode == 19) {
						dialog.findViewById(R.id.v_list_check).requestFocus();
					} else {
						handled = false;
					}
				}
				consumed = handled;
			break;
			}
			case 3: {
				TvRecyclerView list = (TvRecyclerView)target;
				// Up and down are consumed on every action, but focus moves only for down on
				// key-down.
				if (keyCode == 20) {
					if (event.getAction() == 0) {
						list.requestFocus();
					}
				} else if (keyCode != 19) {
					consumed = false;
					break;
				}

				consumed = true;
			break;
			}
			case 4: {
				CleanActivity activity = (CleanActivity)target;
				// Up goes to the list only if it has items and otherwise shakes, while left, right
				// and down just shake.
				if (keyCode == 19) {
					if (event.getAction() == 0 && activity.adapter.getItemCount() > 0) {
						activity.listView.requestFocus();
					} else if (event.getAction() == 0) {
						AppUtils.shakeVertical(301, view);
					}
					consumed = true;
				} else {
					int state = CleanActivity.DEFAULT_STATE;
					consumed = true;
					if (keyCode == 20) {
						if (event.getAction() == 0) {
							AppUtils.shakeVertical(302, view);
						}
					} else if (keyCode == 21) {
						if (event.getAction() == 0) {
							AppUtils.shakeHorizontal(301, view);
						}
					} else if (keyCode == 22) {
						if (event.getAction() == 0) {
							AppUtils.shakeHorizontal(302, view);
						}
					} else {
						consumed = false;
					}
				}
			break;
			}
			case 5: {
				DownloadFragment frag = (DownloadFragment)target;
				consumed = true;
				if (event.getAction() != 0) {
					consumed = false;
				} else if (keyCode == 20) {
					frag.functionList.requestFocus();
				} else if (keyCode == 19) {
					EventBus.getDefault().post("up");
				} else if (keyCode == 66) {
					frag.functionList.setSelection(0);
					frag.functionList.requestFocus();
				} else if (keyCode == 21 && Selection.getSelectionStart(frag.urlInput.getText()) == 0 && Selection.getSelectionEnd(frag.urlInput.getText()) == 0 && frag.fileAdapter.getItemCount() > 0) {
					frag.fileList.requestFocus();
				} else {
					consumed = false;
				}
			break;
			}
			default: {
				int id = 0;
				ShellActivity shellActivity = (ShellActivity)target;
				// Only down on key-down is consumed, and every other key keeps its default
				// handling.
				if (event.getAction() == 0 && keyCode == 20) {
					shellActivity.buttonList.requestFocus();
					consumed = true;
				}
			}
		}

		return consumed;
	}
}
