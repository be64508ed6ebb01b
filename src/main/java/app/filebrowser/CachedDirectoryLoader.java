/*
 * Fills the caller's folders and files lists for one directory and then signals completion. With
 * useDb set it calls ScanCounter.scan with the hide and sort settings from ConfigStore. Otherwise
 * it queries the fileList table for rows whose parent is the directory path, and puts each
 * FileRecord into folders or files by its isDir flag. Entries are appended, so the caller owns the
 * lists and must clear them.
 */
package app.filebrowser;

import com.weltatro.appmanage.db.MyDb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.fragment.app.w_2;
import app.filemanager.FileEntry;
import app.util.ConfigStore;
import app.util.ScanCounter;
import c5.Task;
import l5.ResultCallback;
import app.filedb.FileRecord;

public final class CachedDirectoryLoader implements Task {
    public final ArrayList folders;
    public final ArrayList files;
    public final boolean useDb;
    public final FileEntry parentItem;

    public CachedDirectoryLoader(boolean useDb, FileEntry parentItem, ArrayList folders, ArrayList files) {
        this.useDb = useDb;
        this.parentItem = parentItem;
        this.folders = folders;
        this.files = files;
    }

    @Override
    public final void run(ResultCallback callback) {
        boolean useDb = this.useDb;
        FileEntry parentItem = this.parentItem;
        ArrayList folders = this.folders;
        ArrayList files = this.files;
        if (useDb) {
            // scan path: direct scan, used when useDb=true
            ConfigStore config = ConfigStore.config;
            ScanCounter.scan(parentItem, folders, files, config.fileHide, config.fileSort);
            callback.onComplete();
            return;
        }
        // cache-query path
        StringBuilder sb = new StringBuilder("SELECT * FROM fileList WHERE parent=?");
        ConfigStore config = ConfigStore.config;
        // With fileHide false, names starting with a dot are filtered out; with it true nothing is
        // appended and hidden entries come back.
        sb.append(config.fileHide ? "" : " and name NOT LIKE '.%'");
        // fileSort true orders by name ignoring case; false puts the most recently modified entry
        // first.
        sb.append(" ORDER BY ").append(config.fileSort ? "name COLLATE NOCASE" : "lastModified DESC");
        List list = null;
        // A failed query leaves list null, so both lists stay as they were and the callback still
        // runs with nothing added.
        try {
            list = MyDb.instance.createFileDao().rawQuery(new w_2(sb.toString(), new Object[]{parentItem.path}));
        } catch (Exception e) {
        }
        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                FileRecord fileRecord = (FileRecord) iterator.next();
                if (fileRecord.isDir) {
                    folders.add(new FileEntry(fileRecord));
                } else {
                    files.add(new FileEntry(fileRecord));
                }
            }
        }
        callback.onComplete();
    }
}
