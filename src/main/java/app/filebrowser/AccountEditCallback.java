/*
 * Applies an edited or chosen remote account at a fixed task-list position. Each path except the
 * rename path does the same five things: it selects the position, writes the account to that
 * config slot, empties the path and file adapters, seeds the path list with one root entry named
 * after the account, and calls loadMoreFiles(false). onResult handles a rename dialog instead. It
 * changes only the name, then redraws and stores that one entry.
 */
package app.filebrowser;

import java.util.ArrayList;

import app.dialog2.ActionCallback2;
import app.dialog2.ActionCallback;
import app.dialog2.Callback2;
import app.dialog2.ConfirmListener;
import app.dialog2.ConnectListener;
import app.filemanager.RemoteAccount;
import app.filemanager.FileItem;
import app.util.ConfigStore;

public final class AccountEditCallback implements ConfirmListener, Callback2, ActionCallback2, ActionCallback, ConnectListener {
    /**
     * Picks the onConnected branch. The four-argument constructor passes it in. The three-argument
     * one fixes it at 0, which falls to the default branch.
     */
    public final int mode;
    public final FileBrowserFragment fragment;
    /**
     * Index of the account in the task list. It is used both as the selection and as the config
     * slot written by replaceWpEntry.
     */
    public final int position;
    public final RemoteAccount account;

    public AccountEditCallback(FileBrowserFragment fragment, int i, RemoteAccount account, int i2) {
        this.mode = i2;
        this.fragment = fragment;
        this.position = i;
        this.account = account;
    }

    @Override
    public void onConnected() {
        switch (this.mode) {
            // Mode 2 starts browsing at "/", mode 3 at an empty root path, and every other mode
            // (4, WebDAV) at the account's address, as after its first login.
            case 2:
                FileBrowserFragment fragment = this.fragment;
                int index = position;
                fragment.selectedTaskIndex = index;
                ConfigStore.config.replaceWpEntry(index, account);
                // Both lists are emptied before the root entry is added, so the path list holds
                // exactly one item when loading starts.
                fragment.pathAdapter.setItems(new ArrayList<>());
                fragment.fileAdapter.setItems(new ArrayList<>());
                fragment.pathAdapter.add(new FileItem(account.name, "/"));
                fragment.loadMoreFiles(false);
                return;
            case 3:
                FileBrowserFragment fragment2 = this.fragment;
                int index2 = position;
                fragment2.selectedTaskIndex = index2;
                ConfigStore.config.replaceWpEntry(index2, account);
                fragment2.pathAdapter.setItems(new ArrayList<>());
                fragment2.fileAdapter.setItems(new ArrayList<>());
                fragment2.pathAdapter.add(new FileItem(account.name, ""));
                fragment2.loadMoreFiles(false);
                return;
            default:
                FileBrowserFragment fragment3 = this.fragment;
                int index3 = position;
                fragment3.selectedTaskIndex = index3;
                ConfigStore.config.replaceWpEntry(index3, account);
                fragment3.pathAdapter.setItems(new ArrayList<>());
                fragment3.fileAdapter.setItems(new ArrayList<>());
                fragment3.pathAdapter.add(new FileItem(account.name, account.ip));
                fragment3.loadMoreFiles(false);
                return;
        }
    }

    @Override
    public void execute() {
        FileBrowserFragment fragment = this.fragment;
        int index = position;
        fragment.selectedTaskIndex = index;
        ConfigStore.config.replaceWpEntry(index, account);
        fragment.pathAdapter.setItems(new ArrayList<>());
        fragment.fileAdapter.setItems(new ArrayList<>());
        // Here the root path depends on type: an account of type 1 starts at "-1", any other type
        // at "0".
        fragment.pathAdapter.add(new FileItem(account.name, account.type == 1 ? "-1" : "0"));
        fragment.loadMoreFiles(false);
    }

    @Override
    public void onResult(String directory, boolean confirmed) {
        FileBrowserFragment fragment = this.fragment;
        fragment.getClass();
        // Only a confirmed, non-blank name is applied. The check trims the text, but the name is
        // stored untrimmed, exactly as typed.
        if (confirmed && !directory.trim().isEmpty()) {
            account.name = directory;
            fragment.taskAdapter.notifyItemChanged(position);
            ConfigStore.config.replaceWpEntry(position, account);
        }
    }

    /**
     * With mode fixed at 0, onConnected takes the default branch and starts at account.ip.
     */
    public AccountEditCallback(FileBrowserFragment fragment, RemoteAccount account, int i) {
        this.mode = 0;
        this.fragment = fragment;
        this.account = account;
        this.position = i;
    }
}
