/*
 * Callback told when a package's enabled state changes.
 */
package app.util;

public interface StateCallback {
    void onStateChanged(String packageName, boolean enabled);
}
