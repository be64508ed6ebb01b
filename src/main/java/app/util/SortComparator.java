/*
 * Orders FileEntry objects for listings; for every sortType value, the result depends only on
 * ascending.
 */
package app.util;

import java.util.Comparator;

import app.filemanager.FileEntry;

public final class SortComparator implements Comparator {

    public final int sortType;

    public final boolean ascending;

    public SortComparator(int sortType, boolean ascending) {
        this.sortType = sortType;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The casts throw ClassCastException for anything other than a FileEntry.
        FileEntry entry1 = (FileEntry) o1;
        FileEntry entry2 = (FileEntry) o2;

        // ascending 为 true 时按名称升序，否则按 dateText 倒序
        switch (sortType) {
            case 0:
                // Example: names "b" and "A" compare positive, so "A" sorts first; with ascending
                // false, a larger dateText string sorts first.
                return ascending
                        ? entry1.name.compareToIgnoreCase(entry2.name)
                        : entry2.dateText.compareToIgnoreCase(entry1.dateText);
            default:
                return ascending
                        ? entry1.name.compareToIgnoreCase(entry2.name)
                        : entry2.dateText.compareToIgnoreCase(entry1.dateText);
        }

    }

}
