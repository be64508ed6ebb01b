/*
 * Hands Android Handler messages to many different UI and task objects through a single Handler
 * subclass. The integer kind, fixed when the handler is built, picks the switch case and so the
 * type the stored target is cast to; message.what then picks the action within that case. Kinds 19
 * and 20 pass the message to two helper methods, and any kind outside 0–20 falls to the default
 * image-preview branch. Several kinds deliver to a callback held in a field of the target and then
 * null that field, so such a callback fires at most once. Every case runs on the looper thread the
 * handler was built with, which is why adapters and views are changed directly.
 */
package app.archive.extract;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;

import androidx.activity.h_2;
import androidx.emoji2.text.w_2;
import androidx.fragment.app.a1_2;

import com.hjq.toast.Toaster;
import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.ui.AppStorageActivity;
import com.weltatro.appmanage.ui.HomeActivity;
import com.weltatro.appmanage.ui.ImmersiveActivity;
import com.weltatro.appmanage.ui.MoreAppActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import app.adapter.ItemHolder;
import app.base.BaseFragment;
import collection.ListUtils;
import app.dbcheck.CallbackAdapter;
import app.dialog2.AppInfoDialog;
import app.dialog2.BatchOperationDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.FileNameDialog;
import app.dialog2.IndexedLabel;
import app.dialog2.LoadingDialog2;
import app.dialog2.MultiFileDialog;
import app.dialog2.SelectionEntry;
import app.dialog2.SettingsClickListener;
import app.dialog2.StartPasswordDialog;
import app.dialog2.UpdateDialog;
import app.drive.task.FileEntry2;
import app.drive.task.FolderEntry;
import app.drive.task.StringPair;
import app.filebrowser.AppListFragment;
import app.filebrowser.DownloadFragment;
import app.filebrowser.ExtractCallback;
import app.filebrowser.FileBrowserFragment;
import app.filebrowser.FileManagerFragment;
import app.filebrowser.NameItemsHolder;
import app.filebrowser.ShareFileDownload;
import app.filebrowser.ComponentToggleHandler;
import app.filemanager.AppTaskItem;
import app.filemanager.DownloadTask2;
import app.filemanager.FileEntry;
import app.filemanager.DownloadTask;
import app.filemanager.ImagePreviewLoader;
import app.filemanager.InfoAdapter;
import app.filemanager.InfoItem;
import app.filemanager.ListItemWrapper;
import app.filemanager.ThumbnailLoader;
import app.config.RequestState;
import text.PathJoiner;
import app.task.FileTaskRequest;
import strings.StringUtils;
import app.util.AdbHolder;
import app.util.ConfigStore;
import app.util.CommandCallback;
import app.util.CommandResult;
import app.util.CommandResult2;
import app.util.FileOperationManager;
import app.util.OperationStatus;
import app.util.ResultCallback;
import app.util.ShellHolder;
import app.util.StateCallback;
import app.util.StatusListener;
import app.util.StorageHelper;
import app.util.ToastUtil;
import app.util.TransferErrors;
import app.util.TransferListener;
import app.util.UtilHolder;
import k0.l_2;
import app.api.AdbSession;

/**
 * The kind stays fixed for the handler's lifetime, and the target's runtime type must be the type
 * that kind's case casts to; a mismatch throws ClassCastException inside handleMessage.
 */
public final class MessageHandler extends Handler {
    /**
     * Read only by the switch in handleMessage: 0–18 have their own cases, 19 and 20 go to
     * dispatchCallbacks and dispatchActions, and every other value uses the default case.
     */
    public final int kind;
    /**
     * For kind 1 this holds a WeakReference rather than the dialog itself, so the dialog can be
     * collected and get() may then return null.
     */
    public final Object target;

    private void dispatchCallbacks(Message message) {
        int code = message.what;
        w_2 holder = (w_2) target;
        if (code == 300) {
            // Codes 300 and 301 only dereference the target and take no other action.
            holder.getClass();
        } else if (code == 301) {
            holder.getClass();
        } else if (code == 100) {
            StateCallback callback = (StateCallback) holder.I;
            if (callback != null) {
                callback.onStateChanged((String) message.obj, true);
                holder.I = null;
            }
        } else if (code == 101) {
            // This uses the same slot as code 100 with false as the flag, so 100 and 101 are the
            // two outcomes of one pending request and the first to arrive consumes it.
            StateCallback callback = (StateCallback) holder.I;
            if (callback != null) {
                callback.onStateChanged((String) message.obj, false);
                holder.I = null;
            }
        } else if (code == 666) {
            StatusListener listener = (StatusListener) holder.J;
            if (listener != null) {
                listener.onStatus((OperationStatus) message.obj);
                holder.J = null;
            }
        } else if (code == 777) {
            CommandCallback callback = (CommandCallback) holder.K;
            if (callback != null) {
                callback.onCommandResult((CommandResult2) message.obj);
                holder.K = null;
            }
        }
    }

