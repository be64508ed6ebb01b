package app.drive.task;

/**
 * Mutable holder for one transfer's label, path, text parts, retry count and kind.
 */
public final class TransferInfo {
    public String label;
    public String path;
    public String prefix = "";
    public String suffix = "";
    public int retries = 0;
    public String summary = "";
    public int kind;
}
