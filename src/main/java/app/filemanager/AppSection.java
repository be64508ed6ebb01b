package app.filemanager;

/**
 * A row of the cleaner list. Type 1 is a category (title, desc as its progress line), type 2 one
 * file found in it (title, path, status after deletion). checked marks rows to clean.
 */
public final class AppSection {
    public int type;

    public String title;

    public boolean checked;

    public String desc = "";

    public String status = "";

    public String path = "";

    public AppSection(int type, String title, boolean checked) {
        this.type = type;
        this.title = title;
        this.checked = checked;
    }
}
