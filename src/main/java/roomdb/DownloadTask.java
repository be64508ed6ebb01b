package roomdb;

/**
 * What the database is opened with: the Android context (kept as Object) and the database file name.
 */
public final class DownloadTask {
    public final Object context;
    public final String name;

    public DownloadTask(Object context, String name) {
        this.context = context;
        this.name = name;
    }
}
