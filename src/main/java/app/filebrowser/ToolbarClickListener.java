/*
 * Handles clicks on the file manager's toolbar buttons for a FileManagerFragment. The mode picks
 * the action: list style, refresh, add to favourites (收藏栏), multi-select, create, count, or, for
 * any other value, paste. Most actions first check pathAdapter; its entry at a() - 1 is the
 * location acted on, and an empty path there marks a place that is not a real directory. Settings
 * go through ConfigStore.config, which is changed in memory and then written with saveConfig.
 * Paste hands its work to background execution and reports back through an observer or a dialog
 * callback.
 */
package app.filebrowser;

import android.view.View;

import com.hjq.toast.Toaster;

import app.dialog2.CreateItemDialog;
import app.dialog2.InputDialog;
import app.filemanager.FileEntry;
import collection.ListUtils;
import strings.StringUtils;
import app.config.MethodCache;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.FileOperationManager;
import app.util.FileTransferTask;
import app.util.Formats;
import app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class ToolbarClickListener implements View.OnClickListener {

    /**
     * Fragment whose views, adapters and dialogs each action uses.
     */
    public final FileManagerFragment owner;
    /**
     * Picks the action in onClick.
     */
    public final int mode;

    public ToolbarClickListener(FileManagerFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int style;
        FileManagerFragment fragment = owner;
        switch (mode) {
            case 0:
                ConfigStore config = ConfigStore.config;
                // fileListStyle cycles through 0 to 5: 3 goes to 4, and 5 wraps to 0.
                style = config.fileListStyle + 1;
                if (style > 5) {
                    style = 0;
                }
                config.fileListStyle = style;
                // If addProperty fails, the in-memory style is still changed and saveConfig still runs.
                try {
                    config.settings.addProperty("mFileListStyle", style);
                } catch (Exception ignored) {
                }
                config.saveConfig();
                // The grid is rebuilt after saving, so the new style shows on this click.
                fragment.updateGridLayout();
                return;
            case 1:
                // Clicks are blocked through disableClickFor with 2000, so a burst of presses
                // cannot start several reloads.
                AppUtils.disableClickFor(2000, view);
                // When pathAdapter.a() is 0, the user is told to open storage first; every action
                // below repeats this guard.
                if (fragment.pathAdapter.a() == 0) {
                    com.hjq.toast.Toaster.showShort("请先打开内部存储 或 U盘");
                    return;
                }
                app.adapter.ItemHolder holder = fragment.pathAdapter;
                // The entry at a() - 1 is the location shown; an empty path means it is not a
                // directory.
                FileEntry entry = (FileEntry) ListUtils.get(holder.a() - 1, holder.d);
                if (entry.path.isEmpty()) {
                    com.hjq.toast.Toaster.showShort("非目录无需刷新");
                    return;
                } else {
                    Formats.update("0");
                    fragment.loadDirectory(entry, true);
                    return;
                }
            case 2:
                AppUtils.disableClick(view);
                if (fragment.pathAdapter.a() == 0) {
                    com.hjq.toast.Toaster.showShort("请先打开内部存储 或 U盘");
                    return;
                }
                app.adapter.ItemHolder holder2 = fragment.pathAdapter;
                FileEntry entry2 = (FileEntry) ListUtils.get(holder2.a() - 1, holder2.d);
                if (entry2.path.isEmpty()) {
                    com.hjq.toast.Toaster.show("当前位置不是目录，无法添加到收藏栏");
                    return;
                }
                // Duplicates are matched by exact path against the saved favourites before the
                // name dialog opens.
                ArrayList collDirs = ConfigStore.config.loadCollDirs();
                for (int i = 0; i < collDirs.size(); i++) {
                    if (((FileEntry) collDirs.get(i)).path.equals(entry2.path)) {
                        com.hjq.toast.Toaster.show("已存在");
                        return;
                    }
                }
                new InputDialog(fragment.activity, fragment.context, "设置备注名", entry2.name, "请输入备注(默认为目录名)", "确定", "取消", (text, ok) -> {
                    // 确定 adds the folder to 收藏栏 under the note, or under its own name when the
                    // note is left empty.
                    if (!ok) {
                        return;
                    }
                    com.google.gson.JsonObject dir = new com.google.gson.JsonObject();
                    dir.addProperty("file_name", text.trim().isEmpty() ? entry2.name : text.trim());
                    dir.addProperty("file_path", entry2.path);
                    dir.addProperty("isDir", entry2.directory);
                    ConfigStore store = ConfigStore.config;
                    // CollDirs is created on first use; the array is then stored back and saved so
                    // the new entry persists.
                    com.google.gson.JsonArray dirs = store.settings.has("CollDirs") ? store.settings.get("CollDirs").getAsJsonArray() : new com.google.gson.JsonArray();
                    dirs.add(dir);
                    store.settings.add("CollDirs", dirs);
                    store.saveConfig();
                    // The storage row shows 收藏栏 once a favourite exists.
                    fragment.refreshMainList();
                    com.hjq.toast.Toaster.show("已收藏");
                }).show();
                return;
            case 3:
                AppUtils.disableClick(view);
                if (fragment.pathAdapter.a() == 0) {
                    com.hjq.toast.Toaster.showShort("请先打开内部存储 或 U盘");
                    return;
                } else if (fragment.fileAdapter.a() < 2) {
                    com.hjq.toast.Toaster.show("文件不足，无法多选");
                    return;
                } else {
                    // Two places are refused: a one-level path whose only entry has an empty path
                    // and a name containing 收藏栏, and any path whose first entry is named 根.
                    if (fragment.pathAdapter.a() == 1) {
                        app.adapter.ItemHolder holder3 = fragment.pathAdapter;
                        FileEntry entry3 = (FileEntry) ListUtils.get(0, holder3.d);
                        if (entry3.path.isEmpty() && entry3.name.contains("收藏栏")) {
                            com.hjq.toast.Toaster.show("收藏栏不支持多选");
                            return;
                        }
                    }
                    app.adapter.ItemHolder holder4 = fragment.pathAdapter;
                    if (((FileEntry) ListUtils.get(0, holder4.d)).name.equals("根")) {
                        com.hjq.toast.Toaster.showLong("系统根目录不支持批量操作");
                        return;
                    }
                    // Multi-select swaps mainList to multiSelectAdapter, sets multiMode, and hides
                    // the paste and path bars.
                    fragment.multiMode = true;
                    fragment.mainList.setAdapter(fragment.multiSelectAdapter);
                    fragment.mainList.requestFocus();
                    fragment.pasteLayout.setVisibility(8);
                    fragment.pasteText.setVisibility(8);
                    fragment.pathLayout.setVisibility(8);
                    // Index 7 of multiSelectAdapter is kept in step with itemList. When itemList
                    // is empty and index 7 is 传送, y(7) is called; when itemList is non-empty and
                    // index 7 is not 传送, n(7, ...) receives a new 传送 entry.
                    if (ConfigStore.config.itemList.size() <= 0) {
                        if (((FileEntry) ListUtils.get(7, fragment.multiSelectAdapter.d)).name.equals("传送")) {
                            fragment.multiSelectAdapter.y(7);
                            return;
                        }
                        return;
                    } else if (((FileEntry) ListUtils.get(7, fragment.multiSelectAdapter.d)).name.equals("传送")) {
                        return;
                    } else {
                        fragment.multiSelectAdapter.n(7, new FileEntry("传送", ""));
                        return;
                    }
                }
            case 4:
                AppUtils.disableClick(view);
                if (fragment.pathAdapter.a() == 0) {
                    com.hjq.toast.Toaster.showShort("请先打开内部存储 或 U盘");
                    return;
                }
                app.adapter.ItemHolder holder5 = fragment.pathAdapter;
                if (((FileEntry) ListUtils.get(holder5.a() - 1, holder5.d)).path.isEmpty()) {
                    com.hjq.toast.Toaster.show("当前目录是临时目录，无法在这新建文件或目录");
                    return;
                } else {
                    // A FileBrowserListener in mode 0 is passed to the dialog as its listener.
                    new CreateItemDialog(fragment.hostContext, fragment.hostActivity, new FileBrowserListener(fragment, 0)).show();
                    return;
                }
            case 5:
                AppUtils.disableClick(view);
                if (fragment.pathAdapter.a() == 0) {
                    com.hjq.toast.Toaster.showShort("请先打开内部存储 或 U盘");
                    return;
                }
                app.adapter.ItemHolder holder6 = fragment.pathAdapter;
                FileEntry entry4 = (FileEntry) ListUtils.get(holder6.a() - 1, holder6.d);
                if (entry4.path.isEmpty()) {
                    com.hjq.toast.Toaster.show("非目录无需统计");
                    return;
                } else if (!AppUtils.helper.getRootPath().isEmpty() && entry4.path.startsWith(AppUtils.helper.getRootPath())) {
                    fragment.countSelected();
                    return;
                } else {
                    // Only directories under one of the known storage roots can be counted
                    ConfigStore rootsConfig = ConfigStore.config;
                    // Otherwise any prefix in tempList also qualifies; e.g. "/storage/usb1/x"
                    // matches "/storage/usb1", and the first match counts.
                    if (!rootsConfig.tempList.isEmpty()) {
                        Iterator iterator = rootsConfig.tempList.iterator();
                        while (iterator.hasNext()) {
                            if (entry4.path.startsWith((String) iterator.next())) {
                                fragment.countSelected();
                                return;
                            }
                        }
                    }
                    com.hjq.toast.Toaster.show("只允许统计【内部存储】【U盘】下的目录");
                    return;
                }
            default:
                ArrayList selectedItems = fragment.selectedItems;
                // An empty clipboard also hides the paste bar, since nothing is left to paste.
                if (selectedItems.size() == 0) {
                    fragment.pasteLayout.setVisibility(8);
                    fragment.pasteText.setVisibility(8);
                    ToastUtil.show("剪切板为空,请先剪切或复制文件", false);
                    return;
                } else if (fragment.pathAdapter.a() == 0) {
                    ToastUtil.show("当前目录不存在，无法粘贴在此处", false);
                    return;
                } else {
                    app.adapter.ItemHolder holder7 = fragment.pathAdapter;
                    if (((FileEntry) ListUtils.get(holder7.a() - 1, holder7.d)).path.isEmpty()) {
                        ToastUtil.show("当前目录不存在，无法粘贴在此处", false);
                        return;
                    }
                    // Focus and selection move to the last path entry, which is the paste target.
                    fragment.pathList.requestFocus();
                    fragment.pathList.setSelection(fragment.pathAdapter.a() - 1);
                    // Unless fileCopyMulti is set, the paste bar hides once this paste starts.
                    if (!ConfigStore.config.fileCopyMulti) {
                        fragment.pasteLayout.setVisibility(8);
                        fragment.pasteText.setVisibility(8);
                    }
                    fragment.loadingDialog.showMessage("拷贝中");
                    MethodCache methodCache = new MethodCache(0);
                    // cacheEnabled records whether the paste label begins with 已剪切, and cache
                    // holds the first item's parent folder; both go with the items to the workers.
                    methodCache.cacheEnabled = fragment.pasteText.getText().toString().trim().startsWith("已剪切");
                    methodCache.cache = new File(((FileEntry) selectedItems.get(0)).path).getParent();
                    methodCache.items = selectedItems;
                    app.adapter.ItemHolder holder8 = fragment.pathAdapter;
                    // The target path gets a trailing '/', e.g. "/sdcard/Music" becomes
                    // "/sdcard/Music/".
                    methodCache.methodCache = ((FileEntry) ListUtils.get(holder8.a() - 1, holder8.d)).path;
                    if (!((String) methodCache.methodCache).endsWith("/")) {
                        methodCache.methodCache = StringUtils.build(new StringBuilder(), (String) methodCache.methodCache, "/");
                    }
                    // Only the first source's readability is checked, along with the target's
                    // writability. If either fails, the comparison step is skipped and the result
                    // goes to TaskResultObserver mode 1.
                    if (!new File(((FileEntry) selectedItems.get(0)).path).canRead() || !new File((String) methodCache.methodCache).canWrite()) {
                        // RxJava runs the work on the io scheduler and delivers the result to
                        // TaskResultObserver mode 1 on the Android main thread.
                        io.reactivex.Observable.create(new androidx.fragment.app.a1_2(23, methodCache)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TaskResultObserver(fragment, 1));
                        return;
                    }
                    // Otherwise the loading text changes to 比对中 and a FileTransferTask runs on the
                    // manager's cachedPool; the manager's dialog callback holds the fragment and
                    // methodCache.
                    fragment.loadingDialog.updateMessage("比对中");
                    FileOperationManager fileOperationManager = new FileOperationManager();
                    fileOperationManager.dialog = new androidx.fragment.app.d_2(fragment, 6, methodCache);
                    fileOperationManager.cachedPool.execute(new FileTransferTask(fileOperationManager, methodCache, 0));
                    return;
                }
        }
    }
}
