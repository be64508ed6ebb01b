package app.filemanager;

import com.google.gson.JsonObject;

public final class FileItem {
    public boolean visible;
    public boolean checked;
    public String title;
    public String subtitle;
    public boolean flagged;
    public int level;
    public String label;
    public String key;
    public String value;
    public long timeout;
    public String hint;
    public JsonObject listener;
    // a download's resolved url (DriveTask)
    public String downloadUrl = "";

    /**
     * Defaults are visible, level 1 and empty strings with timeout 0. key, value and listener stay
     * null until set.
     */
    public FileItem() {
        this.visible = true;
        this.checked = false;
        this.title = "";
        this.subtitle = "";
        this.flagged = false;
        this.level = 1;
        this.label = "";
        this.timeout = 0L;
        this.hint = "";
    }

    public FileItem(String key, String value) {
        // Applies the defaults before setting key and value.
        this();
        this.key = key;
        this.value = value;
    }

    /**
     * A menu row: its title, whether it is checked, and a flag its adapter shows.
     */
    public FileItem(String title) {
        this();
        this.title = title;
    }

    public FileItem(String title, boolean checked) {
        this(title);
        this.checked = checked;
    }

    public FileItem(String title, boolean checked, boolean flagged) {
        this(title, checked);
        this.flagged = flagged;
    }

    // A shortcut row (ToolsFragment): summary is the intent action or package, path the activity
    // class, app the app it launches. summary and path stay "" on a plain row.
    public String summary = "";
    public String path = "";
    public AppInfo app;

    public FileItem(String title, String summary, String path) {
        this(title);
        this.summary = summary;
        this.path = path;
    }

    public FileItem(String title, AppInfo app) {
        this(title);
        this.app = app;
    }
}