    /**
     * Kind 20: the FileOperationManager target has three one-shot slots: host, dialog and
     * listener. Codes 100, 200 and 300 run their slot and then clear it. Code 301 is a progress
     * report that leaves listener set, so later 301s and the closing 300 still reach it.
     */
    private void dispatchActions(Message message) {
        int code = message.what;
        FileOperationManager manager = (FileOperationManager) target;
        if (code == 100) {
            a1_2 host = (a1_2) manager.host;
            if (host != null) {
                TransferErrors obj = (TransferErrors) message.obj;
                ExtractCallback extractCallback = (ExtractCallback) host.H;
                // extractCallback is dereferenced without a null check, so host.H must always be
                // set whenever host is set.
                extractCallback.getClass();
                Toaster.showLong("(内部存储)空文件夹清理完毕！\n删除为啥还有?说明里面有隐藏文件！");
                FileManagerFragment fragment = extractCallback.fragment;
                // The path bar is rebuilt only when its first entry is the internal-storage root:
                // the list is cleared, one root entry for the SD card path is added, and that
                // directory is reloaded. Any other path the user is on is left as it is.
                if (((FileEntry) ListUtils.get(0, fragment.pathAdapter.items)).name.startsWith("内部存储")) {
                    fragment.pathAdapter.setItems(new ArrayList<>());
                    StorageHelper storage;
                    fragment.pathAdapter.addItem(new FileEntry("内部存储", (storage = UtilHolder.helper).getSdCardPath(), true));
                    fragment.loadDirectory(new FileEntry(new File(storage.getSdCardPath())), false);
                }
                // The loading dialog is dismissed in both branches, after any reload has been
                // started.
                fragment.loadingDialog.dismiss();
            }
            // This is cleared even when host was already null, so one code-100 message always
            // empties the slot.
            manager.host = null;
        } else if (code == 200) {
            // Despite its name, this slot holds a Runnable. It is run once and then dropped.
            Runnable finisher = manager.dialog;
            if (finisher != null) {
                finisher.run();
            }
            manager.dialog = null;
        } else if (code == 300) {
            TransferListener listener = manager.listener;
            if (listener != null) {
                listener.onTransferFinished((TransferErrors) message.obj);
            }
            // The listener is cleared after the finish report, so progress messages that arrive
            // later find it null and are skipped by the check on the 301 branch.
            manager.listener = null;
        } else if (code == 301 && manager.listener != null) {
            String obj = (String) message.obj;
            // The progress payload is two strings joined by the separator "|||". For example,
            // "a.txt|||42%" splits into "a.txt" and "42%". A payload without the separator gives
            // indexOf -1, and substring(0, -1) then throws StringIndexOutOfBoundsException.
            int indexOf = obj.indexOf("|||");
            manager.listener.onProgress(obj.substring(0, indexOf), obj.substring(indexOf + 3));
        }
    }

