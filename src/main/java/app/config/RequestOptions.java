/*
 * Bundles display and request settings for one entry: visibility, active and flagged states, title
 * texts, level, label, a key/value pair, timeout, hint and a JSON listener object.
 */
package app.config;

import com.google.gson.JsonObject;

public final class RequestOptions {
    public boolean visible;
    public boolean active;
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

    /**
     * key, value and listener are left null; every other field gets a default.
     */
    public RequestOptions() {
        this.visible = true;
        this.active = false;
        this.title = "";
        this.subtitle = "";
        this.flagged = false;
        this.level = 1;
        this.label = "";
        this.timeout = 0L;
        this.hint = "";
    }

    /**
     * this() runs first so the defaults are in place before key and value are set.
     */
    public RequestOptions(String key, String value) {
        this();
        this.key = key;
        this.value = value;
    }
}
