package app.task;

/**
 * One file of a transfer to a peer, found by FileManagerFragment.collectFiles: source is the
 * peer's address, name and path the local file, target the folder (relative to the transfer's
 * root) it goes into. Posted to the fragment's handler as what 1000, which starts its upload row.
 */
public class FileTaskRequest {
    public final String source;
    public final String name;
    public final String path;
    public final String target;

    public FileTaskRequest(String source, String name, String path, String target) {
        this.source = source;
        this.name = name;
        this.path = path;
        this.target = target;
    }
}
