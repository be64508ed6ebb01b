/*
 * Watches an apk extraction as an RxJava observer and reports only its end; onSubscribe and onNext
 * ignore their input. On completion it starts a background scan of the extracted file's path,
 * shows a success toast and replaces the menu item at requestId. On error it shows an error toast
 * and puts the original label back at the same position.
 */
package app.dialog2;

import com.weltatro.appmanage.db.MyDb;

import app.adapter.ItemHolder;
import app.filemanager.FileItem;
import app.util.ToastUtil;

import java.io.File;

public final class ExtractApkCallback implements io.reactivex.Observer<Object> {

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }


    public final File apkFile;
    public final AppActionDialog owner;
    /**
     * Position in the owner's menuAdapter whose item gets replaced when the extraction ends.
     */
    public final int requestId;

    public ExtractApkCallback(AppActionDialog owner, File apkFile, int requestId) {
        this.owner = owner;
        this.apkFile = apkFile;
        this.requestId = requestId;
    }

    @Override
    public final void onComplete() {
        MyDb.instance.scanInBackground(this.apkFile.getPath());
        ToastUtil.showSuccess("提取成功\n已将apk文件提取到【Download】目录中", false);
        ItemHolder adapter = owner.menuAdapter;

        // The label depends on appEntry.notInstalled, so both kinds of entry get their own
        // finished text.
        FileItem fileItem = new FileItem(owner.appEntry.notInstalled ? "完成任务" : "成功");
        adapter.setItem(requestId, fileItem);
    }

    @Override
    public final void onError(Throwable th) {
        ToastUtil.showError("提取失败，Download存在相同apk！", true);

        ItemHolder adapter = owner.menuAdapter;

        FileItem fileItem = new FileItem(owner.appEntry.notInstalled ? "提取应用" : "提取");
        adapter.setItem(requestId, fileItem);
    }

    @Override
    public final void onNext(Object result) {
    }
}
