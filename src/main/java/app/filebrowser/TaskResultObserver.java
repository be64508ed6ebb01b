/*
 * Observes a file operation's progress and outcome for the file manager fragment, and mode chooses
 * the cleanup. Each progress string updates the loading dialog. Mode 0 finishes by calling
 * refreshFiles. Other modes dismiss the dialog, focus the path list and reload the last path entry
 * with true. Errors also open a CopyErrorDialog built from details.
 */
package app.filebrowser;

import android.view.View;

import app.dialog2.CopyErrorDialog;
import app.filemanager.FileEntry;
import app.ftp.FtpFileUtils;
import app.smb.SmbException;
import util.collection.ListUtils;

public final class TaskResultObserver implements io.reactivex.Observer {

	public final int mode;
	public final FileManagerFragment owner;

	public TaskResultObserver(FileManagerFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onNext(Object data) {

		switch (mode) {
			case 0:
				// Both branches do the same; each emitted item must be a String, or the cast
				// throws.
				owner.loadingDialog.updateMessage((String) data);
				break;
			default:
				owner.loadingDialog.updateMessage((String) data);
				break;
		}
	}

	@Override
	public void onError(Throwable e) {

		// An SmbException shows its detail; any other error shows its description. Other modes
		// reload the last path entry, which is the current directory.
		switch (mode) {
			case 0:
				FileManagerFragment.refreshFiles(owner);
				new CopyErrorDialog(owner.activity, owner.context, details(e)).show();
				break;
			default:
				owner.loadingDialog.dismiss();
				new CopyErrorDialog(owner.activity, owner.context, details(e)).show();
				owner.pathList.requestFocus();
				owner.loadDirectory((FileEntry) ListUtils.get(owner.pathAdapter.size() - 1, owner.pathAdapter.items),
						true);
				break;
		}
	}

	@Override
	public void onComplete() {

		switch (mode) {
			case 0:
				FileManagerFragment.refreshFiles(owner);
				break;
			default:
				owner.loadingDialog.dismiss();
				// Paste controls are hidden only if they are visible, both the layout and its
				// text.
				if (owner.pasteLayout.getVisibility() == View.VISIBLE) {
					owner.pasteLayout.setVisibility(View.GONE);
					owner.pasteText.setVisibility(View.GONE);
				}
				owner.pathList.requestFocus();
				owner.loadDirectory((FileEntry) ListUtils.get(owner.pathAdapter.size() - 1, owner.pathAdapter.items),
						true);
				break;
		}
	}

	// An SmbException's own rows, or else one row with the error's description as the reason.
	static java.util.List details(Throwable e) {
		if (e instanceof SmbException) {
			// The exception's own list is returned as is.
			return ((SmbException) e).detail;
		}
		java.util.List list = new java.util.ArrayList();
		list.add(new FileEntry("", "", e.toString()));
		return list;
	}

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }
}
