/*
 * Reports the end of a file copy and opens the description editor for a remote item, both as
 * RxJava observers created by FileBrowserFragment. In copy mode, completion or failure dismisses
 * the progress dialog, and a cancelled task, failed items or a clean run each lead to their own
 * message or dialog. In edit mode the fetched description is placed in a multiline dialog whose
 * SettingsClickListener keeps this observer, the account and the item.
 */
package app.filebrowser;

import com.hjq.toast.Toaster;

import java.util.ArrayList;

import app.filemanager.FileItem;
import app.dialog2.CopyErrorDialog;
import app.dialog2.MultilineInputDialog;
import app.dialog2.ProgressDialog;
import app.dialog2.SettingsClickListener;
import i1.DownloadTask;
import app.filemanager.FileEntry;
import app.filemanager.RemoteAccount;
import app.ftp.FtpFileUtils;
import app.util.ToastUtil;

/**
 * Mode 0 follows a copy task, where target is a ProgressDialog and data is a DownloadTask. Mode 1
 * edits a description, where target is a RemoteAccount and data is a FileItem.
 */
public final class DescriptionObserver implements io.reactivex.Observer {
    public final int mode;
    public final FileBrowserFragment host;
    public final Object target;
    public final Object data;

    public DescriptionObserver(FileBrowserFragment fragment, Object target, Object data, int idx) {
        mode = idx;
        host = fragment;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onError(final Throwable throwable) {
        switch (mode) {
            case 0 -> {
                ((ProgressDialog) target).dismiss();
                // Concatenating with an empty string turns a null message into the text null
                // instead of throwing.
                var message = ("" + throwable.getMessage());
                // A cancelled task shows a fixed stopped-by-user text in place of the error
                // message.
                if (((DownloadTask) data).cancelled) {
                    message = "主动停止任务";
                    ToastUtil.showError(message);
                } else {
                    ToastUtil.showError(message);
                }
            }
            // Any failure in edit mode shows one fixed info toast and opens no dialog.
            default -> ToastUtil.showInfo("获取获取描述");
        }
    }

    @Override
    public void onNext(final Object obj) {
        // Only mode 1 reacts to values; copy mode reports solely through onComplete and onError.
        switch (mode) {
            case 1 -> {
                var self = host;
                var multilineInputDialog = new MultilineInputDialog(self.activity, self.context);
                var settingsClickListener = new SettingsClickListener(this, (RemoteAccount) target, (FileItem) data);
                // The emitted value is the current description, shown as the editable starting
                // text.
                var fullDescription = (String) obj;
                multilineInputDialog.show();
                multilineInputDialog.helper = settingsClickListener;
                multilineInputDialog.titleView.setText("修改描述");
                multilineInputDialog.contentEdit.setText(fullDescription);
                multilineInputDialog.contentEdit.setHint("描述(可留空，建议160字数以内)");
            }
        }
    }

    @Override
    public void onComplete() {
        switch (mode) {
            case 0 -> {
                ((ProgressDialog) target).dismiss();
                var task = (DownloadTask) data;
                if (task.cancelled) {
                    Toaster.show("主动停止任务");
                } else if (((ArrayList) task.failedItems).size() > 0) {
                    var fileEntries = new ArrayList<FileEntry>();
                    for (FileItem requestOptions : (ArrayList<FileItem>) task.failedItems) {
                        var fileEntry = new FileEntry(requestOptions.key, requestOptions.value);
                        fileEntry.mimeType = requestOptions.subtitle;
                        fileEntries.add(fileEntry);
                    }
                    var self2 = host;
                    new CopyErrorDialog(self2.activity, self2.context, fileEntries).show();
                } else {
                    Toaster.show("拷贝成功");
                }
            }
            default -> {}
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }
}
