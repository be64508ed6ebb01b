package s;

/**
 * The list helpers (row focus zoom, menu rows) under the package some listeners import; see
 * helper.AdapterHelper.
 */
public class AdapterHelper extends helper.AdapterHelper {
    protected AdapterHelper() {
    }
}
