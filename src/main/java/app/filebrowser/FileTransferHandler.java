/*
 * Runs remote file operations for one item of a FileBrowserFragment, chosen by index, against the
 * account looked up from the fragment's task adapter. transferItem copies when mode is 2 and moves
 * for any other mode. onResult renames the item after a name dialog, and onSelected stores a
 * chosen local destination in the storage adapter. Each operation first checks the source against
 * the destination, then picks a task class and an operation code from the account type. It runs
 * the task on the io scheduler and delivers the result on the main thread to an observer that
 * holds the fragment.
 */
package app.filebrowser;

import java.io.File;
import java.util.ArrayList;

import app.filemanager.FileItem;
import app.dialog2.ConfirmListener;
import app.dialog2.ItemCallback;
import app.dialog2.ProgressDialog;
import app.drive.task.DriveTask;
import app.drive.task.FileOperationTask;
import app.drive.task.FileOperationTask2;
import app.filemanager.FileEntry;
import app.filemanager.RemoteAccount;
import app.util.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import f6.ListUtils;
import v4.DownloadTask;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import app.adapter.ItemHolder;

public final class FileTransferHandler implements ConfirmListener, ItemCallback {
    public final int mode;
    public final FileBrowserFragment host;
    public final int index;

    public FileTransferHandler(FileBrowserFragment fragment, int itemIndex, int operationMode) {
        this.mode = operationMode;
        this.host = fragment;
        this.index = itemIndex;
    }

