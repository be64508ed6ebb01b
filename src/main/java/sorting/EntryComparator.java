package sorting;

import java.util.Comparator;

import app.filemanager.FileItem;

/**
 * Orders the entries of a remote listing by name, ignoring case. The kind tells which listing
 * sorts with it (5/6 SMB1 folders/files, 7/8 SMB2, 9/10 FTP and WebDAV); all order the same way.
 */
public final class EntryComparator implements Comparator {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((FileItem) o1).key.compareToIgnoreCase(((FileItem) o2).key);
    }
}
