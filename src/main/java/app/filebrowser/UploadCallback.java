/*
 * Reports one upload to the file manager's task list. Progress rewrites the task's status as a
 * percentage. Success or failure sets a final status, decrements the fragment's running-task
 * counter, shows a toast, and then asks the fragment to check whether all tasks are done. The row
 * is rewritten at the position fixed when the callback was created, so that position must stay
 * valid throughout the upload.
 */
package app.filebrowser;

import java.text.DecimalFormat;

import app.filemanager.DownloadTask;
import app.http2.Progress;
import app.upload.BaseUploadCallback;
import app.util.ToastUtil;

public final class UploadCallback extends BaseUploadCallback {
    public final FileManagerFragment fragment;
    public final DownloadTask item;
    public final int position;

    public UploadCallback(FileManagerFragment browserFragment, DownloadTask downloadTask, int i) {
        this.fragment = browserFragment;
        this.item = downloadTask;
        this.position = i;
    }

    @Override 
    public void onUploadFailed() {
        // The counter drops before checkTasksDone runs, so that check already sees this task as
        // finished.
        this.fragment.taskCounter.decrementAndGet();
        ToastUtil.showError("传送失败:" + this.item.title, false);
        this.item.status = "失败";
        this.fragment.taskAdapter.setItem(this.position, this.item);
        this.fragment.checkTasksDone();
    }

    @Override 
    public void onUploadSuccess(androidx.fragment.app.w_2 result) {
        this.fragment.taskCounter.decrementAndGet();
        ToastUtil.showSuccess("上传完成：" + this.item.title, false);
        this.item.status = "完成";
        this.fragment.taskAdapter.setItem(this.position, this.item);
        this.fragment.checkTasksDone();
    }

    @Override 
    public void onUploadProgress(Progress progress) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        double d = progress.currentSize;
        double d2 = progress.totalSize;
        Double.isNaN(d);
        Double.isNaN(d2);
        // Example: 512 of 2048 bytes gives 0.25 * 100 = 25.00%; a total of 0 or less shows 0.00%
        // instead of dividing by zero.
        this.item.status = decimalFormat.format((d2 > 0 ? d / d2 : 0.0d) * 100.0d) + "%";
        FileManagerFragment browserFragment = this.fragment;
        browserFragment.taskAdapter.setItem(this.position, this.item);
    }
}
