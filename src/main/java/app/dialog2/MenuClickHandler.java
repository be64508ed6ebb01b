/*
 * Handles clicks in SearchDialog, chosen by mode. Mode 0 starts a search with the category at the
 * clicked position; any other mode flips the checked flag of the clicked partition. A search needs
 * at least one checked partition. It then closes the dialog and passes the partitions and three
 * checkbox states to the FileManagerFragment reached through dialog.fbListener.owner.
 */
package app.dialog2;

import android.view.View;

import java.util.ArrayList;

import app.filemanager.FileEntry;
import collection.ListUtils;
import app.filebrowser.FileManagerFragment;
import app.filebrowser.LoadingListener;
import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.util.AppUtils;
import app.util.ToastUtil;

public final class MenuClickHandler implements ItemClickListener {
    public final int mode;
    public final SearchDialog owner;

    public MenuClickHandler(SearchDialog searchDialog, int i) {
        this.mode = i;
        owner = searchDialog;
    }
    @Override
    public final void onItemClick(ItemHolder adapter, View view, int position) {
        switch (mode) {
            case 0: {
                SearchDialog dialog = owner;
                AppUtils.disableClick(view);
                AppUtils.bounceView(view);
                ArrayList<FileEntry> checkedPaths = new ArrayList<>();
                // Checked partitions are gathered in adapter order; if none is checked, the dialog
                // stays open and a toast is shown.
                for (int index = 0; index < dialog.partitionAdapter.getDataSize(); index++) {
                    FileEntry item = (FileEntry) ListUtils.getOrNull(index, dialog.partitionAdapter.data);
                    if (item.checked) {
                        checkedPaths.add(item);
                    }
                }
                if (checkedPaths.size()!=0) {
                    dialog.dismiss();
                    String selectedCategory = (String) ListUtils.getOrNull(position, dialog.categoryAdapter.data);
                    boolean exactName = dialog.nameRadio.isChecked();
                    boolean searchContent = dialog.hideFileCheck.isChecked();
                    boolean searchPrivateData = dialog.androidDataCheck.isChecked();
                    FileManagerFragment fragment = dialog.fbListener.owner;
                    // A category ending in 关键字 goes through a LoadingDialog. Its LoadingListener
                    // gets the partitions and options but not the category text, while every other
                    // category is passed to searchFiles directly.
                    if (selectedCategory.endsWith("关键字")) {
                        new LoadingDialog(fragment.activity, fragment.context, new LoadingListener(fragment, checkedPaths, exactName, searchContent, searchPrivateData)).show();
                    } else {
                        fragment.searchFiles(false, checkedPaths, selectedCategory, exactName, searchContent, searchPrivateData);
                    }
                } else {
                    ToastUtil.showMessage("请选择要搜索的分区");
                }
                break;
            }
            default: {
                SearchDialog dialog = owner;
                AppUtils.bounceView(view);
                FileEntry fileEntry = (FileEntry) ListUtils.getOrNull(position, dialog.partitionAdapter.data);
                // The toggled entry is written back at the same position in partitionAdapter.
                fileEntry.checked = !fileEntry.checked;
                dialog.partitionAdapter.setItem(position, fileEntry);
                break;
            }
        }
    }
}
