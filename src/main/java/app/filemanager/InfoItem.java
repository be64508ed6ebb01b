package app.filemanager;

/**
 * A name with a value text, shown as "name：value"; checked marks the chosen option in option lists.
 */
public final class InfoItem {
    public final String name;

    public String value;

    public boolean checked;

    public InfoItem(String name, String value, boolean checked) {
        this.name = name;
        this.value = value;
        this.checked = checked;
    }
}
