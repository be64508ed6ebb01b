/*
 * Holds one download's id, URL, source item and resume flag, plus a mutable status that starts as
 * "等待下载" and a message that starts empty.
 */
package app.filemanager;

public final class DownloadTask2 {

    public String message = "";

    public final int taskId;

    public final String url;

    public String status;

    public final ListItemWrapper source;

    public final boolean resumable;

    public DownloadTask2(int v, String id, ListItemWrapper state, boolean flag) {

        this.taskId = v;
        this.url = id;
        this.status = "等待下载";
        this.source = state;
        this.resumable = flag;
    }
}
