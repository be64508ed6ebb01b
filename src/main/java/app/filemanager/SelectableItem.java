/*
 * Named choice with a selected flag that starts false.
 */
package app.filemanager;

public final class SelectableItem {
    public boolean selected;
    public final String name;

    public  SelectableItem(String name) {
        this.name = name;
        selected = false;
    }
}
