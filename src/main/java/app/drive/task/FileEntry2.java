package app.drive.task;

import b3.f_2;

/**
 * One file or folder entry of a drive listing, with its parent directory and path as given by the
 * caller.
 */
public final class FileEntry2 {
    public int fileId;
    public String fileName;
    public int fileType;
    public String filePath;
    public String downloadUrl;
    public int parentFileId;
    public String createAt;
    public String etag;
    public int size;
    public int depth;
    public String parentDir;
    public String s3KeyFlag;

    /**
     * size, etag, createAt, downloadUrl and s3KeyFlag stay at their defaults with this
     * constructor.
     */
    public FileEntry2(String parentDir, String filePath, String fileName, int fileId, int fileType, int parentFileId, int depth) {
        this.parentDir = parentDir;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileId = fileId;
        this.fileType = fileType;
        this.parentFileId = parentFileId;
        this.depth = depth;
    }

    public FileEntry2(String parentDir, String filePath, f_2 json) {
        this.parentDir = parentDir;
        this.filePath = filePath;
        // Fields are read in order, and the first exception ends parsing silently, so every field
        // after the failing key keeps its default of 0 or null.
        try {
            this.fileId = json.k("FileId").b();
            this.fileName = json.k("FileName").f();
            this.fileType = json.k("Type").b();
            this.size = json.k("Size").b();
            // These keys are read and their values discarded, yet each read can still end parsing
            // early.
            json.k("ContentType").f();
            this.s3KeyFlag = json.k("S3KeyFlag").f();
            this.createAt = json.k("CreateAt").f();
            json.k("UpdateAt").f();
            this.etag = json.k("Etag").f();
            this.downloadUrl = json.k("DownloadUrl").f();
            json.k("Status").b();
            this.parentFileId = json.k("ParentFileId").b();
            json.k("Category").b();
            json.k("PunishFlag").b();
            json.k("StorageNode").f();
            json.k("PreviewType").b();
        } catch (Exception ignored) {
        }
    }
}
