/*
 * Click handler for MoveToDirDialog buttons, chosen by mode. Mode 0 reloads the current directory,
 * and mode 1 hands the last entry of the path list to configHolder and closes. Any other mode
 * opens an input dialog for a new folder name.
 */
package app.dialog2;

import android.view.View;

import app.adapter.ItemHolder;
import collection.ListUtils;

public final class FolderActionListener implements View.OnClickListener {

    public final int mode;
    public final MoveToDirDialog dialog;

    public FolderActionListener(MoveToDirDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MoveToDirDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                dialog.loadCurrentDir();
                break;
            case 1:
                ItemHolder pathAdapter = dialog.pathAdapter;
                // With an empty path list nothing is transferred, but the dialog still closes.
                if (pathAdapter.getItemCount() > 0) {
                    dialog.configHolder.transferItem((app.filemanager.FileItem) ListUtils.getOrNull(pathAdapter.getItemCount() - 1, pathAdapter.data));
                }
                dialog.dismiss();
                break;
            default:
                FileActionListener2 callback = new FileActionListener2(dialog, 4);
                new InputDialog(dialog.ownerActivity, dialog.appContext, "新建文件夹", "", "请输入文件夹名称", "确定", "取消", callback).show();
        }
    }
}