    public void transferItem(FileItem destination) {
        FileBrowserFragment fragment;
        ItemHolder itemHolder;
        switch (this.mode) {
            case 2: {
                itemHolder = this.host.taskAdapter;
                fragment = this.host;
                // The account and the source item are read from the fragment when this call runs,
                // not when the handler is built.
                RemoteAccount account = (RemoteAccount) ListUtils.get(fragment.selectedTaskIndex, itemHolder.position);
                FileItem source = (FileItem) ListUtils.get(this.index, fragment.fileAdapter.items);

                // Copying onto the source's own path is refused before the account type is
                // examined.
                if (source.value.equals(destination.value)) {
                    ToastUtil.show("警告：请不要在移动到同一个目录下");
                    return;
                }

                int accountType = account.type;
                switch (accountType) {
                    case 1:
                    case 2:
                    case 3:
                    case 7: {
                        // Type 1 shares this block but has no copy operation, so it is refused
                        // with a toast.
                        if (accountType == 1) {
                            ToastUtil.show("蓝奏云没有复制功能");
                            return;
                        }

                        Observable taskObservable;
                        if (accountType != 2) {
                            if (accountType == 3) {
                                // This is a path-prefix test. Source "/a/b" rejects "/a/b/c" but
                                // not "/a/bc".
                                if (isUnder(source.value, destination.value)) {
                                    ToastUtil.show("警告：请不要复制到同一个目录下");
                                    return;
                                }
                                // Type 3 copy uses operation 6, with source before destination.
                                taskObservable = Observable.create(new FileOperationTask(account, source, destination, 6)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            } else if (accountType == 7) {
                                final org.slf4j.Logger logger = app.smb.WebDavTransfer.logger;
                                // Type 7 passes destination before source, the reverse of type 3,
                                // with operation 8.
                                taskObservable = Observable.create(new FileOperationTask(account, destination, source, 8)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            } else {
                                return;
                            }
                        } else {
                            // Type 2 copies through the list-based task, so the single source is
                            // wrapped in a one-item list.
                            ArrayList<FileItem> items = new ArrayList<>();
                            items.add(source);
                            taskObservable = Observable.create(new FileOperationTask2(account, items, destination, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        }

                        fragment = this.host;
                        // The loading dialog is shown before subscribing, so it is already up when
                        // the io-thread task starts.
                        fragment.loadingDialog.show("复制中");
                        taskObservable.subscribe(new TaskObserver(fragment, 0));
                        return;
                    }

                    case 4:
                    case 5: {
                        // Types 4 and 5 reject a destination inside the source folder; exact
                        // equality was already caught above.
                        if (isUnder(source.value, destination.value)) {
                            ToastUtil.show("警告：请不要复制到同一个目录下");
                            return;
                        }
                        ArrayList<FileItem> items = new ArrayList<>();
                        items.add(source);
                        // Written fully qualified because the imported v4.DownloadTask has the
                        // same simple name.
                        i1.DownloadTask transferRequest = new i1.DownloadTask();
                        transferRequest.connection = account;
                        transferRequest.items = items;
                        // basePath is the source's parent folder: "/docs/a.txt" gives "/docs".
                        String parentPath = new File(items.get(0).value).getParent();
                        transferRequest.basePath = parentPath;
                        transferRequest.targetPath = destination.value + "/"; // "/e.txt" under "/" then maps to "/sub/e.txt"

                        Observable taskObservable;
                        int accountType2 = account.type;
                        if (accountType2 == 4) {
                            // Type 4 builds the task with 1 and type 5 with 3; any other type
                            // returns without starting anything.
                            DownloadTask downloadTask = new DownloadTask(transferRequest, 1);
                            taskObservable = Observable.create(downloadTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else if (accountType2 == 5) {
                            DownloadTask downloadTask = new DownloadTask(transferRequest, 3);
                            taskObservable = Observable.create(downloadTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        } else {
                            return;
                        }

                        fragment = this.host;
                        // The progress dialog gets the same request object as DescriptionObserver,
                        // so both refer to one transfer.
                        ProgressDialog progressDialog = new ProgressDialog(fragment.activity, fragment.context);
                        progressDialog.startProgress("正在复制", transferRequest);
                        taskObservable.subscribe(new DescriptionObserver(fragment, progressDialog, transferRequest, 0));
                        return;
                    }

                    default:
                        return;
                }
            }

            default: {
                fragment = this.host;
                RemoteAccount account = (RemoteAccount) ListUtils.get(fragment.selectedTaskIndex, fragment.taskAdapter.position);
                FileItem source = (FileItem) ListUtils.get(this.index, fragment.fileAdapter.items);

                if (source.value.equals(destination.value)) {
                    ToastUtil.show("警告：请不要移动到同一个目录下");
                    return;
                }

                int accountType = account.type;
                // Only types above 2 get the nesting check; for types 1 and 2 only exact equality
                // is refused. With type 3, moving "/a" into "/a/b" is refused, while moving "/a"
                // into "/ab" is allowed.
                if (accountType > 2 && isUnder(source.value, destination.value)) {
                    ToastUtil.show("警告：请不要移动到同一个目录下");
                    return;
                }

                Observable taskObservable;
                // Each account type maps to a task class and an operation code; types 2, 4 and 5
                // go through the list-based task.
                switch (accountType) {
                    case 1:
                        taskObservable = Observable.create(new FileOperationTask(account, source, destination, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        break;
                    case 2:
                        ArrayList<FileItem> moveItems = new ArrayList<>();
                        moveItems.add(source);
                        taskObservable = Observable.create(new FileOperationTask2(account, moveItems, destination, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        break;
                    case 3:
                        taskObservable = Observable.create(new FileOperationTask(account, source, destination, 5)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        break;
                    case 4:
                        ArrayList<FileItem> smbMoveItems = new ArrayList<>();
                        smbMoveItems.add(source);
                        taskObservable = Observable.create(new FileOperationTask2(account, smbMoveItems, destination, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        break;
                    case 5:
                        ArrayList<FileItem> moveFileItems = new ArrayList<>();
                        moveFileItems.add(source);
                        taskObservable = Observable.create(new FileOperationTask2(account, moveFileItems, destination, 3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        break;
                    case 7:
                        final org.slf4j.Logger logger = app.smb.WebDavTransfer.logger;
                        // As with copying, type 7 passes destination before source.
                        taskObservable = Observable.create(new FileOperationTask(account, destination, source, 10)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        break;
                    default:
                        // Any other account type returns without a message.
                        return;
                }

                // Moves show no loading dialog; FileOpObserver gets the item index along with the
                // fragment.
                taskObservable.subscribe(new FileOpObserver(this.host, this.index, 1));
            }
        }
    }

    @Override
    public void onResult(String targetName, boolean confirmed) {
        FileBrowserFragment fragment = this.host;
        // Cancelling, or confirming an empty name, does nothing.
        if (confirmed && !targetName.isEmpty()) {
            RemoteAccount account = (RemoteAccount) ListUtils.get(fragment.selectedTaskIndex, fragment.taskAdapter.position);
            // As in transferItem, the account and source are read at confirmation time.
            FileItem source = (FileItem) ListUtils.get(this.index, fragment.fileAdapter.items);

            Observable taskObservable;
            switch (account.type) {
                case 1:
                    taskObservable = Observable.create(new DriveTask(account, source, targetName, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    break;
                case 2:
                    taskObservable = Observable.create(new DriveTask(account, source, targetName, 4)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    break;
                case 3:
                    // Type 3 uses the constructor that takes the new name first and has no
                    // operation code.
                    taskObservable = Observable.create(new DriveTask(targetName, account, source)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    break;
                case 4:
                    taskObservable = Observable.create(new DriveTask(account, source, targetName, 5)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    break;
                case 5:
                    taskObservable = Observable.create(new DriveTask(account, source, targetName, 6)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    break;
                case 7:
                    final org.slf4j.Logger logger = app.smb.WebDavTransfer.logger;
                    taskObservable = Observable.create(new DriveTask(account, source, targetName, 8)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    break;
                default:
                    return;
            }

            // RenameObserver receives the source item, the new name and the index.
            taskObservable.subscribe(new RenameObserver(fragment, source, targetName, this.index));
        }
    }

    /**
     * Tests whether child lies inside parent by path prefix. A slash is added unless parent
     * already ends with one, so "/a" and "/a/" behave alike. A child equal to the parent without a
     * trailing slash, such as "/a" against "/a", returns false, which is why callers check
     * equality separately.
     */
    private static boolean isUnder(String parent, String child) {
        String prefix = parent.endsWith("/") ? parent : parent + "/";
        return child.startsWith(prefix);
    }

    @Override
    public void onSelected(FileEntry destination) {
        // Stores the chosen destination at this handler's index in the storage adapter; no
        // operation runs here.
        this.host.storageFileAdapter.update(this.index, destination);
    }
}
