/*
 * Holds a fixed name and path, with a mutable selection flag starting false and a position
 * starting 0.
 */
package app.filebrowser;

public final class PendingItem {
    public final String name;
    public boolean selected;
    public final String path;
    public int position;

    public PendingItem(String n, String p) {
        this.position = 0;
        this.name = n;
        this.path = p;
        this.selected = false;
    }
}
