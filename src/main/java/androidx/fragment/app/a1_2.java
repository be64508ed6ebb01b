package androidx.fragment.app;

import com.weltatro.appmanage.db.MyDb;

import java.util.ArrayList;

import app.api.PanUtils;
import app.config.MethodCache;
import app.config.RequestState;
import app.dialog2.Callback2;
import app.dialog2.UpdateDialog;
import app.filebrowser.DownloadFragment;
import app.filemanager.FileEntry;
import app.filemanager.FileItem;
import app.filemanager.RemoteAccount;
import app.ftp.FtpFileUtils;
import app.smb.FileOperationException;
import app.smb.SmbFileTransfer;
import app.smb.WebDavTransfer;
import app.util.AppUtils;
import app.util.CommandResult2;
import app.util.ConfigStore;
import app.util.FileUtils;
import app.util.StateCallback;
import app.util.ToastUtil;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * A callback or task with several uses, picked by kind; H is what it works on.
 * 18: the shell install of an update (H a CallbackAdapter on an UpdateDialog) has ended.
 * 23: copies or moves (MethodCache.cacheEnabled) the MethodCache's items into its target folder
 * through the privileged shell, for sources or targets the app itself may not touch.
 * 24: prepares an upload (H a RequestState): one task for a file; for a folder, the remote folder
 * and one task per file under it.
 * 27: the login asked for by CallbackAdapter.onNext has worked: the account is saved.
 * 28: only carries H (an ExtractCallback) to FileOperationManager's message 100.
 */
public final class a1_2 implements StateCallback, ObservableOnSubscribe, Callback2 {
    public final int kind;
    public final Object H;

    public a1_2(int kind, Object H) {
        this.kind = kind;
        this.H = H;
    }

    @Override
    public void onStateChanged(String output, boolean success) {
        switch (kind) {
            case 18: {
                UpdateDialog dialog = (UpdateDialog) ((app.dbcheck.CallbackAdapter) H).target;
                if (success) {
                    ToastUtil.showSuccess("安装成功", true);
                    dialog.dismiss();
                } else {
                    // A failed shell install falls back to the system installer.
                    dialog.progressText.setText("安装失败：" + output);
                    dialog.yesButton.setVisibility(0);
                    AppUtils.installApkFile(dialog.appContext, dialog.message);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        switch (kind) {
            case 23:
                shellCopy((MethodCache) H, emitter);
                return;
            case 24:
                prepareUpload((RequestState) H, emitter);
                return;
            default:
                emitter.onComplete();
        }
    }

    @Override
    public void execute() {
        switch (kind) {
            case 27: {
                // LoginDialog has written the token into the fragment's cloudDrive (the account it
                // was given), which is kept with the saved accounts.
                DownloadFragment fragment = (DownloadFragment) ((app.dbcheck.CallbackAdapter) H).target;
                ConfigStore.config.updateWpEntry(fragment.cloudDrive);
                return;
            }
            default:
                return;
        }
    }

    /**
     * "拷贝中(n/total)" (or "剪切中") before each item; the items that failed end the stream as a
     * FileOperationException, each with the shell's reason in mimeType.
     */
    public static void shellCopy(MethodCache job, ObservableEmitter emitter) {
        boolean move = job.cacheEnabled;
        String targetDir = (String) job.methodCache;
        ArrayList items = job.items;
        ArrayList<FileEntry> failed = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            FileEntry entry = (FileEntry) items.get(i);
            emitter.onNext((move ? "剪切中(" : "拷贝中(") + (i + 1) + "/" + items.size() + ")");
            String target = targetDir + entry.name;
            // Into the folder itself, so a folder that is already there is not nested in itself.
            String command = (move ? "mv -f " : "cp -rf ") + quote(entry.path) + " " + quote(targetDir);
            CommandResult2 result = androidx.emoji2.text.w_2.k(command);
            if (result.exitCode == 0) {
                if (FileUtils.isIndexedPath(target)) {
                    MyDb.instance.scanInBackground(target);
                }
                if (move && FileUtils.isIndexedPath(entry.path)) {
                    MyDb.instance.createFileDao().deleteUnderPath(entry.path);
                }
            } else {
                FileEntry error = new FileEntry(entry.name, entry.path);
                String output = result.getOutput().trim();
                error.mimeType = output.isEmpty() ? "失败：未知错误" : output;
                failed.add(error);
            }
        }
        if (failed.isEmpty()) {
            emitter.onComplete();
        } else {
            emitter.onError(new FileOperationException(move ? "剪切失败" : "拷贝失败", failed));
        }
    }

    private static String quote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * A file goes out as the task itself (into the open remote folder). A folder is made in the
     * open remote folder first, shown in the list (a FileItem), then every file under it (as the
     * index database knows them) becomes a task of its own.
     */
    public static void prepareUpload(RequestState state, ObservableEmitter emitter) {
        FileEntry source = state.sourceResult;
        if (!source.directory) {
            state.targetResult = state.target;
            state.targetResultAlt = source;
            emitter.onNext(state);
            emitter.onComplete();
            return;
        }
        FileItem folder = createRemoteFolder(source.name, state.source, state.target);
        if (folder == null) {
            emitter.onError(new Throwable("创建文件夹失败"));
            return;
        }
        emitter.onNext(folder);
        FtpFileUtils.collectFolderContents(state, source, folder, emitter);
        emitter.onComplete();
    }

    /**
     * The folder name made in parent on the account's server, by account type as
     * FtpFileUtils.collectFolderContents does; null when that failed (or for 蓝奏云 and SFTP).
     */
    public static FileItem createRemoteFolder(String name, RemoteAccount account, FileItem parent) {
        switch (account.type) {
            case 2:
                return PanUtils.createFolder(account, Long.parseLong(parent.value), name);
            case 3:
                return SmbFileTransfer.createRemoteFolder(name, account, parent);
            case 4:
                return FtpFileUtils.createFtpFolderEntry(name, account, parent);
            case 5:
                return FtpFileUtils.createFtpFolderEntryAlt(name, account, parent);
            case 7:
                return WebDavTransfer.createRemoteDir(name, account, parent);
            default:
                return null;
        }
    }
}
