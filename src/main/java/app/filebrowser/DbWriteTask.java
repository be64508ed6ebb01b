/*
 * Runnable that syncs one FileEntry with the file index. Action 0 inserts a FileRecord built from
 * the entry's fields; any other action deletes the index rows under the entry's path.
 */
package app.filebrowser;

import com.weltatro.appmanage.db.MyDb;

import app.filedb.FileRecord;
import app.filemanager.FileEntry;

public final class DbWriteTask implements Runnable {
    public final int action;
    public final FileEntry entry;

    public DbWriteTask(FileEntry fileEntry, int i) {
        this.action = i;
        this.entry = fileEntry;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MyDb instance = MyDb.instance;
                instance.getClass();
                FileEntry fileEntry = this.entry;
                // Copies the entry's fields in the order FileRecord's constructor takes them:
                // path, name, parent, size, link target, time and directory flag.
                FileRecord fileRecord = new FileRecord(fileEntry.path, fileEntry.name, fileEntry.parentPath, fileEntry.size, fileEntry.linkTarget, fileEntry.lastModified, fileEntry.directory);
                instance.createFileDao().insert(fileRecord);
                return;
            default:
                MyDb.instance.createFileDao().deleteUnderPath(this.entry.path);
                return;
        }
    }
}
