package app.dialog2;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import app.shell.ShellCommand;
import app.util.AppUtils;
import app.util.ToastUtil;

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
        if (item.title.equals("打开") && !dialog.selectedItem.directory) {
            openFile();
            return;
        }
        if (item.title.equals("权限")) {
            showPermissions();
            return;
        }
        dialog.presenter.onMenuAction(item.title);
    }

    /**
     * 打开 on a file: the default opener saved for its extension ("package----activity"), else
     * the chooser (OpenWithDialog). A default that fails to start is dropped and the chooser opens.
     */
    private void openFile() {
        File file = new File(dialog.selectedItem.path);
        String opener = dialog.extension.isEmpty() ? "" : ConfigStore.config.getSettingString(dialog.extension);
        if (opener.contains("----")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(dialog.appContext, dialog.appContext.getPackageName() + ".fileProvider", file), AppUtils.getMimeType(file));
                intent.setComponent(new ComponentName(opener.split("----")[0], opener.split("----")[1]));
                dialog.ownerActivity.startActivity(intent);
                return;
            } catch (Exception e) {
                ToastUtil.showMessage("默认打开失败，请重新选择打开程序", false);
                ConfigStore.config.removeSetting(dialog.extension);
            }
        }
        new OpenWithDialog(dialog.ownerActivity, dialog.appContext, file.getPath()).show();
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

    /**
     * 权限: reads the item's mode string ("drwxr-xr-x") with ls -ld and opens FilePermissionDialog
     * on it.
     */
    private void showPermissions() {
        String path = dialog.selectedItem.path;
        ShellCommand.create("ls -ld '" + path.replace("'", "'\\''") + "'").execute(result -> {
            String mode = result.out.isEmpty() ? "" : result.out.get(0).trim().split(" ")[0];
            if (!result.isSuccess() || mode.length() != 10) {
                ToastUtil.showError("查询权限失败！");
                return;
            }
            new FilePermissionDialog(dialog.ownerActivity, dialog.appContext, path, mode).show();
        });
    }
}
