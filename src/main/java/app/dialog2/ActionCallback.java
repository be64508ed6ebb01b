/*
 * One-method callback: implementers supply onConnected, which takes no arguments and returns
 * nothing.
 */
package app.dialog2;

public interface ActionCallback {
    void onConnected();
}
