package app.drive.task;

import com.google.gson.JsonObject;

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

    public FileEntry2(String parentDir, String filePath, JsonObject json) {
        this.parentDir = parentDir;
        this.filePath = filePath;
        // Fields are read in order, and the first exception ends parsing silently, so every field
        // after the failing key keeps its default of 0 or null.
        try {
            this.fileId = json.get("FileId").getAsInt();
            this.fileName = json.get("FileName").getAsString();
            this.fileType = json.get("Type").getAsInt();
            this.size = json.get("Size").getAsInt();
            // These keys are read and their values discarded, yet each read can still end parsing
            // early.
            json.get("ContentType").getAsString();
            this.s3KeyFlag = json.get("S3KeyFlag").getAsString();
            this.createAt = json.get("CreateAt").getAsString();
            json.get("UpdateAt").getAsString();
            this.etag = json.get("Etag").getAsString();
            this.downloadUrl = json.get("DownloadUrl").getAsString();
            json.get("Status").getAsInt();
            this.parentFileId = json.get("ParentFileId").getAsInt();
            json.get("Category").getAsInt();
            json.get("PunishFlag").getAsInt();
            json.get("StorageNode").getAsString();
            json.get("PreviewType").getAsInt();
        } catch (Exception ignored) {
        }
    }
}
