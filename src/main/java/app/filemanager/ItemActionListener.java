/*
 * Handles the cover (mode 0) and skip (any other mode) buttons of a conflict row. The entry is
 * marked through its mimeType field, "" for cover and "跳过" for skip, and then removed from the
 * dialog's adapter with a removal animation. When no rows remain, the dialog is dismissed and its
 * callback's onConfirm runs.
 */
package app.filemanager;

import android.view.View;

import app.dialog2.CopyConflictDialog;

import com.ytaogj.appmanagf.R;

import java.util.ArrayList;

public final class ItemActionListener implements View.OnClickListener {
    public final CopyAdapter adapter;
    public final FileEntry item;
    public final int mode;

    public ItemActionListener(CopyAdapter adapter, FileEntry item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CopyAdapter adapter = this.adapter;
                FileEntry file = item;
                file.mimeType = "";
                CopyConflictDialog host = (CopyConflictDialog) adapter.host.target;
                // When the last row is about to go, focus moves to the dialog's v_btn_cover first,
                // so focus is not lost along with the removed view.
                if (host.adapter.items.size() == 1) {
                    host.findViewById(R.id.v_btn_cover).requestFocus();
                }
                CopyAdapter hostAdapter = host.adapter;
                ArrayList items = hostAdapter.items;
                // The entry has to still be in the list: indexOf would return -1 and remove(-1)
                // would throw if the same row were handled twice.
                int index = items.indexOf(file);
                items.remove(index);
                hostAdapter.notifyItemRemoved(index);
                // Confirmation runs only after every conflict has been given a cover or skip
                // choice.
                if (host.adapter.items.size() == 0) {
                    host.dismissDialog();
                    host.callback.onConfirm();
                }

                return;

            default:
                adapter = this.adapter;
                FileEntry item = this.item;
                item.mimeType = "跳过";
                CopyConflictDialog copyConflictDialog = (CopyConflictDialog) adapter.host.target;
                if (copyConflictDialog.adapter.items.size() == 1) {
                    copyConflictDialog.findViewById(R.id.v_btn_cover).requestFocus(); //焦点修复
                }
                CopyAdapter apkAdapter = copyConflictDialog.adapter;
                ArrayList<FileEntry> entries = apkAdapter.items;
                int position = entries.indexOf(item);
                entries.remove(position);
                apkAdapter.notifyItemRemoved(position);

                if (copyConflictDialog.adapter.items.size() == 0) {
                    copyConflictDialog.dismissDialog();
                    copyConflictDialog.callback.onConfirm();
                }
                return;
        }
    }
}
