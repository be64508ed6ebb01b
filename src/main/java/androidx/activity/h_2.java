package androidx.activity;

import app.filebrowser.FileManagerFragment;
import app.filebrowser.PeerUploadTask;
import app.filemanager.DownloadTask;

/**
 * A peer upload (mode 4) under the name FileManagerFragment.startTask and the page's handler use:
 * app.filebrowser.PeerUploadTask.
 */
public final class h_2 extends PeerUploadTask {
    public h_2(FileManagerFragment fragment, int position, DownloadTask task, int mode) {
        super(fragment, position, task);
    }
}
