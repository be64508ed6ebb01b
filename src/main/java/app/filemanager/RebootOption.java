/*
 * Immutable title and detail pair for one reboot menu entry.
 */
package app.filemanager;

public final class RebootOption {
    public final String title;

    public final String detail;
    public RebootOption(  String title,  String detail) {
        this.title = title;
        this.detail = detail;
    }
}
