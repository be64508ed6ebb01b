/*
 * Turns a finished directory listing into what a page shows, for either of two fragment types
 * chosen by mode. onNext ignores every value, so the folder and file lists handed in must already
 * be filled when onComplete runs. A result is applied only while its folder is still the last
 * entry of the page's path bar, so a listing that finishes after the user has moved on is dropped.
 * An empty result shows a no-permission or a no-files tip, depending on the checks below. An error
 * hides the progress view, and in mode 0 it also shows the message.
 */
package app.filebrowser;

import android.view.View;

import com.ytaogj.appmanagf.R;

import java.io.File;
import java.util.ArrayList;

import app.adapter.ItemHolder;
import app.base.BaseFragment;
import collection.ListUtils;
import app.filemanager.FileEntry;
import app.ftp.FtpFileUtils;
import app.util.ShellHolder;

/**
 * Handles the result of a directory listing. mode 0 casts the fragment to FileManagerFragment and any
 * other mode to FileBrowserFragment, so mode must match the fragment's type.
 */
public final class DirectoryLoadListener implements io.reactivex.Observer {
    public final int mode;
    public final BaseFragment fragment;
    /**
     * The folder this listing was read for; its path is compared with the path bar to detect stale
     * results.
     */
    public final FileEntry folder;
    /**
     * Shown before files; the sizes of both lists also feed the count line in mode 0.
     */
    public final ArrayList folders;
    public final ArrayList files;

    public DirectoryLoadListener(BaseFragment baseFragment, FileEntry fileEntry, ArrayList arrayList, ArrayList arrayList2, int i) {
        this.mode = i;
        this.fragment = baseFragment;
        this.folder = fileEntry;
        this.folders = arrayList;
        this.files = arrayList2;
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.mode) {
            case 0:
                FileManagerFragment fragment = (FileManagerFragment) this.fragment;
                fragment.progressView.setVisibility(View.GONE);
                // Mode 0 shows 读取目录出错 (error reading directory) followed by the exception's
                // message, with the no-permission image.
                fragment.setTipVisibility(R.drawable.tp_noroot, "读取目录出错：" + th.getMessage(), true);
                break;
            default:
                FileBrowserFragment fbFragment = (FileBrowserFragment) this.fragment;
                // The browser page only hides its progress view; no tip is shown for the error.
                fbFragment.readProgressView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0:
                FileManagerFragment fragment = (FileManagerFragment) this.fragment;
                // An empty path bar leaves no current folder to match, so the result is ignored.
                if (fragment.pathAdapter.itemCount() > 0) {
                    ItemHolder itemHolder = fragment.pathAdapter;
                    String _path = ((FileEntry) ListUtils.elementAt(itemHolder.itemCount() - 1, itemHolder.data)).path;
                    // Stale check: the user opens /a and then /b before /a finishes; when /a's
                    // result arrives the last path entry is /b, so nothing on screen changes.
                    if (_path.equals(folder.path)) {
                        fragment.progressView.setVisibility(View.GONE);
                        if (folders.size() <= 0 && files.size() <= 0) {
                            androidx.emoji2.text.w_2 shellHolder = ShellHolder.shell;
                            shellHolder.getClass();
                            // Readability is checked only when w_2.x() returns false; otherwise an
                            // empty folder always gets the no-files tip.
                            if (!androidx.emoji2.text.w_2.x()) {
                                File _dirFile = new File(folder.path);
                                boolean readable = false;
                                // canRead can throw, for example a SecurityException; that case
                                // counts as unreadable and shows 无权限读取此目录 (no permission to read
                                // this folder).
                                try {
                                    readable = _dirFile.canRead();
                                } catch (Exception unused) {
                                }
                                if (!readable) {
                                    fragment.setTipVisibility(R.drawable.tp_noroot, "无权限读取此目录", true);
                                } else {
                                    fragment.setTipVisibility(R.drawable.tp_nofile, "无文件", true);
                                }
                            } else {
                                fragment.setTipVisibility(R.drawable.tp_nofile, "无文件", true);
                            }
                        } else {
                            // Folders are shown first and files are appended after them, to a copy:
                            // the adapter keeps the list it is given, and the count line reads folders.
                            fragment.fileAdapter.setItems(new ArrayList<>(folders));
                            fragment.fileAdapter.addItems(files);
                        }
                        // Example: 3 folders and 5 files give 当前8个项目( 文件夹：3   文件：5 ); the total is
                        // read from the adapter, not computed from the two sizes.
                        fragment.countText.setText("当前" + fragment.fileAdapter.itemCount() + "个项目( 文件夹：" + folders.size() + "   文件：" + files.size() + " )");
                        // A non-empty lastPath names an entry to select after loading. The first
                        // entry whose name equals it is selected, and lastPath is cleared whether
                        // or not a match was found, so it applies to one load only.
                        if (!fragment.lastPath.isEmpty()) {

                            for (int i = 0; i < fragment.fileAdapter.itemCount(); i++) {
                                if (((FileEntry) ListUtils.elementAt(i, fragment.fileAdapter.data)).name.equals(fragment.lastPath)) {
                                    fragment.fileList.setSelection(i);
                                    break;
                                }
                            }

                            fragment.lastPath = "";
                        }
                    }
                }
                break;
            default:
                FileBrowserFragment fragment2 = (FileBrowserFragment) this.fragment;
                // The same stale-result check, against the browser page's path bar.
                if (fragment2.storagePathAdapter.itemCount() > 0) {
                    ItemHolder itemHolder2 = fragment2.storagePathAdapter;
                    String _path2 = ((FileEntry) ListUtils.elementAt(itemHolder2.itemCount() - 1, itemHolder2.data)).path;
                    if (_path2.equals(folder.path)) {
                        fragment2.readProgressView.setVisibility(View.GONE);
                        // Unlike mode 0, the browser page checks readability for every empty
                        // result, with no w_2.x() test.
                        if (folders.size() <= 0 && files.size() <= 0) {
                            File _dirFile2 = new File(folder.path);
                            boolean readable2 = false;
                            try {
                                readable2 = _dirFile2.canRead();
                            } catch (Exception unused) {
                            }
                            if (!readable2) {
                                fragment2.showReadTip2(R.drawable.tp_noroot, "无权限读取此目录", true);
                            } else {
                                fragment2.showReadTip2(R.drawable.tp_nofile, "无文件", true);
                            }
                        } else {
                            // The same folders-then-files order as mode 0, built on a copy of
                            // folders.
                            fragment2.storageFileAdapter.setItems(new ArrayList<>(folders));
                            fragment2.storageFileAdapter.addItems(files);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }
}
