/*
 * Starts compressing the chosen files when the compress dialog is submitted, showing a loading
 * dialog and passing the result, together with the expected archive file, to TaskResultCallback on
 * the main thread. multiSelect decides whether the fragment's selected items or only its current
 * item are packed.
 */
package app.filebrowser;

import app.archive.extract.ArchiveCompressor;

import java.io.File;
import java.util.ArrayList;

import app.base.BaseFragment;
import app.dialog2.SubmitListener;
import app.dialog2.TaskResultCallback;
import app.filemanager.FileEntry;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class CompressCallback implements SubmitListener {
    public final BaseFragment owner;
    public final boolean multiSelect;

    public CompressCallback(BaseFragment fragment, boolean multi) {
        owner = fragment;
        multiSelect = multi;
    }

    @Override
    public void onSubmit(final String dialogTitle, final String sourcePathHint, final String targetPathHint) {
        // The owner must be a FileManagerFragment, otherwise this cast throws ClassCastException.
        var self = (FileManagerFragment) owner;
        self.loadingDialog.showLoading("压缩中");
        var entries = new ArrayList<FileEntry>();
        if (multiSelect) {
            entries.addAll(self.selectedItems);
        } else {
            entries.add(self.currentItem);
        }
        // The archive is created next to the first entry
        var archive = new File((new File(((FileEntry)entries.get(0)).path)).getParent(), dialogTitle);
        var task = new ArchiveCompressor(dialogTitle, entries, sourcePathHint, targetPathHint);
        // The work runs on Schedulers.io(), and the result is handled on the main
        // thread with the archive file.
        Observable.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskResultCallback(self, archive, 1));
    }
}
