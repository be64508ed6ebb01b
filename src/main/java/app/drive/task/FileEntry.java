package app.drive.task;

/**
 * One row of a Lanzou share listing: a file (url is its download or page link), a subfolder
 * (folderUrl is its share link) or the "load more" row of a folder (type 2), which carries the
 * folder page (host), the list request (requestUrl, postData) and the next page to ask for.
 */
public final class FileEntry {
    public String name = "";
    public String url = "";
    public String folderUrl = "";
    public String size = "";
    public String time = "";
    public String host = "";
    public String requestUrl = "";
    public String postData = "";
    // the first page came with the folder, so "load more" asks for page 2 first
    public int page = 2;
    public int type;
}
