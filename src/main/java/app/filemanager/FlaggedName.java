/*
 * Pairs a fixed label with a checked flag that can be changed later.
 */
package app.filemanager;

public final class FlaggedName{
    public final String label;

    public boolean checked;

    public FlaggedName(String label, boolean checked) {
        this.label   = label;
        this.checked = checked;
    }
}
