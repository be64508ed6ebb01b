package app.filemanager;

import android.graphics.drawable.Drawable;

/**
 * An activity that can open a file: its icon, label and component (package and class name).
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
