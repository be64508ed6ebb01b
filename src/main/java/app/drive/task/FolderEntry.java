package app.drive.task;

/**
 * One row of an ilanzou share listing: a folder (folderId, folderName) or a file (fileId,
 * fileName, fileSize), with the share it came from and the page of that share to ask for.
 */
public final class FolderEntry {
    public int fileType;
    public String updateTime = "";
    public int folderId;
    public String folderName = "";
    public int fileId;
    public String fileName = "";
    public int fileSize;
    public int shareId;
    public String shareUrl = "";
    public String uuid = "";
    public int page = 1;
}
