package app.filemanager;

/**
 * How far one download has got: bytes expected and written so far, the whole percent of it, and
 * a speed text for display.
 */
public final class DownloadProgress {
    public long total;
    public long current;
    public int percent;
    public String speed = "";
}
