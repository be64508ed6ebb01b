package app.filebrowser;

import app.dialog2.ConfirmCallback;
import app.filemanager.ListItemWrapper;
import app.util.AppUtils;
import util.collection.ListUtils;

/**
 * The download page's "请确认是否下载此文件？" dialog for the row at position (name path). With two
 * buttons (an installable file) the first, 下载文件, calls onCancel2 and the second, 直接安装,
 * onConfirm; with one button it calls onConfirm, which then only downloads.
 */
public final class DownloadConfirmCallback implements ConfirmCallback {
    public final DownloadFragment page;
    public final String path;
    public final int position;

    public DownloadConfirmCallback(DownloadFragment page, String path, int position) {
        this.page = page;
        this.path = path;
        this.position = position;
    }

    private void download(boolean install) {
        ListItemWrapper item = (ListItemWrapper) ListUtils.get(position, page.fileAdapter.items);
        String url = item.folderInfo != null ? item.folderInfo.url : "";
        ShareFileDownload.start(page, url, path, item, install);
    }

    @Override
    public void onConfirm() {
        download(AppUtils.isImageFile(path));
    }

    @Override
    public void onCancel2() {
        download(false);
    }
}
