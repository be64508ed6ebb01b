package app.filedb;

/**
 * One row of the fileList table, the index of local files: path is the key, parent the folder that
 * holds it, link the target of a symbolic link.
 */
public final class FileRecord {
    public final String path;
    public final String name;
    public final String parent;
    public final long size;
    public final String link;
    public final long lastModified;
    public final boolean isDir;
    // The same values under the names the file-list code reads.
    public final String parentPath;
    public final String linkTarget;
    public final boolean directory;

    public FileRecord(String path, String name, String parent, long size, String link, long lastModified, boolean isDir) {
        this.path = path;
        this.name = name;
        this.parent = parent;
        this.size = size;
        this.link = link;
        this.lastModified = lastModified;
        this.isDir = isDir;
        this.parentPath = parent;
        this.linkTarget = link;
        this.directory = isDir;
    }
}
