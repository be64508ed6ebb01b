/*
 * Operation result, defaulting to failure, code -1 and an empty message.
 */
package app.util;

public final class OperationStatus {
    public boolean success = false;
    public int code = -1;
    public String message = "";
}
