/*
 * One listener serves the file manager page through six callback interfaces, and the int mode
 * fixed at construction picks which list or dialog it handles. Every branch works on the owning
 * FileManagerFragment's adapters, views and dialogs. The path adapter acts as a breadcrumb stack
 * whose last item is the folder on screen. Each navigation updates it first and then calls
 * loadDirectory. Fresh instances in modes 8 to 11 are handed to dialogs, so their callbacks run
 * back through this class.
 */
package app.filebrowser;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;

import androidx.activity.result.c;
import androidx.fragment.app.w_2;

import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.weltatro.appmanage.ui.CleanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.action.ActionCallback;
import app.adapter.ItemClickListener;
import app.adapter.ItemLongClickListener;
import app.base.BaseActivity;
import collection.ListUtils;
import app.core.ModeHandler;
import app.dialog2.ConfirmDialog;
import app.dialog2.FileTypeDialog;
import app.dialog2.InputDialog2;
import app.dialog2.IpListDialog;
import app.dialog2.ItemCallback;
import app.dialog2.MultiFileDialog;
import app.dialog2.PathCallback;
import app.dialog2.SearchDialog;
import app.dialog2.ShareDialog;
import app.dialog2.WifiDirDialog;
import app.filemanager.FileEntry;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shell.ShellCommand;
import io.reactivex.Observable;
import app.util.ConfigStore;
import app.util.AppState;
import app.util.AppUtils;
import app.util.OperationStatus;
import app.functional.Pair;
import app.util.StatusListener;
import app.util.StorageUriStore;
import app.util.ToastUtil;
import app.util.UtilHolder;
import io.reactivex.schedulers.Schedulers;

public final class FileBrowserListener implements PathCallback, ItemClickListener, ItemLongClickListener, TvRecyclerView.OnInBorderKeyEventListener, ItemCallback, StatusListener {

    /**
     * Read by onItemClick, onInBorderKeyEvent and onPathPicked to choose a branch, so one class
     * can back several lists and dialogs at once.
     */
    public final int mode;
    public final FileManagerFragment owner;

    public FileBrowserListener(FileManagerFragment fileManagerFragment, int mode) {
        this.mode = mode;
        this.owner = fileManagerFragment;
    }

    /**
     * Ignores the entry it is given and reloads the last breadcrumb, which is the folder currently
     * shown.
     */
    @Override
    public final void onSelected(FileEntry fileEntry) {
        FileManagerFragment fileManagerFragment = this.owner;
        fileManagerFragment.loadDirectory((FileEntry) ListUtils.getItem(fileManagerFragment.pathAdapter.size() - 1, fileManagerFragment.pathAdapter.items), false);
    }

