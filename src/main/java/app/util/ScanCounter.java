package app.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.filemanager.FileEntry;

/**
 * Lists one folder from the disk: each child is looked at by a FileScanTask on a small pool, and
 * pending counts the ones not done yet. The children land in folders and files; with sortByName
 * they are sorted by name ignoring case, else newest first.
 */
public final class ScanCounter {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

    public final AtomicInteger pending = new AtomicInteger(0);

    public static void scan(FileEntry parentItem, ArrayList folders, ArrayList files, boolean includeHidden, boolean sortByName) {
        File[] children = new File(parentItem.path).listFiles();
        if (children == null) {
            return;
        }
        ScanCounter counter = new ScanCounter();
        counter.pending.set(children.length);
        for (File child : children) {
            POOL.execute(new FileScanTask(counter, child, folders, files, includeHidden));
        }
        while (counter.pending.get() > 0) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        SortComparator comparator = new SortComparator(0, sortByName);
        if (!sortByName) {
            // Newest first by the time itself, not by its text.
            comparator = null;
        }
        sort(folders, comparator);
        sort(files, comparator);
    }

    @SuppressWarnings("unchecked")
    private static void sort(List list, SortComparator comparator) {
        synchronized (list) {
            if (comparator != null) {
                Collections.sort(list, comparator);
            } else {
                Collections.sort(list, (a, b) -> Long.compare(((FileEntry) b).lastModified, ((FileEntry) a).lastModified));
            }
        }
    }
}
