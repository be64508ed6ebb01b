/*
 * Holds one web-drive file record, built either from explicit values or from a JSON object with
 * capitalised keys such as FileId and FileName. parentDir and filePath come from the caller in
 * both cases.
 */
package app.drive.task;

import com.google.gson.JsonObject;

public final class FileEntry2 {
    public int fileId;
    public String fileName;
    public int fileType;
    public String filePath;
    /**
     * Filled only from the DownloadUrl key; the explicit-value constructor leaves it null.
     */
    public String downloadUrl;
    public int parentFileId;
    public String createAt;
    public String etag;
    public int size;
    /**
     * Set only by the explicit-value constructor; the JSON constructor leaves it 0.
     */
    public int depth;
    public String parentDir;
    public String s3KeyFlag;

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
        // Each field is read on its own; a missing or unreadable key leaves only that field at its
        // default of 0 or null.
        try {
            this.fileId = readInt(json, "FileId");
            this.fileName = readString(json, "FileName");
            this.fileType = readInt(json, "Type");
            this.size = readInt(json, "Size");
            // These keys are read and their values discarded; a failed read affects no other field.
            readString(json, "ContentType");
            this.s3KeyFlag = readString(json, "S3KeyFlag");
            this.createAt = readString(json, "CreateAt");
            readString(json, "UpdateAt");
            this.etag = readString(json, "Etag");
            this.downloadUrl = readString(json, "DownloadUrl");
            readInt(json, "Status");
            this.parentFileId = readInt(json, "ParentFileId");
            readInt(json, "Category");
            readInt(json, "PunishFlag");
            readString(json, "StorageNode");
            readInt(json, "PreviewType");
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns 0 when the key is missing, holds JSON null or holds text that is not a number, since
     * get then yields null or getAsInt throws.
     */
    private static int readInt(JsonObject json, String key) {
        try {
            return json.get(key).getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns null for a missing key or for an object or array value; numbers and booleans come
     * back as their text.
     */
    private static String readString(JsonObject json, String key) {
        try {
            return json.get(key).getAsString();
        } catch (Exception e) {
            return null;
        }
    }
}
