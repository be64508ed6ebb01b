package app.filemanager;

import android.content.pm.ResolveInfo;

/**
 * One home-screen app: the resolved HOME activity and whether it is the current default.
 */
public final class ResolvedItem {
    public final ResolveInfo info;
    public boolean selected;

    public ResolvedItem(ResolveInfo info, boolean selected) {
        this.info = info;
        this.selected = selected;
    }
}
