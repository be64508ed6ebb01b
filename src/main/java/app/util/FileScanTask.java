/*
 * Turns one file into a FileEntry and adds it to a shared directories or files list. Unless
 * includeHidden is set, it skips files that are hidden or whose name starts with a dot.
 */
package app.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.filemanager.FileEntry;

public final class FileScanTask implements Runnable {
    public final File file;
    public final List files;
    public final List directories;
    public final boolean includeHidden;
    public final ScanCounter scanner;

    public FileScanTask(ScanCounter scanner, File file, ArrayList directories, ArrayList files, boolean includeHidden) {
        this.scanner = scanner;
        this.file = file;
        this.directories = directories;
        this.files = files;
        this.includeHidden = includeHidden;
    }

    @Override
    public void run() {
        if (this.includeHidden || !file.isHidden() && !file.getName().startsWith(".")) {
            FileEntry entry = new FileEntry(this.file);
            if (entry.directory) {
                List list = this.directories;
                // Many scan tasks share these lists, so each add locks the list itself.
                synchronized (list) {
                    this.directories.add(entry);
                }
            } else {
                synchronized (this.files) {
                    this.files.add(entry);
                }
            }
        }
        // Runs for skipped files too, so the pending count still reaches zero.
        scanner.pending.decrementAndGet();
    }
}
