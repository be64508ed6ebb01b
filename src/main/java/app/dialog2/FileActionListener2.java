/*
 * Handles clicks, confirm results and border key events for MoveToDirDialog, with kind choosing
 * the variant. Path-bar clicks trim the breadcrumb and file-list clicks descend into a folder;
 * both then reload through loadCurrentDir. A confirmed name starts a background FileOperationTask
 * for the account's type under the last path segment. TaskResultCallback kind 0 inserts the new
 * entry when that task completes. Key handling moves focus downward from the lists to the yes
 * button or the file list.
 */
package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.slf4j.Logger;

import app.filemanager.FileItem;
import app.drive.task.FileOperationTask;
import app.filemanager.RemoteAccount;
import collection.ListUtils;
import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.smb.WebDavTransfer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * One callback class for several MoveToDirDialog events. kind picks the behaviour.
 */
public final class FileActionListener2 implements ItemClickListener, TvRecyclerView.OnInBorderKeyEventListener, ConfirmListener {
    public final int kind;
    public final MoveToDirDialog target;

    public FileActionListener2(MoveToDirDialog dialog, int kind) {
        this.kind = kind;
        this.target = dialog;
    }

    @Override
    public void onItemClick(ItemHolder holder, View view, int position) {
        switch (kind) {
            case 0:
                // Clicking a path segment drops every segment after it
                MoveToDirDialog dialog = target;
                // The holder parameter is reused to hold the path adapter. With segments 0 to 3
                // and a click on 1, segments 3 and 2 are removed and the folder reloads; a click
                // on the last segment does nothing.
                holder = dialog.pathAdapter;
                if (position != holder.dataCount() - 1) {
                    for (int index = holder.dataCount() - 1; index > position; --index) {
                        holder.removeAt(index);
                    }
                    dialog.loadCurrentDir();
                }
                break;
            default:
                dialog = target;
                // Any other kind treats the position as an index into the file list and appends
                // that item as a new path segment.
                FileItem option = (FileItem) ListUtils.elementAt(position, dialog.fileAdapter.items);
                dialog.pathAdapter.appendItem(option);
                dialog.loadCurrentDir();
        }

    }

    @Override
    public void onResult(String name, boolean state) {
        MoveToDirDialog dialog = target;
        // Runs only when the prompt was confirmed with a non-empty name; the new FileItem has that
        // name and an empty value.
        if (state && !name.isEmpty()) {
            FileItem movePath = new FileItem(name, "");
            FileItem srcPath = (FileItem) ListUtils.elementAt(dialog.pathAdapter.dataCount() - 1, dialog.pathAdapter.items);
            RemoteAccount account = dialog.request;
            Observable task = null;
            // Account type picks the operation code: 1 to 1, 2 to 2, 3 to 7 with the two items
            // swapped, 4 to 3, 5 to 4 and 7 to 9; any other type returns without a task. Work runs
            // on the io scheduler and results arrive on the main thread.
            if (account.type == 1) {
                task = (Observable.create(new FileOperationTask(account, srcPath, movePath, 1))).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else if (account.type == 2) {
                task = (Observable.create(new FileOperationTask(account, srcPath, movePath, 2))).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else if (account.type == 3) {
                task = (Observable.create(new FileOperationTask(account, movePath, srcPath, 7))).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else if (account.type == 4) {
                task = (Observable.create(new FileOperationTask(account, srcPath, movePath, 3))).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else if (account.type == 5) {
                task = (Observable.create(new FileOperationTask(account, srcPath, movePath, 4))).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else if (account.type == 7) {
                Logger logger = WebDavTransfer.logger;
                task = (Observable.create(new FileOperationTask(account, srcPath, movePath, 9))).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else {
                return;
            }

            task.subscribe(new TaskResultCallback(dialog, movePath, 0));
        }
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, View view) {
        boolean handled = false;
        MoveToDirDialog dialog;
        switch (kind) {
            case 0:
            default:
                dialog = target;
                // 130 is View.FOCUS_DOWN; only a downward exit is consumed, and other directions
                // return false.
                if (direction == 130) {
                    handled = true;
                    dialog.yesButton.requestFocus();
                }
                break;
            case 2:
                dialog = target;
                if (direction == 130) {
                    // Kind 2 picks the file list only when it has rows, so focus never lands on an
                    // empty list.
                    if (dialog.fileAdapter.dataCount() > 0) {
                        dialog.fileList.requestFocus();
                    } else {
                        dialog.yesButton.requestFocus();
                    }
                    handled = true;
                }
        }

        return handled;
    }
}
