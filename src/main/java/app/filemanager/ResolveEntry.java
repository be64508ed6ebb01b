package app.filemanager;

import android.graphics.drawable.Drawable;

/**
 * One activity that can handle an intent (a launcher entry, or an app to open a file with): its
 * icon, label, package and activity class name.
 */
public final class ResolveEntry {
    public final Drawable icon;
    public final String label;
    public final String packageName;
    public final String className;

    public ResolveEntry(Drawable icon, String label, String packageName, String className) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
        this.className = className;
    }
}
