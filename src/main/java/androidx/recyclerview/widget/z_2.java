package androidx.recyclerview.widget;

import java.util.Comparator;

import app.filemanager.AppInfo;

/**
 * The sort orders of the storage list, largest first: 6 by total size, 7 by code (APK) size, 8 by
 * data size, 9 by cache size.
 */
public final class z_2 implements Comparator {
    public final int kind;

    public z_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        AppInfo a = (AppInfo) first;
        AppInfo b = (AppInfo) second;
        switch (kind) {
            case 6:
                return Long.compare(b.totalSize, a.totalSize);
            case 7:
                return Long.compare(b.codeSize, a.codeSize);
            case 8:
                return Long.compare(b.dataSize, a.dataSize);
            default:
                return Long.compare(b.cacheSize, a.cacheSize);
        }
    }
}
