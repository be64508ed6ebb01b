/*
 * Acts on one row of the file manager list. onMenuAction dispatches on the chosen menu label,
 * working on the fragment's currentItem, adapters and dialogs. The class also serves as the
 * callback for work it starts: the rename dialog reports to onResult, which updates the CollDirs
 * favourites entry in the config, and shell deletion reports to onStateChanged. Each of those is
 * given a new instance with the same position, so the result edits the row that opened the menu.
 */
package app.filebrowser;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.hjq.toast.Toaster;
import com.ytaogj.appmanagf.R;

import java.io.File;
import java.util.ArrayList;

import app.dialog2.ConfirmListener;
import app.dialog2.InputDialog2;
import app.dialog2.IpListDialog;
import app.dialog2.ItemCallback;
import app.filemanager.FileEntry;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.FileScanner;
import app.functional.Pair;
import app.util.ShellHolder;
import app.util.StateCallback;
import app.util.ToastUtil;
import app.util.UtilHolder;
import collection.ListUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class FileMenuListener implements ConfirmListener, ItemCallback, StateCallback {
    public final FileManagerFragment owner;
    /**
     * Index of the row both in fileAdapter and in the CollDirs JSON array; onResult assumes the
     * two stay aligned.
     */
    public final int position;

    public FileMenuListener(FileManagerFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSelected(FileEntry entry) {
        // Replaces the row in place with the entry chosen elsewhere.
        owner.fileAdapter.set(position, entry);
    }

    public void onMenuAction(String action) {
        FileManagerFragment fragment = owner;
        if (action.equals("打开")) {
            // Only directories open: the item is pushed onto the breadcrumb list, the last crumb
            // is focused, and its contents are loaded.
            if (fragment.currentItem.directory) {
                fragment.pathAdapter.add(fragment.currentItem);
                fragment.pathList.requestFocus();
                fragment.pathList.setSelection(fragment.pathAdapter.size() - 1);
                fragment.loadDirectory(fragment.currentItem, false);
            }
        } else if (action.equals("改名")) {
            // Mode 2 of the dialog is passed as-is; its result comes back through onResult of the
            // new listener.
            new InputDialog2(fragment.fragmentManager, fragment.context, fragment.currentItem, 2, new FileMenuListener(fragment, position)).show();
        } else if (action.equals("复制") || action.equals("剪切")) {
            fragment.pasteText.setVisibility(View.VISIBLE);
            fragment.pasteText.setText(new StringBuilder().append("已").append(action).append("：").append(fragment.currentItem.path).toString());
            fragment.pasteLayout.setVisibility(View.VISIBLE);
            // The clicked item becomes the sole pending selection, replacing anything copied or
            // cut before.
            fragment.selectedItems.clear();
            fragment.selectedItems.add(fragment.currentItem);
            ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.pasteLayout, View.TRANSLATION_X.getName(), 0.0f, 20.0f);
            animator.setDuration(500);
            // CycleInterpolator maps time to sin(2π·4·t), so over 500 ms the paste bar swings four
            // times between about -20 and +20 px to draw attention.
            animator.setInterpolator(new CycleInterpolator(4.0f));
            animator.start();
        } else if (action.equals("压缩")) {
            fragment.showCompressDialog(false);
        } else if (action.equals("解压")) {
            fragment.extractFile("");
        } else if (action.equals("传送")) {
            // Each entry is a Pair whose first value is used as the target address. Zero devices
            // shows a toast, one starts the transfer directly, and several open a picker.
            ArrayList devices = ConfigStore.config.itemList;
            if (devices.size() == 0) {
                Toaster.show("未找到路由器中其它设备 (需双方都打开管家方可使用传送功能)");
            } else if (devices.size() == 1) {
                fragment.startTask((String) ((Pair) devices.get(0)).first);
            } else {
                new IpListDialog(fragment.fragmentManager, fragment.context, new FileBrowserListener(fragment, 12)).show();
            }
        } else if (action.equals("安装") || action.equals("重装")) {
            // The system installer is used when the config turns off the shell install or no shell
            // is available.
            if (ConfigStore.config.noAdbInstall || !ShellHolder.shell.isAvailable()) {
                AppUtils.installApkFile(fragment.context, fragment.currentItem.path);
            } else {
                fragment.loadingDialog.showMessage("安装中");
                // The shell reports (output, success); FileBrowserListener mode 13 takes it as an
                // OperationStatus.
                FileBrowserListener installListener = new FileBrowserListener(fragment, 13);
                ShellHolder.shell.install(fragment.currentItem.path, (output, success) -> {
                    app.util.OperationStatus status = new app.util.OperationStatus();
                    status.success = success;
                    status.message = output;
                    installListener.onStatus(status);
                });
            }
        } else if (action.equals("删除")) {
            fragment.loadingDialog.showMessage("删除中");
            // The deletion result arrives in onStateChanged, which dismisses this loading message.
            ShellHolder.shell.deleteFile(fragment.currentItem.path, new FileMenuListener(fragment, position));
        } else if (action.equals("目录")) {
            fragment.mainList.requestFocus();
            fragment.pathAdapter.setItems(new ArrayList());
            // The /storage/emulated/0 prefix is rewritten to the helper's storage path so the
            // startsWith test below matches either spelling.
            String fullPath = fragment.currentItem.path.replace("/storage/emulated/0", AppUtils.helper.getSdCardPath());
            String parentPath = fullPath.substring(0, fullPath.lastIndexOf("/"));
            // Example with storage path P: an item P/Movies/a/b.mp4 has parent P/Movies/a and
            // relative /Movies/a. The crumbs built are the root (P), then Movies (P/Movies), then
            // a (P/Movies/a).
            if (parentPath.startsWith(AppUtils.helper.getSdCardPath())) {
                fragment.pathAdapter.add(new FileEntry("内部存储", AppUtils.helper.getSdCardPath(), true));
                String relative = parentPath.replace(AppUtils.helper.getSdCardPath(), "");
                // An empty relative part means the item sits directly in the storage root, so only
                // the root crumb is added.
                if (!relative.isEmpty()) {
                    String[] segments = relative.substring(1).split("/");
                    String relativePath = "";
                    int depth = 0;
                    while (depth < segments.length) {
                        relativePath = "";
                        // Rebuilds the cumulative prefix up to the current segment, so each crumb
                        // carries its full path.
                        for (int k = 0; k <= depth; k++) {
                            relativePath = new StringBuilder().append(relativePath).append("/").append(segments[k]).toString();
                        }
                        fragment.pathAdapter.add(new FileEntry(segments[depth], AppUtils.helper.getSdCardPath() + relativePath, true));
                        depth++;
                    }
                }
            } else {
                // Outside storage, the parent /mnt/usb/x gives the crumbs /mnt, /mnt/usb and
                // /mnt/usb/x. For an item at the filesystem root the parent is empty, and
                // splitting "" yields one empty segment, so a single crumb with path / is added.
                String[] segments = (parentPath.isEmpty() ? parentPath : parentPath.substring(1)).split("/");
                int depth = 0;
                while (depth < segments.length) {
                    String relativePath = "";
                    int k = 0;
                    while (k <= depth) {
                        relativePath = new StringBuilder().append(relativePath).append("/").append(segments[k]).toString();
                        k++;
                    }
                    fragment.pathAdapter.add(new FileEntry(segments[depth], relativePath, true));
                    depth++;
                }
            }
            // The last crumb is the item's parent directory. safeGet guards the index, and that
            // directory is loaded and selected.
            fragment.loadDirectory((FileEntry) ListUtils.safeGet(fragment.pathAdapter.size() - 1, fragment.pathAdapter.items), false);
            fragment.pathList.setSelection(fragment.pathAdapter.size() - 1);
            fragment.pathList.requestFocus();
        }
    }

    @Override
    public void onResult(String newName, boolean success) {
        FileManagerFragment fragment = owner;
        if (success) {
            // An empty name keeps the current name but still rewrites the favourite entry.
            if (!newName.isEmpty()) {
                fragment.currentItem.name = newName;
            }
            try {
                // The favourite's file_name is replaced in the CollDirs array at the same index,
                // then the config is written out. The adapter row is updated even if this throws.
                JsonArray collDirs = ConfigStore.config.settings.get("CollDirs").getAsJsonArray();
                JsonObject dirObject = collDirs.get(position).getAsJsonObject();
                dirObject.remove("file_name");
                dirObject.addProperty("file_name", fragment.currentItem.name);
                collDirs.set(position, dirObject);
                ConfigStore.config.settings.add("CollDirs", collDirs);
                ConfigStore.config.saveConfig();
            } catch (Exception e) {
                // Saving the favourites list is best effort
            }
            fragment.fileAdapter.set(position, fragment.currentItem);
        } else {
            try {
                JsonArray collDirs = ConfigStore.config.settings.get("CollDirs").getAsJsonArray();
                // When success is false, the favourite is dropped from the stored list before the
                // row is removed.
                collDirs.remove(position);
                ConfigStore.config.settings.add("CollDirs", collDirs);
                ConfigStore.config.saveConfig();
            } catch (Exception e) {
                // Saving the favourites list is best effort
            }
            // Size is checked before removal: removing the last favourite also removes the first
            // main-list entry named 收藏栏, clears the breadcrumbs and shows the empty tip.
            if (fragment.fileAdapter.size() == 1) {
                fragment.mainList.requestFocus();
                int index = 0;
                while (true) {
                    if (index < fragment.mainAdapter.size()) {
                        if (((FileEntry) ListUtils.safeGet(index, fragment.mainAdapter.items)).name.equals("收藏栏")) {
                            fragment.mainAdapter.remove(index);
                            break;
                        }
                        index++;
                    } else {
                        break;
                    }
                }
                fragment.pathAdapter.setItems(new ArrayList<>());
                fragment.setTipVisibility(R.drawable.tp_nofile, "收藏栏为空", true);
            }
            fragment.fileAdapter.remove(position);
        }
    }

    @Override
    public void onStateChanged(String message, boolean success) {
        FileManagerFragment fragment = owner;
        fragment.loadingDialog.dismiss();
        // For a path accepted by isRootPath, an existing directory is rescanned, and a path that
        // no longer exists starts a StorageScanTask with mode 1.
        if (FileManagerFragment.isRootPath(fragment.currentItem.path)) {
            if (new File(fragment.currentItem.path).exists()) {
                if (fragment.currentItem.directory) {
                    UtilHolder.instance.scanPool.submit(new FileScanner(new File(fragment.currentItem.path)));
                }
            } else {
                UtilHolder.instance.ioPool.submit(new StorageScanTask(fragment, 1));
            }
        }
        if (success) {
            // Checked before removal, because removing the last row leaves the list empty and
            // focus moves to the breadcrumbs.
            if (fragment.fileAdapter.size() == 1) {
                fragment.pathList.requestFocus();
                fragment.setTipVisibility(R.drawable.tp_nofile, "没有文件", true);
            }
            fragment.fileAdapter.remove(position);
            return;
        }
        // On failure the row stays and the shell's message is shown.
        ToastUtil.show("删除失败：" + message, false);
    }

}
