/*
 * Handles taps and long presses on the action menu that FileMenuDialog2 shows for one entry of a
 * FileBrowserFragment's local file list. A tap reads the chosen label from the menu adapter and
 * takes the fragment and the entry's position from the dialog's DeleteCallback. It then runs
 * upload, install, open, delete, rename, copy, move, extract or compress, mostly by handing the
 * work to fragment methods, dialogs or callbacks, and closes the menu. A long press on the open
 * label clears the saved default opener stored under the dialog's path.
 */
package app.dialog2;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.emoji2.text.w_2;
import androidx.fragment.app.a1_2;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.adapter.ItemLongClickListener;

import app.filemanager.FileItem;
import app.config.RequestState;
import app.filebrowser.CompressListener;
import app.filebrowser.DeleteCallback;
import app.filebrowser.FileBrowserFragment;
import app.filebrowser.FileTransferHandler;
import app.filebrowser.TaskObserver;
import app.filemanager.FileEntry;
import app.filemanager.RemoteAccount;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.ShellHolder;
import app.util.ToastUtil;

import collection.ListUtils;

import com.hjq.toast.Toaster;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;

public final class FileActionListener3 implements ItemClickListener, ItemLongClickListener {
    public final FileMenuDialog2 owner;

    public FileActionListener3(FileMenuDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(ItemHolder itemHolder, View view, int i) {
        FileMenuDialog2 owner = this.owner;
        // Only the open label reacts, and only when the dialog has a non-empty path to use as the
        // settings key; any other label or an empty path falls through to false, so the long press
        // is not consumed.
        if (((String) ListUtils.getOrNull(i, owner.adapter.data)).equals("打开") && !owner.path.isEmpty()) {
            ConfigStore appConfig = ConfigStore.config;
            // An empty setting string means no default opener is stored, so there is nothing to
            // cancel. When one exists it is removed and the cancel hint is hidden (8 is
            // View.GONE); returning true marks the long press as handled.
            if (!appConfig.getSettingString(owner.path).isEmpty()) {
                appConfig.removeSetting(owner.path);
                Toaster.show("已取消[" + owner.path + "]类型文件的默认打开程序");
                owner.cancelText.setVisibility(8);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(ItemHolder itemHolder, View view, int i) {
        FileMenuDialog2 owner = this.owner;
        DeleteCallback info = owner.info;
        // The label at the tapped index picks the branch below, compared as exact Chinese text, so
        // renaming a menu entry means changing the matching equals check here too.
        String action = (String) ListUtils.getOrNull(i, owner.adapter.data);
        FileBrowserFragment owner2 = info.owner;
        boolean equals = action.equals("上传");
        // Index of the file in the fragment's storage list, taken from the DeleteCallback; the
        // branches below use it to look up the entry.
        int position = info.position;

        if (equals) {
            // An empty remote path list means no cloud directory is open, so there is no upload
            // target.
            if (owner2.pathAdapter.dataSize() == 0) {
                ToastUtil.showToast("请先在左侧打开你的网盘，并打开要上传到的目录");
            } else {
                RequestState requestState = new RequestState();
                requestState.mode = 2;

                // The source account is the one at the fragment's selected task index, and the
                // target is the last item of the remote path list, which is the directory
                // currently open on the remote side.
                RemoteAccount source = (RemoteAccount) ListUtils.getOrNull(owner2.selectedTaskIndex, owner2.taskAdapter.data);
                requestState.source = source;

                requestState.target = (FileItem) ListUtils.getOrNull(owner2.pathAdapter.dataSize() - 1, owner2.pathAdapter.data);
                requestState.sourceResult = (FileEntry) ListUtils.getOrNull(position, owner2.storageFileAdapter.data);

                String sourcePath = requestState.sourceResult.path;
                // An unreadable local file or directory is rejected before any other check; the
                // toast says which of the two it was.
                if (!new File(sourcePath).canRead()) {
                    StringBuilder sb = new StringBuilder("无权限读取此");
                    FileEntry entry = requestState.sourceResult;
                    sb.append(entry.directory ? "目录" : "文件");
                    ToastUtil.showError(sb.toString());
                } else if (requestState.source.type != 1 || !requestState.sourceResult.directory) {
                    boolean supported = true;
                    if (requestState.source.type == 1) {
                        FileEntry entry = requestState.sourceResult;
                        // 104857600 bytes is 100 × 1024 × 1024, the limit named in the toast; a
                        // file of exactly that size is already refused.
                        if (entry.size >= 104857600) {
                            ToastUtil.showToast("蓝奏云不支持上传大于100M的文件");
                            supported = false;
                        } else {
                            int lastIndexOf = entry.name.lastIndexOf(".");
                            // Names without a dot, or whose only dot is the first character, skip
                            // the type check and are allowed.
                            if (lastIndexOf > 0) {
                                // The suffix keeps its leading dot, e.g. ".gz" from "a.tar.gz".
                                // Adding a dot to both sides of the search matches whole entries
                                // only: ".apk." is found, but ".ap." is not, although ".ap" is a
                                // prefix of ".apk". The check is case-sensitive, so ".APK" is
                                // refused.
                                String substring = requestState.sourceResult.name.substring(lastIndexOf);
                                // Only these extensions are accepted by this cloud drive
                                if (substring.isEmpty() || !(".apk.zip.rar.txt.7z.z.e.ct.doc.docx.exe.ke.db.tar.pdf.epub.mobi.azw.azw3.w3x.osk.osz.jar.xpk.cpk.lua.dmg.ppt.pptx.xls.xlsx.mp3.gz.psd.ipa.iso.ttf.txf.ttc.dwg.bat.dll.deb.rp.rpm.rplib.mobileconfig.appimage.img.imazingapp.lolgezi.bin.xapk.flac.conf.crx.gho.patch.cad.hwt.accdb.ce.xmind.enc.bds.bdi.ssf.it.pkg.cfg" + ".").contains(substring + ".")) {
                                    ToastUtil.showToast("蓝奏云不支持此类型文件上传");
                                    supported = false;
                                }
                            }
                        }
                    }
                    if (supported) {
                        // The loading dialog is left for the observer to handle; the work built
                        // from requestState runs on the io scheduler and its result is delivered
                        // on the main thread.
                        owner2.loadingDialog.showLoading("分配中");
                        a1_2 actionCallback = new a1_2(24, requestState);
                        Observable.create(actionCallback).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskObserver(owner2, 1));
                    }
                } else {
                    ToastUtil.showToast("蓝奏云不支持文件夹上传");
                }
            }
        } else if (action.equals("安装")) {
            FileEntry entry = (FileEntry) ListUtils.getOrNull(position, owner2.storageFileAdapter.data);
            w_2 shellManager = ShellHolder.shell;
            boolean shellReady = w_2.x();
            ConfigStore appConfig = ConfigStore.config;
            // With root or ADB, and unless noAdbInstall is set, the install goes through the shell
            // with a loading dialog. Otherwise it is handed to AppUtils.installApk.
            if (shellReady && !appConfig.noAdbInstall) {
                owner2.loadingDialog.showLoading("安装中");
                // The callback closes the loading dialog first, then reports success with the file
                // name or failure with the returned output.
                shellManager.B(entry.path, (output, success) -> {
                    owner2.loadingDialog.close();
                    if (success) {
                        ToastUtil.showSuccess("安装成功：" + entry.name, true);
                    } else {
                        ToastUtil.showError("安装失败：" + output, true);
                    }
                });
            } else {
                AppUtils.installApkFile(owner2.context, entry.path);
            }
        } else {
            String extension = "";
            if (action.equals("打开")) {
                FileEntry entry = (FileEntry) ListUtils.getOrNull(position, owner2.storageFileAdapter.data);
                // A directory is opened in place: it is appended to the path list, focus and
                // selection move to that new last item, and its contents are loaded, so the path
                // bar and file list stay in step.
                if (entry.directory) {
                    owner2.storagePathAdapter.addData(entry);
                    owner2.storagePathRecycler.requestFocus();
                    owner2.storagePathRecycler.setSelection(owner2.storagePathAdapter.dataSize() - 1);
                    owner2.loadDirectory(entry, false);
                } else {
                    try {
                        File file = new File(entry.path);
                        // A missing file only triggers a warning and the open attempt goes on; any
                        // exception from the check is ignored.
                        if (!file.exists()) {
                            Toaster.show("第三方应该无权限打开此文件");
                        }
                    } catch (Exception ignored) {
                    }

                    int lastIndexOf2 = entry.name.lastIndexOf(".");
                    // The extension keeps its dot and is lowercased, e.g. "Movie.MKV" gives
                    // ".mkv", and it is the key for the stored default opener. With no usable dot
                    // it stays empty and no default is tried.
                    if (lastIndexOf2 > 0) {
                        extension = entry.name.substring(lastIndexOf2).toLowerCase(Locale.getDefault());
                    }

                    String opener = ConfigStore.config.getSettingString(extension);

                    // The default opener is stored as "package----activity"
                    if (!extension.isEmpty() && opener.contains("----")) {
                        String[] split = opener.split("----");
                        String packageName = split[0];
                        String className = split[1];
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP.
                            intent.setFlags(67108864);
                            if (Build.VERSION.SDK_INT >= 24) {
                                // Replaces the process VM policy with one that has no checks
                                // enabled.
                                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                            }
                            File file2 = new File(entry.path);
                            // From API 24 the file is shared through FileProvider under the
                            // "<package>.fileProvider" authority, with flag 1
                            // (FLAG_GRANT_READ_URI_PERMISSION); older versions pass a plain file
                            // URI.
                            if (Build.VERSION.SDK_INT >= 24) {
                                StringBuilder authority = new StringBuilder();
                                authority.append(owner2.context.getPackageName());
                                authority.append(".fileProvider");
                                Uri uri = FileProvider.getUriForFile(owner2.context, authority.toString(), file2);
                                intent.addFlags(1);
                                intent.setDataAndType(uri, AppUtils.getMimeType(file2));
                            } else {
                                intent.setDataAndType(Uri.fromFile(file2), AppUtils.getMimeType(file2));
                            }
                            // Pinning the component sends the intent straight to the stored app
                            // instead of letting the system choose.
                            intent.setComponent(new ComponentName(packageName, className));
                            owner2.context.startActivity(intent);
                            // Success closes the menu and returns early, skipping both the chooser
                            // dialog and the dismiss at the end.
                            owner.dismiss();
                            return;
                        } catch (Exception e) {
                            // A failure, such as the stored app being gone or FileProvider
                            // rejecting the file, drops the saved default so the next open asks
                            // again, then falls through to the chooser.
                            ToastUtil.showMessage("默认打开失败，请重新选择打开程序", false);
                            ConfigStore.config.removeSetting(extension);
                        }
                    }
                    // Reached when there is no extension, no stored default, or the default failed
                    // to start.
                    new OpenWithDialog(owner2.activity, owner2.context, entry.path).show();
                }
            } else if (action.equals("删除")) {
                FileEntry entry = (FileEntry) ListUtils.getOrNull(position, owner2.storageFileAdapter.data);
                owner2.loadingDialog.showLoading("删除中");
                // Nothing here closes the loading dialog shown above; this method returns with it
                // still open.
                ShellHolder.shell.p(entry.path, new DeleteCallback(owner2, entry, position));
            } else if (action.equals("改名")) {
                new InputDialog2(owner2.activity, owner2.context, info.item, 2, new FileTransferHandler(owner2, position, 4)).show();
            } else if (action.equals("复制")) {
                // Copy and move share one fragment dialog; the boolean selects move.
                owner2.showCopyOrMoveDialog(position, false);
            } else if (action.equals("移动")) {
                owner2.showCopyOrMoveDialog(position, true);
            } else if (action.equals("解压")) {
                owner2.extractFile(position, "");
            } else if (action.equals("压缩")) {
                FileEntry entry = (FileEntry) ListUtils.getOrNull(position, owner2.storageFileAdapter.data);
                String path = entry.path;
                new UnzipDialog(owner2.activity, owner2.context, path, new CompressListener(owner2, entry)).show();
            }
        }
        // Every path except a successful default open ends here, including those that only showed
        // an error toast, so the menu closes after a tap even when the action was refused.
        owner.dismiss();
    }
}
