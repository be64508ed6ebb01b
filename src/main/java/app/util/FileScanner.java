package app.util;

import app.filedb.FileRecord;
import app.filemanager.FileEntry;

import com.weltatro.appmanage.db.MyDb;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Indexes one folder tree into the fileList table: the rows at and below root are dropped, then
 * root and everything under it are written again in batches. Linked folders are listed but not
 * entered, so a link loop cannot make the walk endless.
 */
public final class FileScanner implements Runnable {
    private static final int BATCH = 500;
    public final File root;

    public FileScanner(File root) {
        this.root = root;
    }

    @Override
    public void run() {
        MyDb db = MyDb.instance;
        db.createFileDao().deleteUnderPath(root.getPath());
        if (!root.exists()) {
            return;
        }
        ArrayList batch = new ArrayList<>();
        ArrayDeque<File> pending = new ArrayDeque<>();
        pending.add(root);
        while (!pending.isEmpty()) {
            File file = pending.poll();
            FileEntry entry;
            try {
                entry = new FileEntry(file);
            } catch (Exception e) {
                continue;
            }
            batch.add(new FileRecord(entry.path, entry.name, entry.parentPath, entry.size, entry.linkTarget,
                    entry.lastModified, entry.directory));
            if (batch.size() >= BATCH) {
                db.insertFileList(batch);
                batch = new ArrayList<>();
            }
            if (entry.directory && !Files.isSymbolicLink(file.toPath())) {
                File[] children = file.listFiles();
                if (children != null) {
                    Collections.addAll(pending, children);
                }
            }
        }
        if (!batch.isEmpty()) {
            db.insertFileList(batch);
        }
    }
}
