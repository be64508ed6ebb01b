package app.anim;

/**
 * The list helpers (row focus zoom, menu rows) under the package some dialogs import; see
 * helper.AdapterHelper.
 */
public class AdapterHelper extends helper.AdapterHelper {
    protected AdapterHelper() {
    }
}