    /**
     * The locals storage, empty, index and one are scratch values for cases 10, 13 and 17. Every
     * case returns before reaching the next label, so no case falls through.
     */
    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        StorageHelper storage = UtilHolder.helper;
        String empty = "";
        int index = 0;
        int one = 1;
        Object receiver = target;
        switch (kind) {
            case 0:
                // Kind 0: the H field of the androidx w_2 target holds the listener. Code 0 passes
                // the entry's key and value, code 1 passes its total count and index, and other
                // codes are dropped. The listener is never cleared, so one listener receives the
                // whole stream.
                ExtractListener listener = (ExtractListener) ((androidx.fragment.app.w_2) receiver).H;
                if (listener != null) {
                    ExtractEntry obj = (ExtractEntry) message.obj;
                    int what = message.what;
                    if (what == 0) {
                        listener.onPair(obj.key, obj.value);
                        return;
                    } else if (what == 1) {
                        listener.onProgress(obj.totalCount, obj.index);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                int which = message.what;
                // Kind 1: codes -1, -2 and -3 (DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE
                // and BUTTON_NEUTRAL) carry an OnClickListener in obj, which is called with the
                // weakly held dialog and the button code. Code 1 carries a DialogInterface to
                // dismiss, and every other code is ignored.
                if (which != -3 && which != -2 && which != -1) {
                    if (which == 1) {
                        ((DialogInterface) message.obj).dismiss();
                        return;
                    }
                    return;
                }
                ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) receiver).get(), message.what);
                return;
            case 2:
                // Kind 2: the target is an l_2 helper. Code 1 calls L.onShowPress with S, code 2
                // calls L.onLongPress, and code 3 calls M's onSingleTapConfirmed.
                l_2 helper = (l_2) receiver;
                int type = message.what;
                if (type == 1) {
                    helper.L.onShowPress(helper.S);
                    return;
                } else if (type == 2) {
                    // Queued message 3 is removed from handler K before the long press is
                    // delivered, so a long press cancels any pending single-tap confirmation. O
                    // and P are set before the listener runs, so the listener already sees the
                    // updated flags.
                    helper.K.removeMessages(3);
                    helper.O = false;
                    helper.P = true;
                    helper.L.onLongPress(helper.S);
                    return;
                } else if (type == 3) {
                    GestureDetector.OnDoubleTapListener listener2 = helper.M;
                    if (listener2 != null) {
                        // While N is true, the single-tap confirmation is not delivered; O is set
                        // to true instead.
                        if (!helper.N) {
                            listener2.onSingleTapConfirmed(helper.S);
                            return;
                        } else {
                            helper.O = true;
                            return;
                        }
                    }
                    return;
                } else {
                    // Unlike the other kinds, which silently ignore codes they do not know, an
                    // unexpected code here throws.
                    throw new RuntimeException("Unknown message " + message);
                }
            case 3:
                CallbackAdapter adapter = (CallbackAdapter) ((androidx.fragment.app.w_2) receiver).I;
                if (adapter != null) {
                    int what2 = message.what;
                    if (what2 == 0) {
                        adapter.onTextResult("下载完成", true);
                        return;
                    } else if (what2 == 1) {
                        int arg1 = message.arg1;
                        String obj2 = (String) message.obj;
                        UpdateDialog dialog = (UpdateDialog) adapter.target;
                        dialog.progressView.setCurrentCount(arg1);
                        dialog.progressText.setText(arg1 + "%");
                        return;
                    } else if (what2 == 2) {
                        adapter.onTextResult((String) message.obj, false);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 4:
                // Kind 4: only code 100 acts. The StringPair's first and second values are written
                // into the last two rows of the InfoAdapter; with 5 rows, rows 3 and 4 change. The
                // adapter must therefore hold at least two rows.
                if (message.what == 100) {
                    CallbackAdapter adapter2 = (CallbackAdapter) ((androidx.fragment.app.w_2) receiver).H;
                    if (adapter2 != null) {
                        StringPair obj3 = (StringPair) message.obj;
                        InfoAdapter info = (InfoAdapter) adapter2.target;
                        InfoItem infoItem = (InfoItem) ListUtils.get(info.size() - 2, info.items);
                        infoItem.value = obj3.first;
                        info.setItem(info.size() - 2, infoItem);
                        InfoItem infoItem2 = (InfoItem) ListUtils.get(info.size() - 1, info.items);
                        infoItem2.value = obj3.second;
                        info.setItem(info.size() - 1, infoItem2);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // Kind 5: code 0 shows a completion toast and closes the LoadingDialog2 target
                // through dismissSuper.
                if (message.what == 0) {
                    ToastUtil.showMessage("清理完成", true);
                    ((LoadingDialog2) receiver).dismissSuper();
                    return;
                }
                return;
            case 6:
                int msg = message.what;
                // Kind 6: code 0 replaces one file row at the entry's position. Code 100 shows the
                // confirm button (View.VISIBLE is 0) and removes the progress bar from the layout
                // (View.GONE is 8).
                MultiFileDialog dialog2 = (MultiFileDialog) receiver;
                if (msg == 0) {
                    SelectionEntry obj4 = (SelectionEntry) message.obj;
                    dialog2.fileAdapter.setItem(obj4.position, obj4.item);
                    return;
                } else if (msg == 100) {
                    dialog2.confirmButton.setVisibility(0);
                    dialog2.progressBar.setVisibility(8);
                    return;
                } else {
                    return;
                }
            case 7:
                int msg2 = message.what;
                // Kind 7: code 0 marks the batch as finished. A code equal to the dialog's own
                // what field sets the status label of the row at the IndexedLabel's index. The
                // check for 0 runs first, so if dialog3.what were 0 the row update would never
                // run.
                BatchOperationDialog dialog3 = (BatchOperationDialog) receiver;
                dialog3.getClass();
                if (msg2 == 0) {
                    dialog3.noText.setText("已完成");
                    return;
                } else if (message.what == dialog3.what) {
                    int position = ((IndexedLabel) message.obj).index;
                    AppTaskItem task = (AppTaskItem) ListUtils.get(position, dialog3.adapter.items);
                    task.status = ((IndexedLabel) message.obj).label;
                    dialog3.adapter.setItem(position, task);
                    return;
                } else {
                    return;
                }
            case 8:
                // Kind 8: code 0 dismisses the ConfirmDialog target, and every other code is
                // ignored.
                if (message.what == 0) {
                    ((ConfirmDialog) receiver).dismiss();
                    return;
                }
                return;
            case 9:
                // Kind 9: code 100 appends the activity's pendingItems, which must already be
                // filled, to the adapter and closes the loading view. Code 101 shows obj as a
                // toast.
                int code = message.what;
                if (code == 100) {
                    AppStorageActivity activity = (AppStorageActivity) receiver;
                    activity.storageAdapter.addAll(activity.pendingItems);
                    activity.loadingHelper.dismiss();
                    return;
                } else if (code == 101) {
                    Toaster.show((String) message.obj);
                    return;
                } else {
                    return;
                }
            case 10:
                int msg3 = message.what;
                // Kind 10 drives the download screen. Code 334 starts a download, 333 picks
                // folders and then asks for a name, 0 shows a first listing, 1 updates a download
                // row, and 2 appends a further page. Codes 3–8 update folder listings as three
                // pairs over three stacks: pendingFiles, pendingTasks and selectedItems.
                DownloadFragment fragment = (DownloadFragment) receiver;
                if (msg3 == 334) {
                    // The name dialog's answer for a direct link (w_2 kind 25): name, install and
                    // the (name, url) pair.
                    Object[] answer = (Object[]) message.obj;
                    ShareFileDownload.start(fragment, ((app.filebrowser.StringPair) answer[2]).second, (String) answer[0], null, (Boolean) answer[1]);
                    return;
                }
                if (msg3 == 333) {
                    // Code 333 sets shareUrl to the SD card path plus /Download when that path is
                    // non-empty; otherwise it uses the first path in tempList that exists and is
                    // writable. mkdir only creates the last folder, so the root must already
                    // exist.
                    fragment.loadingBar.setVisibility(8);
                    try {
                        fragment.shareUrl = "";
                        if (!storage.getSdCardPath().isEmpty()) {
                            fragment.shareUrl = storage.getSdCardPath() + "/Download";
                            String downloadDir = fragment.shareUrl;
                            new File(downloadDir).mkdir();
                        } else {
                            // fall back to the first writable storage root
                            try {
                                Iterator it = ConfigStore.config.tempList.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        String path = (String) it.next();
                                        File pathFile = new File(path);
                                        if (pathFile.exists() && pathFile.canWrite()) {
                                            fragment.shareUrl = path + "/Download";
                                            String downloadDir2 = fragment.shareUrl;
                                            new File(downloadDir2).mkdir();
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // With no usable root the name dialog is never shown, and the message ends
                        // here.
                        if (fragment.shareUrl.isEmpty()) {
                            Toaster.show("未找到可用的存储设备(SD卡、U盘)");
                            return;
                        }
                        fragment.pendingUrl = "";
                        try {
                            // getExternalCacheDir() returns null when external storage is
                            // unavailable; getPath then throws, and pendingUrl falls back to
                            // shareUrl.
                            fragment.pendingUrl = fragment.context.getExternalCacheDir().getPath();
                            fragment.context.getExternalCacheDir().mkdirs();
                        } catch (Exception e) {
                            fragment.pendingUrl = fragment.shareUrl;
                        }
                    } catch (Exception e2) {
                    }
                    app.filebrowser.StringPair obj5 = (app.filebrowser.StringPair) message.obj;
                    FileNameDialog dialog4 = new FileNameDialog(fragment.activity, fragment.context, obj5.first, new androidx.fragment.app.w_2(this, 25, obj5));
                    dialog4.show();
                    return;
                } else if (msg3 == 0) {
                    fragment.loadingBar.setVisibility(8);
                    NameItemsHolder nameItemsHolder = (NameItemsHolder) message.obj;
                    // The URL field has a fixed width of 700 × density pixels when the listing is
                    // empty (for example, 1400 px at density 2.0; endToStart -1 is UNSET). When
                    // there are items, width 0 (match constraints) stretches it to the guideline.
                    androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) fragment.urlInput.getLayoutParams();
                    if (layoutParams != null) {
                        if (nameItemsHolder.items.size() == 0) {
                            layoutParams.endToStart = -1;
                            layoutParams.width = (int) (ConfigStore.config.density * 700.0f);
                        } else {
                            layoutParams.endToStart = R.id.v_guideline;
                            layoutParams.width = 0;
                        }
                        fragment.urlInput.setLayoutParams(layoutParams);
                    }
                    // Any name other than the success marker is an error text. It is shown as a
                    // toast after the list has been hidden and emptied.
                    if (nameItemsHolder.name.equals("成功")) {
                        fragment.fileList.setVisibility(0);
                        ItemHolder fileAdapter = fragment.fileAdapter;
                        ArrayList arrayList = nameItemsHolder.items;
                        fileAdapter.setItems(arrayList);
                        // The URL is saved to history only when the listing is not empty and
                        // either has two or more items or a first item without folderInfo.
                        if (arrayList.size() > 0 && (((ListItemWrapper) arrayList.get(0)).folderInfo == null || arrayList.size() >= 2)) {
                            String replace = fragment.urlInput.getText().toString();
                            ArrayList ypUrls = ConfigStore.config.loadYpUrls();
                            // Only the text from the first "http" onward is matched, so extra text
                            // before the link still finds the saved entry. The field must contain
                            // "http", because indexOf -1 makes substring throw.
                            String substring = replace.substring(replace.indexOf("http"));
                            while (true) {
                                // This is a linear search for the first saved URL that contains
                                // the link. index ends at that position, or at -1 when none
                                // matches.
                                if (index >= ypUrls.size()) {
                                    index = -1;
                                    break;
                                }
                                if (((String) ypUrls.get(index)).contains(substring)) {
                                    break;
                                }
                                index++;
                            }
                            ConfigStore config = ConfigStore.config;
                            // A link not yet saved is appended to the YpUrl array, and the config
                            // is then saved and backed up. Errors while reading or saving are
                            // ignored.
                            if (index == -1) {
                                try {
                                    com.google.gson.JsonArray urls = config.settings.get("YpUrl").getAsJsonArray();
                                    urls.add(replace);
                                    config.settings.add("YpUrl", urls);
                                    config.saveConfig();
                                    config.exportBackup();
                                } catch (Exception e) {
                                }
                            } else {
                                // drop the old entry so the url moves to the end of the history
                                try {
                                    com.google.gson.JsonArray urls = config.settings.get("YpUrl").getAsJsonArray();
                                    urls.remove(index);
                                    urls.add(replace);
                                    config.settings.add("YpUrl", urls);
                                    config.saveConfig();
                                    config.exportBackup();
                                } catch (Exception e) {
                                }
                            }
                            // The history list is rebuilt newest first by walking the saved array
                            // backward; for example, saved [a, b, c] shows c, b, a.
                            fragment.historyAdapter.setItems(new ArrayList<>());
                            ArrayList history = ConfigStore.config.loadYpUrls();
                            for (int i = history.size() - 1; i >= 0; i--) {
                                fragment.historyAdapter.addItem((String) history.get(i));
                            }
                            return;
                        }
                        return;
                    }
                    fragment.fileList.setVisibility(8);
                    fragment.fileAdapter.setItems(new ArrayList<>());
                    Toaster.showLong(nameItemsHolder.name);
                    return;
                } else if (msg3 == 1) {
                    // Code 1: the row at taskId is replaced and scrolled into view, so taskId is
                    // used as the row position. A status containing the login-required text
                    // empties the drive token.
                    DownloadTask2 obj6 = (DownloadTask2) message.obj;
                    fragment.downloadAdapter.setItem(obj6.taskId, obj6);
                    fragment.downloadList.smoothScrollToPosition(obj6.taskId);
                    if (obj6.status.contains("登录后下载")) {
                        fragment.cloudDrive.token = "";
                        return;
                    }
                    return;
                } else if (msg3 == 2) {
                    fragment.loadingBar.setVisibility(8);
                    NameItemsHolder nameItemsHolder2 = (NameItemsHolder) message.obj;
                    if (nameItemsHolder2.name.equals("成功")) {
                        // Code 2: the current last row is dropped before the new page's items are
                        // appended.
                        if (fragment.fileAdapter.size() > 0) {
                            ItemHolder fileAdapter2 = fragment.fileAdapter;
                            fileAdapter2.removeAt(fileAdapter2.size() - 1);
                        }
                        fragment.fileAdapter.addAll(nameItemsHolder2.items);
                        return;
                    }
                    Toaster.showLong(nameItemsHolder2.name);
                    return;
                } else if (msg3 == 3) {
                    fragment.loadingBar.setVisibility(8);
                    NameItemsHolder nameItemsHolder3 = (NameItemsHolder) message.obj;
                    if (nameItemsHolder3.name.equals("成功")) {
                        // Code 3 on success pops the top of pendingFiles. When more than one entry
                        // remains, a back row built from the entry at size - 2 goes first; for
                        // example, [root, A, B] becomes [root, A], and the back row is built from
                        // root.
                        fragment.pendingFiles.remove(fragment.pendingFiles.size() - 1);
                        if (fragment.pendingFiles.size() > 1) {
                            FileEntry2 fileInfo = (FileEntry2) fragment.pendingFiles.get(fragment.pendingFiles.size() - 2);
                            nameItemsHolder3.items.add(0, new ListItemWrapper(new FileEntry2(fileInfo.parentDir, fileInfo.filePath.trim(), "           返回上级目录", fileInfo.fileId, 2, fileInfo.parentFileId, 1)));
                        }
                        fragment.fileAdapter.setItems(nameItemsHolder3.items);
                        return;
                    }
                    Toaster.showLong(nameItemsHolder3.name);
                    return;
                } else if (msg3 == 4) {
                    fragment.loadingBar.setVisibility(8);
                    NameItemsHolder nameItemsHolder4 = (NameItemsHolder) message.obj;
                    if (nameItemsHolder4.name.equals("成功")) {
                        // Code 4 keeps the top entry on success and builds the back row from the
                        // entry below it, so the stack needs at least two entries. On failure, the
                        // top entry is popped instead.
                        FileEntry2 fileInfo2 = (FileEntry2) fragment.pendingFiles.get(fragment.pendingFiles.size() - 2);
                        nameItemsHolder4.items.add(0, new ListItemWrapper(new FileEntry2(fileInfo2.parentDir, fileInfo2.filePath.trim(), "           返回上级目录", fileInfo2.fileId, 2, fileInfo2.parentFileId, 1)));
                        fragment.fileAdapter.setItems(nameItemsHolder4.items);
                        return;
                    }
                    fragment.pendingFiles.remove(fragment.pendingFiles.size() - 1);
                    Toaster.showLong(nameItemsHolder4.name);
                    return;
                } else if (msg3 == 5) {
                    fragment.loadingBar.setVisibility(8);
                    NameItemsHolder nameItemsHolder5 = (NameItemsHolder) message.obj;
                    if (nameItemsHolder5.name.equals("成功")) {
                        // Code 5 works like code 3, but pendingTasks holds folder URL strings and
                        // the back row carries only a URL and a label.
                        fragment.pendingTasks.remove(fragment.pendingTasks.size() - 1);
                        if (fragment.pendingTasks.size() > 1) {
                            app.drive.task.FileEntry fileInfo3 = new app.drive.task.FileEntry();
                            fileInfo3.name = "           返回上级目录";
                            fileInfo3.folderUrl = (String) fragment.pendingTasks.get(fragment.pendingTasks.size() - 2);
                            nameItemsHolder5.items.add(0, new ListItemWrapper(fileInfo3));
                        }
                        fragment.fileAdapter.setItems(nameItemsHolder5.items);
                        return;
                    }
                    Toaster.showLong(nameItemsHolder5.name);
                    return;
                } else if (msg3 == 6) {
                    fragment.loadingBar.setVisibility(8);
                    NameItemsHolder nameItemsHolder6 = (NameItemsHolder) message.obj;
                    if (nameItemsHolder6.name.equals("成功")) {
                        app.drive.task.FileEntry fileInfo4 = new app.drive.task.FileEntry();
                        fileInfo4.name = "           返回上级目录";
                        // Code 6 mirrors code 4 for pendingTasks. On success the stack keeps its
                        // top entry; on failure the top entry is popped.
                        fileInfo4.folderUrl = (String) fragment.pendingTasks.get(fragment.pendingTasks.size() - 2);
                        nameItemsHolder6.items.add(0, new ListItemWrapper(fileInfo4));
                        fragment.fileAdapter.setItems(nameItemsHolder6.items);
                        return;
                    }
                    fragment.pendingTasks.remove(fragment.pendingTasks.size() - 1);
                    Toaster.showLong(nameItemsHolder6.name);
                    return;
                } else if (msg3 == 7) {
                    fragment.loadingBar.setVisibility(8);
                    NameItemsHolder nameItemsHolder7 = (NameItemsHolder) message.obj;
                    if (nameItemsHolder7.name.equals("成功")) {
                        // Code 7 works like code 3 for selectedItems, and the stored FolderEntry
                        // object itself becomes the back row.
                        fragment.selectedItems.remove(fragment.selectedItems.size() - 1);
                        if (fragment.selectedItems.size() > 1) {
                            nameItemsHolder7.items.add(0, new ListItemWrapper((FolderEntry) fragment.selectedItems.get(fragment.selectedItems.size() - 2)));
                        }
                        fragment.fileAdapter.setItems(nameItemsHolder7.items);
                        return;
                    }
                    Toaster.showLong(nameItemsHolder7.name);
                    return;
                } else if (msg3 == 8) {
                    fragment.loadingBar.setVisibility(8);
                    NameItemsHolder nameItemsHolder8 = (NameItemsHolder) message.obj;
                    if (nameItemsHolder8.name.equals("成功")) {
                        // Code 8 renames the stored FolderEntry in place and sets its fileType to
                        // 0 before using it as the back row, so the entry kept in selectedItems is
                        // changed as well.
                        FolderEntry folderInfo = (FolderEntry) fragment.selectedItems.get(fragment.selectedItems.size() - 2);
                        folderInfo.folderName = "           返回上级目录";
                        folderInfo.fileType = 0;
                        nameItemsHolder8.items.add(0, new ListItemWrapper(folderInfo));
                        fragment.fileAdapter.setItems(nameItemsHolder8.items);
                        return;
                    }
                    fragment.selectedItems.remove(fragment.selectedItems.size() - 1);
                    Toaster.showLong(nameItemsHolder8.name);
                    return;
                } else {
                    return;
                }
            case 11:
                int msg4 = message.what;
                FileManagerFragment fragment2 = (FileManagerFragment) receiver;
                if (msg4 == 1000) {
                    // Kind 11, code 1000: checkTasksDone runs before the new row is added. The
                    // row's position is the last index after adding, and it is passed with the
                    // fragment and task to an h_2 that runs on the fragment's executor.
                    FileTaskRequest request = (FileTaskRequest) message.obj;
                    String source = request.source;
                    fragment2.checkTasksDone();
                    DownloadTask fileTask = new DownloadTask(request.name, request.path, source, request.target);
                    fragment2.tasksList.setVisibility(0);
                    fragment2.taskAdapter.addItem(fileTask);
                    Executor executor = fragment2.executor;
                    int taskPosition = fragment2.taskAdapter.size() - 1;
                    executor.execute(new h_2(fragment2, taskPosition, fileTask, 4));
                    return;
                } else if (msg4 == 0) {
                    UtilHolder formats = UtilHolder.formats;
                    // Code 0 shows the scan layout while a scan runs or is pending and hides it
                    // otherwise. It then posts code 0 again on uiHandler after 1000 ms, so the
                    // check repeats every second.
                    if (formats.scanning) {
                        fragment2.dirScanLayout.setVisibility(0);
                    } else if (formats.scanPending) {
                        fragment2.dirScanLayout.setVisibility(0);
                    } else {
                        fragment2.dirScanLayout.setVisibility(8);
                    }
                    fragment2.uiHandler.sendEmptyMessageDelayed(0, 1000L);
                    return;
                } else {
                    return;
                }
            case 12:
                int msg5 = message.what;
                FileBrowserFragment fragment3 = (FileBrowserFragment) receiver;
                // Kind 12: the RequestState in obj is located by indexOf, because earlier rows may
                // have been removed.
                if (msg5 == 10) {
                    RequestState requestState = (RequestState) message.obj;
                    // A row's place is looked up: rows above it may have left since it was added.
                    fragment3.taskListAdapter.refreshItem(fragment3.taskListAdapter.items.indexOf(requestState));
                    return;
                } else if (msg5 == 11) {
                    RequestState requestState2 = (RequestState) message.obj;
                    fragment3.taskListAdapter.removeItem(fragment3.taskListAdapter.items.indexOf(requestState2));
                    // Only message 11 removes the row and decrements the counter. Message 10 (a
                    // progress report) only redraws the row.
                    fragment3.requestCounter.decrementAndGet();
                    // For example, the counter going from 3 to 2 shows "2". At 0, focus moves off
                    // the file list to the path list, and more files load if the path bar has at
                    // least one entry.
                    fragment3.taskCountText.setText("" + fragment3.requestCounter.get());
                    if (fragment3.requestCounter.get() == 0) {
                        if (fragment3.fileRecycler.hasFocus()) {
                            fragment3.pathRecycler.requestFocus();
                        }
                        if (fragment3.pathAdapter.size() > 0) {
                            fragment3.loadMoreFiles(false);
                            return;
                        }
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 13:
                int code2 = message.what;
                HomeActivity activity2 = (HomeActivity) receiver;
                // Kind 13, code 10000: a root line is written only when storage.enabled is set.
                // The connected-adb line is then added, after a newline if a root line exists. The
                // disconnected line appears only when there is no root line. The message posts
                // itself again every 10 seconds on the activity's handler.
                if (code2 == 10000) {
                    int defaultFlag = HomeActivity.DEFAULT_FLAG;
                    activity2.getClass();
                    if (storage.enabled) {
                        if (storage.isEnabled()) {
                            empty = "root：已授权";
                        } else {
                            empty = "root：未授权";
                        }
                    }
                    if (AdbHolder.adb.isConnected()) {
                        empty = StringUtils.joinParts(PathJoiner.join(empty), !empty.isEmpty() ? "\n" : "", "adb：已连接");
                    } else if (empty.isEmpty()) {
                        empty = empty.concat("adb：未连接");
                    }
                    activity2.adbText.setText(empty);
                    activity2.handler.sendEmptyMessageDelayed(10000, 10000L);
                    return;
                } else if (code2 == 0 || code2 == 1) {
                    activity2.updateAppInfo(message.what, (String) message.obj);
                    return;
                } else if (code2 == 10) {
                    UtilHolder.formats.getClass();
                    // Code 10 resets the format with the value "0".
                    UtilHolder.resetFormat("0");
                    return;
                } else if (code2 == 122) {
                    Toaster.showLong("正在生成应用图标，请稍等片刻...");
                    return;
                } else if (code2 == 123) {
                    // Code 123 gives the cached history list to every AppListFragment in the
                    // pager. It then sets changed and stores a height: the content pager height
                    // alone in touch mode, otherwise menu height plus pager height (for example,
                    // 80 + 1000 = 1080).
                    for (BaseFragment f : (List<BaseFragment>) (List) activity2.pagerAdapter.fragments) {
                        if (f instanceof AppListFragment) {
                            AppListFragment appListFragment = (AppListFragment) f;
                            appListFragment.getClass();
                            if (ConfigStore.config.historyList != null && appListFragment.adapter != null) {
                                appListFragment.adapter.setItems(ConfigStore.config.historyList);
                                ToastUtil.instance.refresh();
                            }
                        }
                    }
                    ConfigStore config = ConfigStore.config;
                    config.changed = true;
                    if (config.touchMode) {
                        config.pendingInt = activity2.contentPager.getHeight();
                    } else {
                        config.pendingInt = activity2.menuList.getHeight() + activity2.contentPager.getHeight();
                    }
                    // A non-empty start password shows the password dialog, and an empty hidden
                    // list shows a permission prompt. Both can appear for one message.
                    if (!config.startPassword.isEmpty()) {
                        new StartPasswordDialog(activity2.hostActivity, false, new ComponentToggleHandler(this)).show();
                    }
                    if (config.hiddenList.size() == 0) {
                        new ConfirmDialog(activity2.hostActivity, activity2.hostActivity, "无法获取应用列表，请手动授权(应用管家)获取应用列表的权限！", "", "确定", "取消", new CallbackAdapter(15, this)).show();
                        return;
                    }
                    return;
                } else if (code2 != 100) {
                    // Code 999 does nothing, and code 100 (the else branch below) shows obj as a
                    // toast.
                    if (code2 == 999) {
                        return;
                    }
                    if (code2 == 888) {
                        int defaultFlag2 = HomeActivity.DEFAULT_FLAG;
                        ActivityManager activityManager = (ActivityManager) activity2.hostActivity.getSystemService("activity");
                        activityManager.getMemoryInfo(new ActivityManager.MemoryInfo());
                        // getTotalPss reports kilobytes, so dividing by 1024 gives whole
                        // megabytes; for example, 153600 KB prints 150.
                        System.out.println("内存占用：" + activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()})[0].getTotalPss() / 1024L + "M");
                        return;
                    }
                    return;
                } else {
                    Toaster.show((String) message.obj);
                    return;
                }
            case 14:
                if (message.what == 0) {
                    try {
                        // Kind 14, code 0: this writes the global policy_control setting through
                        // the content resolver, which needs WRITE_SECURE_SETTINGS. If the write
                        // throws, the same value goes through the shell settings command when
                        // w_2.x() returns true; otherwise a warning is shown.
                        Settings.Global.putString(((ImmersiveActivity) receiver).getContentResolver(), "policy_control", (String) message.obj);
                        return;
                    } catch (Exception e3) {
                        w_2 shell = ShellHolder.shell;
                        shell.getClass();
                        if (w_2.x()) {
                            shell.f("settings put global policy_control " + message.obj, null);
                            return;
                        }
                        ToastUtil.showWarning("无权限修改系统设置！需要给与管家(WRITE_SECURE_SETTINGS)权限，root或者adb都可以！", true);
                        return;
                    }
                } else {
                    return;
                }
            case 15:
                if (message.what == 666) {
                    ((MoreAppActivity) receiver).appAdapter.setItems(ConfigStore.config.cacheList);
                    return;
                }
                return;
            case 16:
                int what3 = message.what;
                androidx.fragment.app.w_2 tracker = (androidx.fragment.app.w_2) receiver;
                // Kind 16: code 1 shows the APK icon, and code 2 shows the image at the path in
                // obj. For every code, H is then nulled, so one loader receives at most one
                // message.
                if (what3 == 1) {
                    ThumbnailLoader loader = (ThumbnailLoader) tracker.H;
                    if (loader != null) {
                        loader.showApkIcon();
                    }
                } else if (what3 == 2) {
                    ThumbnailLoader loader2 = (ThumbnailLoader) tracker.H;
                    if (loader2 != null) {
                        loader2.showImageFile((String) message.obj);
                    }
                }
                try {
                    tracker.H = null;
                    clone();
                    return;
                } catch (Exception e4) {
                    return;
                }
            case 17:
                androidx.fragment.app.w_2 tracker2 = (androidx.fragment.app.w_2) receiver;
                SettingsClickListener listener3 = (SettingsClickListener) tracker2.H;
                if (listener3 != null) {
                    // Kind 17: code 0 leaves one at 1 and applies the result. Any other code sets
                    // one to 0 and skips every update, but H is still cleared afterward.
                    if (message.what != 0) {
                        one = 0;
                    }
                    String obj7 = (String) message.obj;
                    com.google.gson.JsonObject json = (com.google.gson.JsonObject) listener3.list;
                    File file = (File) listener3.listView;
                    AppInfoDialog appInfoDialog = (AppInfoDialog) listener3.owner;
                    appInfoDialog.getClass();
                    if (one != 0) {
                        try {
                            // The ABI text is stored in the JSON under the architecture key, and
                            // the whole object replaces the file's contents. Write errors are
                            // ignored, and the display still updates.
                            json.addProperty("架构", obj7);
                            try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                                bw.write(json.toString());
                            }
                        } catch (Exception e5) {
                        }
                        try {
                            // An ABI list containing all four of v8a, v7a, x86 and x86_64 (each
                            // followed by a comma), or containing "all", shows the universal
                            // label. Otherwise the raw list is shown, and only a single exact v8a
                            // or x86_64 entry missing from the device's supported ABIs marks the
                            // app as incompatible; "v8a,v7a," gets no such check.
                            if (obj7.contains("v8a,") && obj7.contains("v7a,") && obj7.contains("x86,") && obj7.contains("x86_64,")) {
                                appInfoDialog.infoAdapter.addItem(new InfoItem("架构", "通用", false));
                            } else if (obj7.contains("all")) {
                                appInfoDialog.infoAdapter.addItem(new InfoItem("架构", "通用", false));
                            } else {
                                appInfoDialog.infoAdapter.addItem(new InfoItem("架构", obj7, false));
                                if (obj7.equals("v8a,") && !AppInfoDialog.getSupportedAbis().contains("v8a")) {
                                    appInfoDialog.timeView.setText("不兼容");
                                } else if (obj7.equals("x86_64,") && !AppInfoDialog.getSupportedAbis().contains("x86_64")) {
                                    appInfoDialog.timeView.setText("不兼容");
                                }
                            }
                        } catch (Exception e6) {
                        }
                    }
                }
                try {
                    tracker2.H = null;
                    clone();
                    return;
                } catch (Exception e7) {
                    return;
                }
            case 18:
                if (message.what == 100) {
                    // Kind 18: code 100 passes the CommandResult to the session's callback, which
                    // is not cleared, so later results reach it too.
                    ResultCallback callback2 = (ResultCallback) ((AdbSession) receiver).callback;
                    if (callback2 != null) {
                        callback2.onResult((CommandResult) message.obj);
                        return;
                    }
                    return;
                }
                return;
            case 19:
                // Kind 19 covers the one-shot callback slots; dispatchCallbacks documents the
                // codes.
                dispatchCallbacks(message);
                return;
            case 20:
                // Kind 20 covers the file-operation slots and progress; dispatchActions documents
                // the codes.
                dispatchActions(message);
                return;
            default:
                // Any kind not listed above: code 100 passes the image path in obj to the
                // ImagePreviewLoader held in H, which stays set.
                if (message.what == 100) {
                    ImagePreviewLoader loader3 = (ImagePreviewLoader) ((androidx.fragment.app.w_2) receiver).H;
                    if (loader3 != null) {
                        loader3.showImage((String) message.obj);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Messages run on the given looper, and kind must match the target's type as described in
     * handleMessage.
     */
    public MessageHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = target;
    }

    /**
     * This uses the no-argument Handler constructor, which binds to the calling thread's looper;
     * the thread must have one, or Handler throws.
     */
    public MessageHandler(l_2 helper) {
        super();
        this.kind = 2;
        this.target = helper;
    }

    /**
     * Only a WeakReference to the dialog is kept, so this handler does not keep the dialog alive.
     */
    public MessageHandler(DialogInterface dialog) {
        super();
        this.kind = 1;
        this.target = new WeakReference(dialog);
    }
}