    @Override
    public final void onItemClick(app.adapter.ItemHolder adapter, View view, int position) {
        FileManagerFragment fileManagerFragment = this.owner;
        switch (this.mode) {
            case 1: {
                FileEntry fileEntry = (FileEntry) ListUtils.getItem(position, fileManagerFragment.fileAdapter.items);
                if (!fileEntry.directory) {
                    AppUtils.bounceView(view);
                }
                // In multi-select a tap only flips the check mark and redraws that row, for
                // folders as well as files; nothing is opened.
                if (fileManagerFragment.multiMode) {
                    fileEntry.checked ^= true;
                    fileManagerFragment.fileAdapter.update(position, fileEntry);
                } else if (fileEntry.directory) {
                    String path = fileEntry.path;
                    // The data folder is matched by its exact path, including the trailing slash.
                    // Any other path skips the grant check.
                    if (path.equals("/" + UtilHolder.instance.androidFolder + "/data/") && Build.VERSION.SDK_INT >= 30) {
                        // Browsing the data folder needs a persisted tree grant on Android 11+
                        boolean granted = false;
                        for (UriPermission permission : fileManagerFragment.context.getContentResolver().getPersistedUriPermissions()) {
                            String uriString = permission.getUri().toString();
                            if (uriString.equals("content://com.android.externalstorage.documents/tree/primary%3A"
                                    + UtilHolder.instance.androidFolder + "%2Fdata")) {
                                granted = true;
                                break;
                            }
                        }
                        // Without the grant, the system tree picker opens at that folder and its
                        // result returns to the fragment under request code 1001. The folder is
                        // still pushed and loaded below, without waiting for the user's answer.
                        if (!granted) {
                            Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A"
                                    + UtilHolder.instance.androidFolder + "%2Fdata");
                            c tree = c.i(fileManagerFragment.context, uri);
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                            intent.setFlags(195);
                            intent.putExtra("android.provider.extra.INITIAL_URI", (Uri) tree.d);
                            // A failure to start the picker is swallowed, so the tap carries on to
                            // open the folder.
                            try {
                                fileManagerFragment.startActivityForResult(intent, 1001);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // The new crumb is pushed and focused before loading, so the breadcrumb list
                    // still ends with the folder on screen.
                    fileManagerFragment.pathAdapter.add(fileEntry);
                    fileManagerFragment.pathList.requestFocus();
                    fileManagerFragment.pathList.setSelection(fileManagerFragment.pathAdapter.size() - 1);
                    fileManagerFragment.loadDirectory(fileEntry, false);
                } else {
                    // In normal mode, a tap on a file opens the same menu as a long press.
                    fileManagerFragment.showFileMenu(position);
                }
                return;
            }
            case 4: {
                Log.e("多选模式", ((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name);
                // Commands are found by substring in the tapped label and checked in this order,
                // so a label holding several keywords runs only the first match. Exit and the
                // selection filters come before anything that needs a selection.
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("退出")) {
                    fileManagerFragment.exitMultiSelect();
                    return;
                }
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("全选")) {
                    // Select-all and select-none redraw only the rows whose check state actually
                    // changes.
                    for (int index = 0; index < fileManagerFragment.fileAdapter.size(); index++) {
                        FileEntry entry = (FileEntry) ListUtils.getItem(index, fileManagerFragment.fileAdapter.items);
                        if (!entry.checked) {
                            entry.checked = true;
                            fileManagerFragment.fileAdapter.update(index, entry);
                        }
                    }
                    return;
                }
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("不选")) {
                    for (int index = 0; index < fileManagerFragment.fileAdapter.size(); index++) {
                        FileEntry entry = (FileEntry) ListUtils.getItem(index, fileManagerFragment.fileAdapter.items);
                        if (entry.checked) {
                            entry.checked = false;
                            fileManagerFragment.fileAdapter.update(index, entry);
                        }
                    }
                    return;
                }
                // The folders filter checks every folder and unchecks every file, so it replaces
                // the previous selection rather than adding to it. The files filter below mirrors
                // this.
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("目录")) {
                    for (int index = 0; index < fileManagerFragment.fileAdapter.size(); index++) {
                        FileEntry entry = (FileEntry) ListUtils.getItem(index, fileManagerFragment.fileAdapter.items);
                        if (entry.directory) {
                            if (!entry.checked) {
                                entry.checked = true;
                                fileManagerFragment.fileAdapter.update(index, entry);
                            }
                        } else if (entry.checked) {
                            entry.checked = false;
                            fileManagerFragment.fileAdapter.update(index, entry);
                        }
                    }
                    return;
                }
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("文件")) {
                    for (int index = 0; index < fileManagerFragment.fileAdapter.size(); index++) {
                        FileEntry entry = (FileEntry) ListUtils.getItem(index, fileManagerFragment.fileAdapter.items);
                        if (!entry.directory) {
                            if (!entry.checked) {
                                entry.checked = true;
                                fileManagerFragment.fileAdapter.update(index, entry);
                            }
                        } else if (entry.checked) {
                            entry.checked = false;
                            fileManagerFragment.fileAdapter.update(index, entry);
                        }
                    }
                    return;
                }
                // Checks the rows whose name passes AppUtils.isImageFile and unchecks all others.
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("应用")) {
                    for (int index = 0; index < fileManagerFragment.fileAdapter.size(); index++) {
                        FileEntry entry = (FileEntry) ListUtils.getItem(index, fileManagerFragment.fileAdapter.items);
                        if (AppUtils.isImageFile(entry.name)) {
                            if (!entry.checked) {
                                entry.checked = true;
                                fileManagerFragment.fileAdapter.update(index, entry);
                            }
                        } else if (entry.checked) {
                            entry.checked = false;
                            fileManagerFragment.fileAdapter.update(index, entry);
                        }
                    }
                    return;
                }
                // selectedItems is rebuilt from the checked rows for each command, so it holds
                // only the current selection. For the install label, only checked rows whose names
                // pass isImageFile are kept.
                fileManagerFragment.selectedItems.clear();
                boolean isImageFile;
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("安装")) {
                    isImageFile = true;
                } else {
                    isImageFile = false;
                }
                for (int index = 0; index < fileManagerFragment.fileAdapter.size(); index++) {
                    FileEntry entry = (FileEntry) ListUtils.getItem(index, fileManagerFragment.fileAdapter.items);
                    if (entry.checked && (!isImageFile || AppUtils.isImageFile(entry.name))) {
                        fileManagerFragment.selectedItems.add(entry);
                    }
                }
                // Every command from here on needs at least one item. An empty selection shows a
                // toast and leaves multi-select on.
                if (fileManagerFragment.selectedItems.size() == 0) {
                    Toaster.show("请选中你要操作的文件或目录");
                    return;
                }
                // Copy keeps selectedItems as the pending set and shows the paste bar with the
                // count; for example, 3 items puts 3 in the text. The bar then shakes:
                // CycleInterpolator(4) swings translationX between 0 and 20 four times over 500
                // ms.
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("复制")) {
                    fileManagerFragment.exitMultiSelect();
                    fileManagerFragment.pasteText.setText("已复制：" + fileManagerFragment.selectedItems.size() + "个项目");
                    fileManagerFragment.pasteLayout.setVisibility(0);
                    fileManagerFragment.pasteText.setVisibility(0);
                    ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(fileManagerFragment.pasteLayout, View.TRANSLATION_X.getName(), 0.0f, 20.0f);
                    ofFloat2.setDuration(500L);
                    ofFloat2.setInterpolator(new CycleInterpolator(4.0f));
                    ofFloat2.start();
                    return;
                }
                // Within this method, cut differs from copy only in the paste bar wording.
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("剪切")) {
                    fileManagerFragment.exitMultiSelect();
                    fileManagerFragment.pasteText.setText("已剪切：" + fileManagerFragment.selectedItems.size() + "个项目");
                    fileManagerFragment.pasteLayout.setVisibility(0);
                    fileManagerFragment.pasteText.setVisibility(0);
                    ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(fileManagerFragment.pasteLayout, View.TRANSLATION_X.getName(), 0.0f, 20.0f);
                    ofFloat3.setDuration(500L);
                    ofFloat3.setInterpolator(new CycleInterpolator(4.0f));
                    ofFloat3.start();
                    return;
                }
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("传送")) {
                    fileManagerFragment.exitMultiSelect();
                    // With exactly one saved address, the send dialog opens straight to it. With
                    // none or several, IpListDialog lets the user choose and reports the choice
                    // through a mode 8 listener.
                    if (ConfigStore.config.itemList.size() == 1) {
                        String address = (String) ((Pair) ConfigStore.config.itemList.get(0)).first;
                        w_2 sendTarget = new w_2(26);
                        // The peer address travels in H (the dialog sends to it), the page in I.
                        sendTarget.H = address;
                        sendTarget.I = fileManagerFragment;
                        new WifiDirDialog(fileManagerFragment.activity, fileManagerFragment.context, address, sendTarget).show();
                        return;
                    } else {
                        new IpListDialog(fileManagerFragment.activity, fileManagerFragment.context, new FileBrowserListener(fileManagerFragment, 8)).show();
                        return;
                    }
                } else if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("删除")) {
                    fileManagerFragment.exitMultiSelect();
                    // The loading dialog is shown before the task starts, and TaskResultObserver
                    // in mode 0 receives the outcome.
                    fileManagerFragment.loadingDialog.showLoading("删除中");
                    // Deletion runs on the Schedulers.io() scheduler, and the result is
                    // delivered on the main thread, where the loading dialog is closed.
                    Observable.create(new BatchDeleteTask(fileManagerFragment.selectedItems)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskResultObserver(fileManagerFragment, 0));
                    return;
                } else if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name.contains("压缩")) {
                    fileManagerFragment.exitMultiSelect();
                    fileManagerFragment.showCompressDialog(true);
                    return;
                } else {
                    // Any other label, including install, goes to MultiFileDialog with the label
                    // text and the selection, handled by ModeHandler in mode 12.
                    fileManagerFragment.exitMultiSelect();
                    new MultiFileDialog(fileManagerFragment.activity, fileManagerFragment.context, ((FileEntry) ListUtils.getItem(position, fileManagerFragment.multiSelectAdapter.items)).name, fileManagerFragment.selectedItems, new ModeHandler(12)).show();
                    return;
                }
            }
            case 5: {
                // Home tiles: clicks on the tapped view are disabled and the view bounces before
                // any action runs.
                AppUtils.disableClick(view);
                AppUtils.bounceView(view);
                FileEntry fileEntry = (FileEntry) ListUtils.getItem(position, fileManagerFragment.mainAdapter.items);
                // Most tiles match with equals, but the eject, search, share and drive tiles use
                // contains or startsWith, so the order of these checks decides which branch runs.
                if (fileEntry.name.contains("拔出U盘")) {
                    new ConfirmDialog(fileManagerFragment.activity, fileManagerFragment.context, "建议先关闭应用管家后再拔出U盘", "", "关闭管家", "取消", new ActionCallback(18)).show();
                    return;
                }
                if (fileEntry.name.equals("扫描")) {
                    new ConfirmDialog(fileManagerFragment.activity, fileManagerFragment.context, new FileMenuListener(fileManagerFragment, position)).show();
                    return;
                }
                // A failure to open the clean screen, including a host activity that is not a
                // BaseActivity, is swallowed.
                if (fileEntry.name.equals("清理")) {
                    try {
                        ((BaseActivity) fileManagerFragment.activity).openActivity(CleanActivity.class);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                if (fileEntry.name.equals("设置")) {
                    new FileTypeDialog(fileManagerFragment.activity, fileManagerFragment.context, new FileBrowserListener(fileManagerFragment, 9)).show();
                    return;
                }
                if (fileEntry.name.contains("搜索")) {
                    // Search needs a storage root, either an SD card path or at least one tempList
                    // entry. Otherwise only a toast is shown.
                    if (!AppUtils.storageHelper.getSdCardPath().isEmpty() || ConfigStore.config.tempList.size() != 0) {
                        new SearchDialog(fileManagerFragment.activity, fileManagerFragment.context, new FileBrowserListener(fileManagerFragment, 10)).show();
                        return;
                    }
                    Toaster.show("没有内部存储(SD卡)，也没有U盘，让我搜啥？");
                    return;
                }
                if (fileEntry.name.contains("互传")) {
                    // The shared label and path are cleared first, so when no storage is found the
                    // path stays empty and the check below stops. Internal storage wins. Otherwise
                    // the first tempList path that exists and is writable is used, and entries
                    // that throw are skipped.
                    UtilHolder.instance.label = "";
                    UtilHolder.instance.path = "";
                    if (!AppUtils.storageHelper.getSdCardPath().isEmpty()) {
                        AppState state = UtilHolder.instance;
                        state.label = "内部存储";
                        state.path = AppUtils.storageHelper.getSdCardPath();
                    } else if (!ConfigStore.config.tempList.isEmpty()) {
                        Iterator<String> it = ConfigStore.config.tempList.iterator();
                        while (it.hasNext()) {
                            String next = it.next();
                            try {
                                File file = new File(next);
                                if (file.exists() && file.canWrite()) {
                                    AppState state = UtilHolder.instance;
                                    state.label = file.getName();
                                    state.path = file.getPath();
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (UtilHolder.instance.path.isEmpty()) {
                        Toaster.show("此设备既没有SD卡，也没有插入U盘，不能使用文件互传");
                        return;
                    } else {
                        new ShareDialog(fileManagerFragment.activity, fileManagerFragment.context).show();
                        return;
                    }
                } else {
                    if (fileEntry.name.equals("空目录")) {
                        new ConfirmDialog(fileManagerFragment.activity, fileManagerFragment.context, "是否要清理内部存储中的所有空文件夹？", "", "确定", "取消", new ExtractCallback(fileManagerFragment, 3)).show();
                        return;
                    }
                    if (fileEntry.name.equals("收藏栏")) {
                        fileManagerFragment.showHomeList(false);
                        return;
                    }
                    // If Download is missing, it is created and a DbWriteTask for it is queued on
                    // the shared executor, with any failure ignored. The folder is opened either
                    // way, with internal storage as its parent crumb.
                    if (fileEntry.name.equals("Download")) {
                        try {
                            if (!new File(fileEntry.path).exists()) {
                                new File(fileEntry.path).mkdir();
                                UtilHolder.instance.executor.submit(new DbWriteTask(fileEntry, 0));
                            }
                        } catch (Exception ignored) {
                        }
                        fileManagerFragment.updateStorageInfo(fileEntry);
                        ArrayList entries = new ArrayList();
                        entries.add(new FileEntry("内部存储", AppUtils.storageHelper.getSdCardPath(), true));
                        entries.add(fileEntry);
                        fileManagerFragment.pathAdapter.setItems(entries);
                        fileManagerFragment.loadDirectory(fileEntry, false);
                        return;
                    }
                    // The internal storage and root tiles each reset the breadcrumbs to a single
                    // item and load it.
                    if (fileEntry.name.equals("内部存储")) {
                        fileManagerFragment.updateStorageInfo(fileEntry);
                        ArrayList entries = new ArrayList();
                        entries.add(fileEntry);
                        fileManagerFragment.pathAdapter.setItems(entries);
                        fileManagerFragment.loadDirectory(fileEntry, false);
                        return;
                    }
                    if (fileEntry.name.equals("根")) {
                        ArrayList entries = new ArrayList();
                        entries.add(fileEntry);
                        fileManagerFragment.pathAdapter.setItems(entries);
                        fileManagerFragment.loadDirectory(fileEntry, false);
                        return;
                    }
                    // Tiles not matched above that do not start with the drive prefix do nothing.
                    if (!fileEntry.name.startsWith("U盘")) {
                        return;
                    }
                    // Opening a drive marks it mounted and adds the eject tile at the top. The
                    // check on item 0 stops the tile from being inserted twice.
                    fileManagerFragment.udiskMounted = true;
                    if (!((FileEntry) ListUtils.getItem(0, fileManagerFragment.mainAdapter.items)).name.startsWith("拔出")) {
                        fileManagerFragment.mainAdapter.insert(0, new FileEntry("拔出U盘", "", false));
                    }
                    // Only a drive with no stored launcher that is also not writable goes through
                    // the access steps below.
                    if (fileEntry.launcher == null && !new File(fileEntry.path).canWrite()) {
                        // With root, remount the drive read-write
                        if (AppUtils.storageHelper.isEnabled()) {
                            ShellCommand.of("umount " + fileEntry.path).run();
                            ShellCommand.of("mount -o rw,nosuid,nodev,noexec,noatime,fsuid=1023,fsgid=1023,gid=9997,mask=7 -t sdcardfs /mnt/media_rw/" + fileEntry.path.substring(9) + " " + fileEntry.path).run();
                        }
                        // If the drive is still not writable, a saved tree URI for this path is
                        // looked up, and any lookup error counts as none.
                        if (!new File(fileEntry.path).canWrite()) {
                            StorageUriStore storageUriStore = ToastUtil.storageUriHelper;
                            String uriString;
                            try {
                                uriString = storageUriStore.storageUri.get(fileEntry.path).getAsString();
                            } catch (Exception ignored) {
                                uriString = "";
                            }
                            if (uriString.isEmpty()) {
                                // No saved grant yet: ask the user for access to the volume
                                try {
                                    Intent intent = null;
                                    int sdkInt = Build.VERSION.SDK_INT;
                                    // On API 29 and above the volume's own tree intent is used,
                                    // and on 24 to 28 its access intent. Below 24, or with no
                                    // volume found, a generic tree intent is built on 21 and
                                    // above. The action is then forced to OPEN_DOCUMENT_TREE, and
                                    // the reply comes back under request code 8000.
                                    if (sdkInt >= 24) {
                                        StorageVolume storageVolume = ((StorageManager) fileManagerFragment.context.getSystemService("storage")).getStorageVolume(new File(fileEntry.path));
                                        if (storageVolume != null) {
                                            Log.e("申请权限", fileEntry.path);
                                            intent = sdkInt >= 29 ? storageVolume.createOpenDocumentTreeIntent() : storageVolume.createAccessIntent(null);
                                        }
                                    }
                                    if (intent == null && sdkInt >= 21) {
                                        intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                    }
                                    if (intent != null) {
                                        intent.setAction("android.intent.action.OPEN_DOCUMENT_TREE");
                                        intent.addFlags(3);
                                        fileManagerFragment.startActivityForResult(intent, 8000);
                                    }
                                } catch (Exception ignored) {
                                }
                            } else {
                                // With a saved URI, the result built from it is stored in the
                                // entry's launcher, so later clicks on this drive skip the access
                                // block.
                                Context context = fileManagerFragment.context;
                                String savedUri;
                                try {
                                    savedUri = storageUriStore.storageUri.get(fileEntry.path).getAsString();
                                } catch (Exception ignored) {
                                    savedUri = "";
                                }
                                fileEntry.launcher = c.i(context, Uri.parse(savedUri));
                            }
                        }
                    }
                    // Every drive ends here: storage info is refreshed and the breadcrumbs are
                    // reset to the drive, whether or not write access was gained.
                    fileManagerFragment.updateStorageInfo(fileEntry);
                    ArrayList entries = new ArrayList();
                    entries.add(fileEntry);
                    fileManagerFragment.pathAdapter.setItems(entries);
                    fileManagerFragment.loadDirectory(fileEntry, false);
                    return;
                }
            }
            // Breadcrumb taps. A crumb with an empty path is virtual: favourites reopens the home
            // list, search results passes through, and any other shows a toast.
            default: {
                AppUtils.disableClick(view);
                AppUtils.bounceView(view);
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.pathAdapter.items)).path.isEmpty()) {
                    if (!((FileEntry) ListUtils.getItem(position, fileManagerFragment.pathAdapter.items)).name.startsWith("收藏栏")) {
                        if (!((FileEntry) ListUtils.getItem(position, fileManagerFragment.pathAdapter.items)).name.startsWith("搜索结果")) {
                            Toaster.show("此目录是临时目录，无法点击刷新");
                            return;
                        }
                    } else {
                        fileManagerFragment.showHomeList(false);
                        return;
                    }
                }
                // Tapping the last crumb does nothing unless it is also the first, so a lone root
                // crumb reloads its folder.
                if (position == fileManagerFragment.pathAdapter.size() - 1 && position != 0) {
                    return;
                }
                // Crumbs after the tapped one are removed from the end backwards. For example,
                // with 5 crumbs and position 1, indices 4, 3 and 2 are removed.
                for (int index = fileManagerFragment.pathAdapter.size() - 1; index >= position + 1; index--) {
                    fileManagerFragment.pathAdapter.removeAt(index);
                }
                // A search-results crumb restores a copy of the saved itemList instead of reading
                // a folder.
                if (((FileEntry) ListUtils.getItem(position, fileManagerFragment.pathAdapter.items)).name.startsWith("搜索结果")) {
                    fileManagerFragment.fileAdapter.setItems(new ArrayList(fileManagerFragment.itemList));
                    return;
                } else {
                    fileManagerFragment.loadDirectory((FileEntry) ListUtils.getItem(position, fileManagerFragment.pathAdapter.items), false);
                    return;
                }
            }
        }
    }

    /**
     * Reloads the last breadcrumb unless the first crumb has an empty path, which marks a virtual
     * list with no folder to read.
     */
    public final void refreshCurrentEntry() {
        FileManagerFragment fileManagerFragment = this.owner;
        if (!((FileEntry) ListUtils.getItem(0, fileManagerFragment.pathAdapter.items)).path.isEmpty()) {
            fileManagerFragment.loadDirectory((FileEntry) ListUtils.getItem(fileManagerFragment.pathAdapter.size() - 1, fileManagerFragment.pathAdapter.items), false);
        }
    }

    @Override
    public final boolean onInBorderKeyEvent(int keyCode, View view) {
        boolean handled;
        switch (this.mode) {
            // Default mode: 17 focuses the reload button and 33 the main list. 130 focuses the
            // file list when it has rows, and shakes vertically otherwise. 66 focuses the paste
            // bar when it is visible, and shakes horizontally otherwise. Other values return
            // false.
            default:
                FileManagerFragment fileManagerFragment = this.owner;
                if (keyCode == 17) {
                    fileManagerFragment.reloadButton.requestFocus();
                    handled = true;
                } else {
                    if (keyCode == 33) {
                        fileManagerFragment.mainList.requestFocus();
                        handled = true;
                    } else {
                        if (keyCode == 130) {
                            if (fileManagerFragment.fileAdapter.size() > 0) {
                                fileManagerFragment.fileList.requestFocus();
                                handled = true;
                            } else {
                                AppUtils.shakeVertical(333, view);
                                handled = true;
                            }
                        } else {
                            if (keyCode == 66) {
                                if (fileManagerFragment.pasteLayout.getVisibility() == 0) {
                                    fileManagerFragment.pasteLayout.requestFocus();
                                    handled = true;
                                } else {
                                    AppUtils.shakeHorizontal(288, view);
                                    handled = true;
                                }
                            } else {
                                handled = false;
                            }
                        }
                    }
                }
                return handled;
            // Mode 3 keeps focus in place with a shake for 66, 130 and 17. For 33 it focuses the
            // main list in multi-select and the path list otherwise. Only other values return
            // false.
            case 3:
                FileManagerFragment fileManagerFragment2 = this.owner;
                if (keyCode == 66) {
                    AppUtils.shakeHorizontal(333, view);
                } else {
                    if (keyCode == 33) {
                        if (fileManagerFragment2.multiMode) {
                            fileManagerFragment2.mainList.requestFocus();
                        } else {
                            fileManagerFragment2.pathList.requestFocus();
                        }
                    } else if (keyCode != 17) {
                        if (keyCode != 130) {
                            return false;
                        }
                        AppUtils.shakeVertical(289, view);
                    } else {
                        AppUtils.shakeHorizontal(288, view);
                    }
                }
                return true;
        }
    }

    @Override
    public final void onPathPicked(String path) {
        switch (this.mode) {
            case 0: {
                FileManagerFragment fileManagerFragment = this.owner;
                // The picked label sets the create dialog's type: the file label gives 0 and
                // anything else gives 1. The new item goes in the last breadcrumb's folder, and
                // the dialog reports through a mode 11 listener.
                new InputDialog2(fileManagerFragment.activity, fileManagerFragment.context, (FileEntry) ListUtils.getItem(fileManagerFragment.pathAdapter.size() - 1, fileManagerFragment.pathAdapter.items), !path.equals("文件") ? 1 : 0, new FileBrowserListener(fileManagerFragment, 11)).show();
                return;
            }
            // Receives the address chosen in IpListDialog and opens the send dialog for it, the
            // same way the single-address case does.
            case 8: {
                FileManagerFragment fileManagerFragment = this.owner;
                w_2 sendTarget = new w_2(26);
                // The peer address travels in H (the dialog sends to it), the page in I.
                sendTarget.H = path;
                sendTarget.I = fileManagerFragment;
                new WifiDirDialog(fileManagerFragment.activity, fileManagerFragment.context, path, sendTarget).show();
                return;
            }
            default:
                // All other modes pass the string to the fragment's handlePickedPath.
                this.owner.handlePickedPath(path);
                return;
        }
    }

    @Override
    public final boolean onItemLongClick(app.adapter.ItemHolder adapter, View view, int position) {
        FileManagerFragment fileManagerFragment = this.owner;
        // Clicks on the view are disabled for the 1000 passed to disableClickFor before the menu
        // opens. Returning true consumes the long press.
        AppUtils.disableClickFor(1000, view);
        fileManagerFragment.showFileMenu(position);
        return true;
    }

    @Override
    public final void onStatus(OperationStatus operationStatus) {
        FileManagerFragment fileManagerFragment = this.owner;
        // The loading dialog closes on every outcome. Success shows a toast, code -111 shows only
        // the message, and any other failure shows the message and falls back to the system
        // installer for currentItem's path.
        fileManagerFragment.loadingDialog.dismissLoading();
        if (operationStatus.success) {
            ToastUtil.showToast("安装成功", true);
            return;
        }
        if (operationStatus.code != -111) {
            ToastUtil.showMessage("安装失败，调用系统安装器\n" + operationStatus.message, false);
            AppUtils.installApkFile(fileManagerFragment.context, fileManagerFragment.currentItem.path);
            return;
        }
        ToastUtil.showMessage(operationStatus.message, false);
    }
}
