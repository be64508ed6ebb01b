/*
 * Adds a remote account to the file browser's task list, or overwrites an existing entry with the
 * same type and user. It then selects that entry in the fragment. execute() scans
 * fragment.taskAdapter and writes the result to both the adapter and ConfigStore.config.
 * onConnected() hands the account to the fragment's addTask instead.
 */
package app.filebrowser;

import com.hjq.toast.Toaster;

import app.adapter.ItemHolder;
import app.common.ListUtils;
import app.dialog2.ActionCallback2;
import app.dialog2.ActionCallback;
import app.dialog2.Callback2;
import app.dialog2.ConnectListener;
import app.filemanager.RemoteAccount;
import app.util.ConfigStore;

public final class AccountAddCallback implements Callback2, ActionCallback2, ActionCallback, ConnectListener {
    /**
     * Selects the onConnected branch; all three branches make the same addTask call.
     */
    public final int mode;
    public final FileBrowserFragment fragment;
    public final RemoteAccount account;

    public AccountAddCallback(FileBrowserFragment fileBrowserFragment, RemoteAccount remoteAccount, int i) {
        this.mode = i;
        this.fragment = fileBrowserFragment;
        this.account = remoteAccount;
    }

    @Override
    public void onConnected() {
        switch (this.mode) {
            case 1:
                this.fragment.addTask(this.account);
                return;
            case 2:
                this.fragment.addTask(this.account);
                return;
            default:
                this.fragment.addTask(this.account);
                return;
        }
    }

    @Override
    public void execute() {
        boolean z;
        FileBrowserFragment fileBrowserFragment = this.fragment;
        RemoteAccount remoteAccount = this.account;
        int itemCount = fileBrowserFragment.taskAdapter.getItemCount();
        int i = 0;
        // On exit, i holds the matching index, or -1 when the scan passes the last item with no
        // match. z is reset to true on each pass and is cleared only in the replacement branch
        // below.
        while (true) {
            z = true;
            if (i >= itemCount) {
                i = -1;
                break;
            } else if (((RemoteAccount) ListUtils.get(i, fileBrowserFragment.taskAdapter.items)).type == remoteAccount.type && ((RemoteAccount) ListUtils.get(i, fileBrowserFragment.taskAdapter.items)).user.equals(remoteAccount.user)) {
                Toaster.show("已存在该账号");
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            ItemHolder itemHolder = fileBrowserFragment.taskAdapter;
            // A new account goes in just before the trailing blank entry and is stored through
            // updateWpEntry. A match is replaced at its own index.
            itemHolder.insertItem(itemHolder.getItemCount() - 1, remoteAccount);
            ConfigStore.config.updateWpEntry(remoteAccount);
        } else {
            fileBrowserFragment.taskAdapter.set(i, remoteAccount);
            ConfigStore.config.replaceWpEntry(i, remoteAccount);
            z = false;
        }
        // After an insert the new item sits at count minus 2. For example, 5 items before: insert
        // at 4, count becomes 6, 6 - 2 = 4. After a replacement the matching index is selected.
        fileBrowserFragment.selectedTaskIndex = z ? fileBrowserFragment.taskAdapter.getItemCount() - 2 : i;
        fileBrowserFragment.validateTask();
    }
}
