package app.filebrowser;

import java.util.ArrayList;

import app.filemanager.FileEntry;

/**
 * The choices of SearchDialog for a 关键字 search, held by the keyword dialog (LoadingDialog in
 * its input mode) until a keyword is entered; FileManagerFragment.searchFiles then runs with the
 * keyword and these: the partitions to search and the three option flags, in searchFiles' order.
 */
public final class LoadingListener {
    public final FileManagerFragment fragment;
    public final ArrayList<FileEntry> searchPath;
    public final boolean searchMode;
    public final boolean matchCase;
    public final boolean includeSubfolders;

    public LoadingListener(FileManagerFragment fragment, ArrayList<FileEntry> searchPath, boolean searchMode, boolean matchCase, boolean includeSubfolders) {
        this.fragment = fragment;
        this.searchPath = searchPath;
        this.searchMode = searchMode;
        this.matchCase = matchCase;
        this.includeSubfolders = includeSubfolders;
    }
}
