package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.filemanager.ActionMenuAdapter;
import app.filemanager.RemoteAccount;
import app.filemanager.FileItem;
import app.drive.task.DeleteTask;
import app.filebrowser.FileBrowserFragment;
import app.filebrowser.FileTransferHandler;
import collection.ListUtils;
import com.hjq.toast.Toaster;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

/**
 * Two-column action grid. menuAdapter is created in onCreate, so it is null until the dialog is
 * first shown. Nothing is added to it in this class.
 */
public final class FileMenuDialog extends BaseDialog2 {
    public RecyclerView menuList;
    public ActionMenuAdapter menuAdapter;
    public RemoteAccount selectedItem;
    public FileTransferHandler menuHandler;

    public FileItem fileOperator;

    public FileMenuDialog(Activity activityContext, Context context) {
        super(activityContext, context, R.layout.dialog_wp_file_menu, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuList = findViewById(R.id.v_menu);
        menuList.setLayoutManager(new GridLayoutManager(appContext, 2));
        menuAdapter = new ActionMenuAdapter();
        menuList.setAdapter(menuAdapter);
        menuAdapter.onItemClickListener = (adapter, view, position) -> onMenuAction((String) ListUtils.getOrNull(position, menuAdapter.items));
    }

    /**
     * Runs the row picked for fileOperator, the entry at menuHandler.index of the fragment's list.
     * Every action closes the menu first.
     */
    public final void onMenuAction(String title) {
        dismiss();
        FileBrowserFragment fragment = menuHandler.host;
        int index = menuHandler.index;
        if (title.equals("下载")) {
            fragment.downloadFile(index, false);
        } else if (title.equals("安装")) {
            // The apk is fetched to the cache and installed from there.
            fragment.downloadFile(index, true);
        } else if (title.equals("改名")) {
            // FileTransferHandler.onResult renames the entry with the typed name.
            new InputDialog(ownerActivity, appContext, "修改名称", fileOperator.title, "请输入新的名称", "确定", "取消", menuHandler).show();
        } else if (title.equals("移动") || title.equals("复制")) {
            // The folder picker starts at the account's root (the page's first path entry: "-1",
            // "0", "" for SMB, "/" for FTP, the WebDAV address); FileTransferHandler copies in mode 2
            // and moves otherwise.
            MoveToDirDialog picker = new MoveToDirDialog(ownerActivity, appContext);
            picker.request = selectedItem;
            picker.configHolder = new FileTransferHandler(fragment, index, title.equals("复制") ? 2 : 1);
            picker.show();
            picker.title.setText(title.equals("复制") ? "复制到" : "移动到");
            picker.pathAdapter.addData(new FileItem(selectedItem.name, ((FileItem) fragment.pathAdapter.items.get(0)).value));
            picker.startLoading();
        } else if (title.equals("删除")) {
            delete(fragment);
        } else if (title.equals("分享") && (selectedItem.type == 1 || selectedItem.type == 2)) {
            // FileTask 3 (蓝奏云) or 6 (123网盘) hands the link back as its error text; ResultObserver 1
            // copies it.
            Observable.create(new app.drive.task.FileTask(selectedItem, fileOperator, selectedItem.type == 1 ? 3 : 6))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new app.filebrowser.ResultObserver(1));
        } else if (title.equals("描述") && selectedItem.type == 1) {
            // FileTask 2 reads the current description; DescriptionObserver 1 opens the editor on it,
            // whose text DriveTask 0 saves (SettingsClickListener).
            Observable.create(new app.drive.task.FileTask(selectedItem, fileOperator, 2))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new app.filebrowser.DescriptionObserver(fragment, selectedItem, fileOperator, 1));
        } else if (!title.equals("返回")) {
            Toaster.show("此网盘暂不支持" + title);
        }
    }

    /**
     * Deletes fileOperator with the account's client: 123网盘 (type 2) to its recycle bin, FTP,
     * FTPS, SMB and WebDAV directly. The list reloads once it is done.
     */
    public final void delete(FileBrowserFragment fragment) {
        int type = selectedItem.type;
        int mode;
        if (type == 2) {
            mode = 0;
        } else if (type == 4) {
            mode = 1;
        } else if (type == 5) {
            mode = 2;
        } else if (type == 3) {
            mode = 3;
        } else if (type == 7) {
            mode = 4;
        } else {
            Toaster.show("此网盘暂不支持删除");
            return;
        }
        ArrayList list = new ArrayList();
        list.add(fileOperator);
        Observable.create(new DeleteTask(selectedItem, list, mode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object result) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.show("删除失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Toaster.show("删除成功");
                        fragment.loadMoreFiles(false);
                    }
                });
    }
}
