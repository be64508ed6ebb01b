/*
 * Immutable value that ties a FileBrowserFragment to a list position and a selected flag.
 */
package app.filebrowser;

public final class PathHolder {
    public final FileBrowserFragment root;
    public final int position;
    public final boolean selected;

    public PathHolder(FileBrowserFragment fileBrowserFragment, int position, boolean selected) {
        this.root = fileBrowserFragment;
        this.position = position;
        this.selected = selected;
    }
}
