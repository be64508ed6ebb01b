/*
 * Listener that receives an OperationStatus when an operation reports back.
 */
package app.util;

public interface StatusListener {
    void onStatus(OperationStatus status);
}
