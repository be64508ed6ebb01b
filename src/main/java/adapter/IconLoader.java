package adapter;

import app.share.AppEntry;

/**
 * Loads the icon of one app for a list row.
 */
public interface IconLoader {
    void loadIcon(AppEntry entry);
}
