package app.util;

import com.weltatro.appmanage.db.MyDb;

import java.io.File;
import java.nio.file.Files;

/**
 * Brings the file index (MyDb) in step with a folder after a copy or move: a folder that exists
 * has itself and everything under it recorded; one that is gone has its rows and those beneath it
 * removed.
 */
public final class FileDeleteTask implements Runnable {

    public final File file;

    public FileDeleteTask(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        if (file.exists()) {
            record(file);
        } else {
            MyDb.instance.createFileDao().deleteByPath(file.getPath());
            MyDb.instance.createFileDao().deleteUnderPath(file.getPath());
        }
    }

    private static void record(File f) {
        MyDb.instance.insertFileInfo(f.getPath());
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                if (Files.isSymbolicLink(child.toPath())) {
                    MyDb.instance.insertFileInfo(child.getPath());
                } else {
                    record(child);
                }
            }
        }
    }
}
