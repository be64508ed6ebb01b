package app.filemanager;

import android.content.pm.ResolveInfo;

/**
 * A launcher activity found by the package manager; selected marks the current default one.
 */
public final class ResolvedItem {
    public final ResolveInfo info;

    public boolean selected;

    public ResolvedItem(ResolveInfo info, boolean selected) {
        this.info = info;
        this.selected = selected;
    }
}
