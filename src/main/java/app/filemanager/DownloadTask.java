/*
 * Holds one transfer entry for display. Title, path, url and category are fixed; progress is 0
 * from both constructors and final, so it never changes, and only status can change after
 * construction.
 */
package app.filemanager;

/** 上传下载 **/
public final class DownloadTask {

    public final String title;
    public final String category;
    public final String path;
    public final String url;

    public final int progress;
    public String status;

    public DownloadTask(String title, String path, String url) {
        this.title    = title;
        // The three-argument constructor sets the category to "Download".
        this.category = "Download";
        this.path     = path;

        this.progress = 0;
        this.status   = "排队中";
        this.url      = url;
    }

    public DownloadTask(String title, String path, String url, String category) {
        this.title = title;
        this.path     = path;

        this.progress = 0;
        this.status   = "排队中";
        this.url      = url;
        this.category = category;
    }
}
