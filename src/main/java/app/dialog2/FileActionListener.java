package app.dialog2;

import android.view.View;

import com.hjq.toast.Toaster;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.adapter.ItemLongClickListener;
import app.filemanager.FileItem;
import app.util.ConfigStore;
import collection.ListUtils;

/**
 * Rows of AppInfoDialog's action grid. A click closes the menu and hands the row title to the
 * dialog's FileMenuListener; a long press on 打开 clears the default opener of the file's
 * extension.
 */
public final class FileActionListener implements ItemClickListener, ItemLongClickListener {
    public final AppInfoDialog dialog;

    public FileActionListener(AppInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(ItemHolder itemHolder, View view, int position) {
        FileItem item = (FileItem) ListUtils.getOrNull(position, dialog.actionAdapter.items);
        dialog.dismiss();
        dialog.presenter.onMenuAction(item.title);
    }

    @Override
    public boolean onItemLongClick(ItemHolder itemHolder, View view, int position) {
        FileItem item = (FileItem) ListUtils.getOrNull(position, dialog.actionAdapter.items);
        ConfigStore config = ConfigStore.config;
        if (item.title.equals("打开") && !dialog.extension.isEmpty() && !config.getSettingString(dialog.extension).isEmpty()) {
            config.removeSetting(dialog.extension);
            Toaster.show("已取消[" + dialog.extension + "]类型文件的默认打开程序");
            dialog.defaultText.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
