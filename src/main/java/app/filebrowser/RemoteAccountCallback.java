package app.filebrowser;

import app.filemanager.FileItem;
import app.dialog2.ActionCallback;
import app.dialog2.ActionCallback2;
import app.dialog2.Callback2;
import app.dialog2.ConnectListener;
import app.dialog2.TaskResultCallback;
import app.filemanager.RemoteAccount;
import app.util.ConfigStore;

/**
 * Mode only affects onConnected. execute() always picks the start path from the account type.
 */
public final class RemoteAccountCallback implements Callback2, ActionCallback, ActionCallback2, ConnectListener {
    public final int mode;
    public final RemoteAccount item;
    public final TaskResultCallback owner;

    public RemoteAccountCallback(TaskResultCallback taskResultListener, RemoteAccount item, int tag) {
        this.mode = tag;
        this.owner = taskResultListener;
        this.item = item;
    }

    @Override
    public void execute() {
        TaskResultCallback owner = this.owner;
        ConfigStore config = ConfigStore.config;
        RemoteAccount item = this.item;
        // owner.listener must be a FileBrowserFragment, or this cast throws ClassCastException.
        FileBrowserFragment fragment = (FileBrowserFragment) owner.listener;
        // The account replaces the stored entry at the selected index first. Then its start path
        // is pushed and the listing loads.
        config.replaceWpEntry(fragment.selectedTaskIndex, item);
        // Type 1 starts at "-1", and every other type starts at "0".
        fragment.pathAdapter.addData(new FileItem(item.name, item.type == 1 ? "-1" : "0"));
        fragment.loadMoreFiles(false);
    }

    @Override
    public void onConnected() {
        // Mode 1 starts at "/", mode 2 at an empty path, and any other mode at the account's ip.
        // Every branch follows the same store, push, load order as execute().
        switch (mode) {
            case 1:
                TaskResultCallback owner1 = this.owner;
                ConfigStore config = ConfigStore.config;
                RemoteAccount item1 = this.item;
                FileBrowserFragment fragment1 = (FileBrowserFragment) owner1.listener;
                config.replaceWpEntry(fragment1.selectedTaskIndex, item1);
                fragment1.pathAdapter.addData(new FileItem(item1.name, "/"));
                fragment1.loadMoreFiles(false);
                break;
            case 2:
                TaskResultCallback owner2 = this.owner;
                ConfigStore config2 = ConfigStore.config;
                RemoteAccount item2 = this.item;
                FileBrowserFragment fragment2 = (FileBrowserFragment) owner2.listener;
                config2.replaceWpEntry(fragment2.selectedTaskIndex, item2);
                fragment2.pathAdapter.addData(new FileItem(item2.name, ""));
                fragment2.loadMoreFiles(false);
                break;
            default:
                TaskResultCallback owner3 = this.owner;
                ConfigStore config3 = ConfigStore.config;
                RemoteAccount item3 = this.item;
                FileBrowserFragment fragment3 = (FileBrowserFragment) owner3.listener;
                config3.replaceWpEntry(fragment3.selectedTaskIndex, item3);
                fragment3.pathAdapter.addData(new FileItem(item3.name, item3.ip));
                fragment3.loadMoreFiles(false);
                break;
        }
    }

}
