/*
 * Starts compressing the selected file entries when the archive dialog is submitted. onSubmit
 * shows a loading message and builds the list of entries. It then runs ArchiveCompressor on the io
 * scheduler and delivers its result on the Android main thread to TaskResultCallback, which also
 * gets the archive's target file.
 */
package app.filebrowser;

import java.io.File;
import java.util.ArrayList;

import app.archive.extract.ArchiveCompressor;
import app.dialog2.SubmitListener;
import app.dialog2.TaskResultCallback;
import app.filemanager.FileEntry;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class CompressListener implements SubmitListener {
    public final FileBrowserFragment parentBrowser;
    /**
     * The only constructor sets this to false, so onSubmit always compresses just singleItem and
     * never the fragment's taskList.
     */
    public final boolean selectAll;
    public final FileEntry singleItem;

    public CompressListener(FileBrowserFragment parentBrowser, FileEntry singleItem) {
        this.parentBrowser = parentBrowser;
        this.selectAll = false;
        this.singleItem = singleItem;
    }

    @Override
    public final void onSubmit(String fileName, String password, String archiveType) {
        FileBrowserFragment fileBrowserFragment = this.parentBrowser;
        fileBrowserFragment.loadingDialog.showMessage("压缩中");
        ArrayList items = new ArrayList();
        if (selectAll) {
            items.addAll(fileBrowserFragment.taskList);
        } else {
            items.add(this.singleItem);
        }
        // The archive is placed beside the first entry. For an entry at /a/b/c.txt with fileName
        // x.zip, the target is /a/b/x.zip.
        File file = new File(new File(((FileEntry) items.get(0)).path).getParent(), fileName);
        ArchiveCompressor archiveTask = new ArchiveCompressor(fileName, items, password, archiveType);
        // The compressor work runs off the UI thread, while the callback touches fragment views
        // and so observes on the main thread.
        Observable.create(archiveTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskResultCallback(fileBrowserFragment, file, 2));
    }
}
