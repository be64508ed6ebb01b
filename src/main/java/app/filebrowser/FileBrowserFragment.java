/*
 * Runs a two-pane file browser. One pane lists remote accounts and their folders, the other lists
 * local storage, and a panel holds transfer tasks. initView builds every list and wires its clicks
 * and edge keys to small listener objects, each carrying this fragment and an integer code. Loads
 * run as RxJava Observables on the io scheduler and post back to the main thread, where
 * FileLoadCallback, DirectoryLoadListener, TaskResultCallback and DownloadObserver receive them.
 * selectedTaskIndex is shared state that ties the remote pane to one account: addTask sets it, and
 * validateTask, loadMoreFiles, downloadFile and showFolderMenu read it. EventBus registration in
 * initView is undone in v() from onDestroyView.
 */
package app.filebrowser;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.welronia.MyRecycleView;
import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.ui.MyProgressViewTest;
import com.weltatro.appmanage.view.HiveProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;

import app.dialog2.FileMenuDialog;
import app.dialog2.TaskResultCallback;

/**
 * A single fragment holds both panes, so each list, adapter and overlay is a public field that the
 * listener classes reach through their fragment reference.
 */
public class FileBrowserFragment extends app.base.BaseFragment {
    public final AtomicInteger requestCounter = new AtomicInteger(0);

    public ConstraintLayout taskLayout, taskButtonLayout;
    public TextView taskCountText;

    public ConstraintLayout loadDirLayout;
    public TextView loadDirText;

    public MyRecycleView categoryRecycler, storageCategoryRecycler;
    public TvRecyclerView taskRecycler, pathRecycler, fileRecycler, storageRecycler, storagePathRecycler, storageFileRecycler;
    public TvRecyclerView taskListRecycler;

    public app.filemanager.AccountAdapter taskAdapter;
    public app.filemanager.DrivePathAdapter storageAdapter;
    public app.filemanager.PathSplitAdapter pathAdapter;
    public app.filemanager.PathSplitAdapter2 storagePathAdapter;
    public app.filemanager.FileTypeAdapter fileAdapter;
    public app.filemanager.FileItemAdapter storageFileAdapter;
    public app.filemanager.MenuItemAdapter categoryAdapter, storageCategoryAdapter;
    public app.filemanager.TransferTaskAdapter taskListAdapter;

    public LinearLayout loadMoreLayout;
    public TextView loadMoreText;

    public LinearLayout readTipLayout1, readTipLayout2;
    public ImageView readTipIcon1, readTipIcon2;
    public TextView readTipText1, readTipText2;
    public HiveProgressView readProgressView;

    public View menuAnchorView;

    public app.dialog2.LoadingDialog loadingDialog;
    public FileMenuDialog fileActionDialog;

    /**
     * Both indexes start at -1, meaning nothing is picked. onReceiveMsg tests focusedItemIndex >=
     * 0 before it opens a menu on the account row.
     */
    public int selectedTaskIndex = -1, focusedItemIndex = -1;

    /**
     * The raw ArrayList takes items of any type and is final, so only its contents can change.
     */
    public final ArrayList taskList = new ArrayList();

    /**
     * The handler is bound to the main looper, so whatever it handles runs on the UI thread; 12 is
     * passed on as the handler's own code.
     */
    public final app.archive.extract.MessageHandler mainHandler = new app.archive.extract.MessageHandler(this, Looper.getMainLooper(), 12);

    @Override
    public final int getLayoutId() {
        // The layout must hold every id that initView looks up with findView, or that lookup
        // fails.
        return R.layout.fragment_file_wl;
    }

    /** BaseFragment's set-up hook runs the page's own, initView(). */
    @Override
    public void initViews() {
        initView();
    }

    public final void initView() {
        // Registering here pairs with the unregister in v(). A second initView call without an
        // onDestroyView between them would register twice.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // One FileMenuDialog is made here and reused by every showFolderMenu call, which
        // overwrites its fields each time.
        fileActionDialog   = new FileMenuDialog(activity, context);
        loadingDialog      = new app.dialog2.LoadingDialog(activity, context);
        // 云盘管理
        loadDirLayout = (ConstraintLayout) findView(R.id.v_loadDir_lay);
        // The "reading"/"verifying" overlay stays hidden until validateTask or loadMoreFiles shows
        // it.
        loadDirLayout.setVisibility(View.GONE);
        loadDirText = (TextView) findView(R.id.v_loadDir_text);
        taskRecycler = (TvRecyclerView) findView(R.id.v_gn1);
        taskRecycler.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        taskAdapter = new app.filemanager.AccountAdapter();
        taskRecycler.setAdapter(taskAdapter);
        categoryRecycler = (MyRecycleView) findView(R.id.v_dir_gn1);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        categoryAdapter =  new app.filemanager.MenuItemAdapter();
        // These three labels are switch, new and refresh. The order matters because
        // FileListActionListener code 4 receives the clicked position.
        categoryAdapter.addItem("切换");
        categoryAdapter.addItem("新建");
        categoryAdapter.addItem("刷新");
        categoryRecycler.setAdapter(categoryAdapter);
        pathRecycler = (TvRecyclerView) findView(R.id.v_path1);
        pathRecycler.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        pathAdapter = new app.filemanager.PathSplitAdapter();
        pathRecycler.setAdapter(pathAdapter);
        fileRecycler = (TvRecyclerView) findView(R.id.v_file1);
        fileRecycler.setFocusableInTouchMode(true);
        app.util.ConfigStore config = app.util.ConfigStore.config;
        // A file list mode of 0 gives a vertical list; any other value gives a two-column grid.
        // bdFileListMode does the same for the local pane below.
        if (config.wpFileListMode == 0) {
            fileRecycler.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        } else {
            fileRecycler.setLayoutManager(new V7GridLayoutManager(context, 2));
        }
        fileAdapter = new app.filemanager.FileTypeAdapter();
        fileRecycler.setAdapter(fileAdapter);
        loadMoreLayout = (LinearLayout) findView(R.id.v_loadMore_lay);
        loadMoreText = (TextView) findView(R.id.v_loadMore_text);
        loadMoreLayout.setVisibility(View.GONE);
        // The list asks for the next page a few items before its end, and FileListActionListener
        // code 20 handles that request, which leads to paging.
        fileRecycler.setLoadMoreBeforehandCount(3);
        fileRecycler.setOnLoadMoreListener(new FileListActionListener(this, 20));
        // 本地存储
        storageRecycler = (TvRecyclerView) findView(R.id.v_gn2);
        storageRecycler.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        storageAdapter = new app.filemanager.DrivePathAdapter();
        storageRecycler.setAdapter(storageAdapter);
        storageCategoryRecycler = (MyRecycleView) findView(R.id.v_dir_gn2);
        storageCategoryRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        storageCategoryAdapter =  new app.filemanager.MenuItemAdapter();
        // The local pane holds the same labels in reverse order (new, then switch), so code 5 maps
        // positions differently from code 4.
        storageCategoryAdapter.addItem("新建");
        storageCategoryAdapter.addItem("切换");
        storageCategoryRecycler.setAdapter(storageCategoryAdapter);
        storagePathRecycler = (TvRecyclerView) findView(R.id.v_path2);
        // The local path row is also exposed as menuList for code that reads it under that name.
        menuList = storagePathRecycler;
        storagePathRecycler.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        storagePathAdapter = new app.filemanager.PathSplitAdapter2();
        storagePathRecycler.setAdapter(storagePathAdapter);
        storageFileRecycler = (TvRecyclerView) findView(R.id.v_file2);
        storageFileRecycler.setFocusableInTouchMode(true);
        if (config.bdFileListMode == 0) {
            storageFileRecycler.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        } else {
            storageFileRecycler.setLayoutManager(new V7GridLayoutManager(context, 2));
        }
        storageFileAdapter = new app.filemanager.FileItemAdapter();
        // The local file adapter is exposed as localFileAdapter and its list as fileListView, so
        // dialogs and callbacks reach the same objects under other names.
        localFileAdapter = storageFileAdapter;
        storageFileRecycler.setAdapter(storageFileAdapter);
        fileListView = storageFileRecycler;
        TextView gnText2   = (TextView) findView(R.id.v_gn_text2);
        TextView pathText2 = (TextView) findView(R.id.v_path_text2);
        readTipLayout1 = (LinearLayout) findView(R.id.v_read_ts_lay1);
        readTipIcon1 = (ImageView) findView(R.id.v_read_ts_ico1);
        readTipText1 = (TextView) findView(R.id.v_read_ts_text1);
        // Both tip rows and the local progress view start hidden. showReadTip1, showReadTip2 and
        // loadDirectory switch them on.
        readTipLayout1.setVisibility(View.GONE);
        readTipLayout2 = (LinearLayout) findView(R.id.v_read_ts_lay2);
        readTipIcon2 = (ImageView) findView(R.id.v_read_ts_ico2);
        readTipText2 = (TextView) findView(R.id.v_read_ts_text2);
        readTipLayout2.setVisibility(View.GONE);
        readProgressView = (HiveProgressView) findView(R.id.v_readProgress2);
        readProgressView.setVisibility(View.GONE);
        taskLayout = (ConstraintLayout) findView(R.id.v_task_lay);
        // The same toggle class serves the task panel (code 0) and its button (code 1), so both
        // open and close the panel.
        taskLayout.setOnClickListener(new VisibilityToggleClick(this, 0));
        taskListRecycler = (TvRecyclerView) findView(R.id.v_task);
        taskListRecycler.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        taskListAdapter = new app.filemanager.TransferTaskAdapter();
        taskListRecycler.setAdapter(taskListAdapter);
        // Code 1 handles clicks on a transfer task row.
        taskListAdapter.onItemClick = new FileListActionListener(this, 1);
        taskButtonLayout = (ConstraintLayout) findView(R.id.v_btn_task);
        taskCountText = (TextView) findView(R.id.v_btn_task_count);
        taskButtonLayout.setOnClickListener(new VisibilityToggleClick(this, 1));

        // Every click, long-press and edge-key listener is a FileListActionListener with its own
        // code. One class thus dispatches all actions, and two sources must never share a code
        // unless they should act alike.
        taskAdapter.onItemClick     = new FileListActionListener(this, 2);
        taskAdapter.onItemLongClick    = new FileListActionListener(this, 3);
        categoryAdapter.onItemClick  = new FileListActionListener(this, 4);
        pathAdapter.onItemClick     = new FileListActionListener(this, 6);
        fileAdapter.onItemClick     = new FileListActionListener(this, 7);
        fileAdapter.onItemLongClick    = new FileListActionListener(this, 8);
        storageAdapter.onItemClick  = new FileListActionListener(this, 0);
        storageCategoryAdapter.onItemClick   = new FileListActionListener(this, 5);
        storagePathAdapter.onItemClick  = new FileListActionListener(this, 14);
        storageFileAdapter.onItemClick  = new FileListActionListener(this, 16);
        storageFileAdapter.onItemLongClick = new FileListActionListener(this, 19);
        taskRecycler.setOnInBorderKeyEventListener(new FileListActionListener(this, 21));
        // Item-focus listeners on the three main lists presumably keep focusedItemIndex current
        // for onReceiveMsg, but their code is not shown here.
        taskRecycler.setOnItemListener(new ItemSelectionListener2(this));
        pathRecycler.setOnInBorderKeyEventListener(new FileListActionListener(this, 22));
        // Key handling differs from clicks, so the two category rows and the task button get
        // FileListKeyListener with codes 2, 1 and 0.
        categoryAdapter.onKeyListener = new FileListKeyListener(this, 2);
        fileRecycler.setOnInBorderKeyEventListener(new FileListActionListener(this, 23));
        fileRecycler.setOnItemListener(new ItemSelectBinder(this));
        taskButtonLayout.setOnKeyListener(new FileListKeyListener(this, 0));
        taskListRecycler.setOnInBorderKeyEventListener(new FileListActionListener(this, 9));
        storageRecycler.setOnItemListener(new ItemHideBinder(this));
        storageRecycler.setOnInBorderKeyEventListener(new FileListActionListener(this, 10));
        storageCategoryAdapter.onKeyListener = new FileListKeyListener(this, 1);
        storagePathRecycler.setOnInBorderKeyEventListener(new FileListActionListener(this, 11));
        storageFileRecycler.setOnInBorderKeyEventListener(new FileListActionListener(this, 12));
        storageFileRecycler.setOnItemListener(new FocusIndexListener(this));
        // The last step fills the account list and the local storage pane, once every adapter
        // exists.
        loadStorages();
    }

    @Override
    public final void onPageResume() {
        // Each resume rebuilds the account and storage lists, so accounts saved elsewhere and
        // drives plugged in while away both show up.
        loadStorages();
    }


    /**
     * Reads one local directory in the background and shows it. With fromCache the loader can take
     * a stored listing; the flag is passed to CachedDirectoryLoader.
     */
    public final void loadDirectory(final app.filemanager.FileEntry dirItem, final boolean fromCache) {
        // Scrolling stops before the items are cleared, so no fling keeps running over a list that
        // is being emptied.
        storageFileRecycler.stopScroll();
        storageFileAdapter.setItems(new ArrayList());
        readProgressView.setVisibility(View.VISIBLE);
        // The spinner takes the place of any earlier "no data" tip while the read runs.
        showReadTip2(0, null, false);
        // Both lists are created empty here and shared. The loader fills them on the io thread,
        // and DirectoryLoadListener reads them on the main thread only after the Observable emits.
        final ArrayList refContainer = new ArrayList();
        final ArrayList itemList = new ArrayList();
        CachedDirectoryLoader task = new CachedDirectoryLoader(fromCache, dirItem, refContainer, itemList);
        io.reactivex.Observable.create(task)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DirectoryLoadListener(this, dirItem, refContainer, itemList, 1));
    }

    /**
     * Opens a folder picker titled "cut to" or "copy to". PathHolder keeps idx and isMove for when
     * a target is chosen.
     */
    public final void showCopyOrMoveDialog(int idx, boolean isMove) {
        final app.dialog2.DirectoryPickerDialog dialog = new app.dialog2.DirectoryPickerDialog(activity, context);
        String title = (isMove  ? "剪切" : "复制") + "到";
        // Index 0 of the local path row is the storage root, so the picker always starts at the
        // root, not at the current folder.
        app.filemanager.FileEntry selectedFile = (app.filemanager.FileEntry) f6.ListUtils.itemAt(0, storagePathAdapter.items);
        final PathHolder callback = new PathHolder(this, idx, isMove);
        // The fields are set after show(), and reload() comes last, so the picker lists the root
        // it was just given.
        dialog.show();
        dialog.contentState = callback;
        dialog.titleView.setText(title);
        dialog.pathAdapter.addItem(selectedFile);
        dialog.reload();
    }

    /**
     * Extracts the local archive at index into the background with the given password, and shows a
     * loading dialog until the callback runs.
     */
    public final void extractFile(int index, String pwd) {
        app.filemanager.FileEntry item = (app.filemanager.FileEntry) f6.ListUtils.itemAt(index, storageFileAdapter.items);
        loadingDialog.showText("解压中");
        final androidx.fragment.app.w_2 tracker = new androidx.fragment.app.w_2(5);
        File archive = new File(item.path);
        // ActionCallback gets the file index and code 6, which become the fragment's completion
        // path; the handler runs on the main looper.
        tracker.H = new app.dialog.ActionCallback(index, 6, this);
        tracker.I = new app.archive.extract.MessageHandler(tracker, Looper.getMainLooper(), 0);
        // Each call builds a new cached thread pool just to run one ArchiveExtractor.
        Executors.newCachedThreadPool()
                .execute(new app.archive.extract.ArchiveExtractor(tracker, archive, pwd));
    }

    /**
     * Downloads one remote entry at index into the current local folder, or into the app's
     * external cache when toCache is set. The account type picks either the login dialog or a
     * download Observable.
     */
    public final void downloadFile(int index, boolean toCache) {
        // The first check needs at least one storage. The second needs an open local path, because
        // its last entry is where the download goes.
        if (storageAdapter.getCount() == 0) {
            Toaster.show("你的设备没有(SD卡或U盘)，无法下载保存");
            return;
        }
         if (storagePathAdapter.getCount() == 0) {
            Toaster.show("请在右侧打开本地存储(SD卡或U盘)");
            return;
        }
        // The last path entry is the deepest folder the user has opened. For a root at
        // /storage/emulated/0 with Download opened, destDir is /storage/emulated/0/Download.
        String destDir = ((app.filemanager.FileEntry) f6.ListUtils.itemAt(storagePathAdapter.getCount() - 1,
                storagePathAdapter.items)).path;
        // The write check runs on the local folder even when toCache will then replace it with the
        // cache directory.
        if (!app.util.AppUtils.canReadWrite(new File(destDir))) {
             app.util.ToastUtil.show("本地目录无权限写入文件");
            return;
        }
        if (toCache) {
            try {
                // getExternalCacheDir can return null. The getPath call then throws, the catch
                // swallows it, and destDir stays the local folder.
                destDir = context.getExternalCacheDir().getPath();
            } catch (Exception ex) {
            }
        }
        app.filemanager.RemoteAccount account = (app.filemanager.RemoteAccount) f6.ListUtils.itemAt(selectedTaskIndex, taskAdapter.items);
        app.filemanager.FileItem options = (app.filemanager.FileItem) f6.ListUtils.itemAt(index, fileAdapter.items);
        int type = account.type;
        // Types 1 and 2 download through SmbLoginDialog, which is given the account, the item, the
        // target folder and the callback before startDownload.
        if (type == 1 || type == 2) {
            app.dialog2.SmbLoginDialog dialog = new app.dialog2.SmbLoginDialog(activity, context);
            app.browser.DownloadCallback callback = new app.browser.DownloadCallback(this, toCache);
            dialog.show();
            // 参数赋值
            dialog.loginInfo = account;
            dialog.target = options;
            dialog.shareEdit = destDir;
            dialog.downloadCallback = callback;
            options.checked = false;
            dialog.loginButton.setText(options.key);
            // For type 2, an item with visible set is named with a .rar suffix, so a folder called
            // photos is shown as photos.rar.
            if ((type == 2) && options.visible) {
                dialog.loginButton.setText(options.key + ".rar");
            }
            dialog.ipEdit.setText(options.label + "  " + options.hint);
            ((MyProgressViewTest) dialog.portEdit).setMaxCount(100.0F);
            ((MyProgressViewTest) dialog.portEdit).setCurrentCount(0.0F);
            dialog.startDownload();
        } else if (type == 3 || type == 4
                || type == 5 || type == 6
                || type == 7) {
            ArrayList items = new ArrayList();
            items.add(options);
            i1.DownloadTask task = new i1.DownloadTask();
            task.connection = account;
            task.items = items;
            // basePath is the remote parent of the item. For type 3 it is cut at the last "/" when
            // the account is connected and at the last "\" when it is not, so "a/b/c.txt" gives
            // "a/b" and a bare "c.txt" gives "".
            if (type == 3) {
                task.basePath = ((app.filemanager.FileItem) items.get(0)).value;
                if (account.connected) {
                    int idx = task.basePath.lastIndexOf("/");
                    if (idx != -1) {
                        task.basePath = task.basePath.substring(0, idx);
                    } else {
                        task.basePath = "";
                    }
                } else {
                    int idx = task.basePath.lastIndexOf("\\");
                    if (idx != -1) {
                        task.basePath = task.basePath.substring(0, idx);
                    } else {
                        task.basePath = "";
                    }
                }
            } else if (type == 7) {
                task.basePath = ((app.filemanager.FileItem) items.get(0)).value;
                // For type 7 a trailing "/" is dropped first, except when the path equals the
                // account's ip. The path is then cut at its last "/", so "/dav/docs/" becomes
                // "/dav/docs" and then "/dav".
                if (!task.basePath.equals(account.ip) && task.basePath.endsWith("/")) {
                    task.basePath = task.basePath.substring(0, task.basePath.length() - 1);
                }
                task.basePath = task.basePath.substring(0, task.basePath.lastIndexOf("/"));
            } else {
                // Types 4, 5 and 6 use File.getParent, so "/music/x.mp3" gives "/music".
                task.basePath = new File(((app.filemanager.FileItem) items.get(0)).value).getParent();
            }
            task.targetPath = destDir + "/"; // the remote parent is swapped for it, so "/a.txt" under "/" gives destDir/a.txt
            // The progress dialog gets the task before the Observable starts, so it has the task
            // to show from the first event.
            app.dialog2.ProgressDialog dialog = new app.dialog2.ProgressDialog(activity, context);
            dialog.showTask("正在下载", task);
            io.reactivex.Observable obs;
            if (type == 3) {
                // Each type maps to its own DownloadTask mode: 3 to 4, 4 to 0, 5 to 2 and 7 to 5.
                // All of them run on io and deliver on the main thread.
                v4.DownloadTask downloadTask = new v4.DownloadTask(task, 4);
                obs = io.reactivex.Observable.create(downloadTask)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else if (type == 4) {
                v4.DownloadTask downloadTask = new v4.DownloadTask(task, 0);
                obs = io.reactivex.Observable.create(downloadTask)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else if (type == 5) {
                v4.DownloadTask downloadTask = new v4.DownloadTask(task, 2);
                obs = io.reactivex.Observable.create(downloadTask)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else if (type == 7) {
                Logger logger = app.smb.WebDavTransfer.logger;
                v4.DownloadTask downloadTask = new v4.DownloadTask(task, 5);
                obs = io.reactivex.Observable.create(downloadTask)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            } else {
                return;
            }

            // DownloadObserver receives the dialog, task, toCache flag and item, so it can update
            // the dialog and act on the item when the transfer ends.
            obs.subscribe(new DownloadObserver(this, dialog, task, toCache, options));
        }
    }

    /**
     * Rebuilds the account list from config and the storage list from the device. It then reopens
     * the current local folder, or shows a no-storage tip when nothing is mounted.
     */
    public final void loadStorages() {
        taskAdapter.setItems(app.util.ConfigStore.config.loadWpList());
        // A blank RemoteAccount always goes at the end of the account list. addTask inserts before
        // it, and onReceiveMsg skips it by testing getCount() - 1.
        taskAdapter.addItem(new app.filemanager.RemoteAccount());
        storageAdapter.setItems(new ArrayList());
        app.util.StorageHelper helper = app.util.AppUtils.helper;
        if (!helper.getSdCardPath().isEmpty()) {
            // Internal storage is listed only when its path is non-empty. Each extra path in
            // tempList follows as "U盘0", "U盘1" and so on.
            storageAdapter.addItem(new app.filemanager.FileEntry("内部存储", helper.getSdCardPath()));
        }
        for (int i = 0; i < app.util.ConfigStore.config.tempList.size(); i++) {
            storageAdapter.addItem(new app.filemanager.FileEntry("U盘" + i,
                    (String) app.util.ConfigStore.config.tempList.get(i)));
        }
        if (storageAdapter.getCount() > 0) {
            app.filemanager.FileEntry current = null;
            // An empty path row is seeded with the first storage. Otherwise its last entry is
            // reloaded, so a resume keeps the user in the same folder.
            if (storagePathAdapter.getCount() == 0) {
                current = (app.filemanager.FileEntry) f6.ListUtils.itemAt(0, storageAdapter.items);
                storagePathAdapter.addItem(current);
            } else {
                current = (app.filemanager.FileEntry) f6.ListUtils.itemAt(storagePathAdapter.getCount() - 1,
                        storagePathAdapter.items);
            }
            loadDirectory(current, false);
        } else {
            showReadTip2(R.drawable.tp_nodata, "不存在SD卡、U盘", true);
            // With no storage left, any old path and file list are cleared, so nothing points at
            // an unmounted drive.
            if (storagePathAdapter.getCount() > 0) {
                storagePathAdapter.setItems(new ArrayList());
                storageFileAdapter.setItems(new ArrayList());
            }
        }
    }

    /**
     * Adds or updates a remote account, saves it to config and selects it. validateTask then
     * checks it and loads its root.
     */
    public final void addTask(app.filemanager.RemoteAccount account) {
        // 判断是否是重复的云盘账号
        int duplicateIdx = -1;
        // Two rows count as the same account when type, user and ip all match. The loop stops at
        // the first match.
        for (int i = 0; i < taskAdapter.getCount(); i++) {
            if (((app.filemanager.RemoteAccount) f6.ListUtils.itemAt(i, taskAdapter.items)).type == account.type &&
                    ((app.filemanager.RemoteAccount) f6.ListUtils.itemAt(i, taskAdapter.items)).user.equals(account.user) &&
                    ((app.filemanager.RemoteAccount) f6.ListUtils.itemAt(i, taskAdapter.items)).ip.equals(account.ip)) {
                duplicateIdx = i;
                Toaster.show("已存在");
                break;
            }
        }
        if (duplicateIdx == -1) {
            // The insert goes before the trailing blank row, so the new account sits at getCount()
            // - 2 once inserted. With 3 accounts plus the blank (4 rows), it goes in at 3, the
            // count becomes 5, and the selection is 5 - 2 = 3.
            taskAdapter.insertItem(taskAdapter.getCount() - 1, account);
            app.util.ConfigStore.config.updateWpEntry(account);
            selectedTaskIndex = taskAdapter.getCount() - 2;
        } else {
            // For a duplicate, the new account replaces the row at the matching index and is stored
            // with replaceWpEntry at that same index. That index becomes the selection.
            taskAdapter.set(duplicateIdx, account);
            app.util.ConfigStore.config.replaceWpEntry(duplicateIdx, account);
            selectedTaskIndex = duplicateIdx;
        }
        // Validation runs in both cases, so the selected account is always checked again, even if
        // it was only edited.
        validateTask();
    }

    /**
     * Shows or hides the tip row of the remote pane. Icon and text change only when it is shown,
     * so a hidden call may pass 0 and an empty string.
     */
    public final void showReadTip1(int iconRes, String tip, boolean visible) {
        readTipLayout1.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            readTipIcon1.setImageResource(iconRes);
            readTipText1.setText(tip);
        }
    }

    /**
     * The same as showReadTip1, but for the local pane.
     */
    public final void showReadTip2(int iconRes, String tip, boolean visible) {
        readTipLayout2.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            readTipIcon2.setImageResource(iconRes);
            readTipText2.setText(tip);
        }
    }

    /**
     * Builds the action menu for the local file at selectedItem. The first entry depends on the
     * kind of file, then a fixed list follows; DeleteCallback receives the chosen action together
     * with the index and the entry.
     */
    public final void showFileMenu(int selectedItem) {
        app.filemanager.FileEntry item = (app.filemanager.FileEntry) f6.ListUtils.itemAt(selectedItem, storageFileAdapter.items);
        app.dialog2.FileMenuDialog2 dialog = new app.dialog2.FileMenuDialog2(activity, context);
        DeleteCallback callback = new DeleteCallback(this, selectedItem, item);
        dialog.show();
        dialog.info = callback;
        // The list is cleared before anything is added, so entries from an earlier show never
        // carry over.
        dialog.adapter.setItems(new ArrayList());
        // 设置文件操作菜单，不同类型设置不同的操作项
        if (item.directory) {
            dialog.adapter.addItem("打开");
        } else if (app.util.AppUtils.isImageFile(item.name)) {
            dialog.adapter.addItem("安装");
        } else if (app.util.AppUtils.isCompressedFile(item.name)) {
            dialog.adapter.addItem("解压");
        } else {
            dialog.adapter.addItem("打开");
            // idx > 0 takes an extension only when a dot follows at least one character.
            // "Song.MP3" gives ".mp3" after lowercasing, while ".nomedia" gives none and leaves
            // dialog.path unchanged.
            int idx = item.name.lastIndexOf(".");
            if (idx > 0) {
                dialog.path = item.name.substring(idx).toLowerCase(Locale.getDefault());
            }
            // cancelText appears only when config holds a non-empty setting under that extension,
            // so a remembered opener for .mp3 shows it.
            if (!dialog.path.isEmpty() && !app.util.ConfigStore.config.getSettingString(dialog.path).isEmpty()) {
                dialog.cancelText.setVisibility(View.VISIBLE);
            }
        }
        // The last five actions are upload, delete, compress, move and copy, and every file gets
        // them.
        dialog.adapter.addItem("上传");
        dialog.adapter.addItem("删除");
        dialog.adapter.addItem("压缩");
        dialog.adapter.addItem("移动");
        dialog.adapter.addItem("复制");
    }

    /**
     * Shows a popup menu from wp_gn1, anchored at view. WorkspaceMenuClick gets the account index
     * the menu is for.
     */
    public final void showCategoryMenu(int selectedItem, View view) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.wp_gn1, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new WorkspaceMenuClick(this, selectedItem));
        popupMenu.show();
    }

    /**
     * Fills the shared fileActionDialog for the remote entry at selectedItem. The actions depend
     * on the selected account's type and on the entry's visible flag, and FileTransferHandler code
     * 0 receives the pick.
     */
    public final void showFolderMenu(int selectedItem) {
        app.filemanager.FileItem op = (app.filemanager.FileItem) f6.ListUtils.itemAt(selectedItem,
                fileAdapter.items);
        FileMenuDialog dialog = fileActionDialog;
        app.filemanager.RemoteAccount account = (app.filemanager.RemoteAccount) f6.ListUtils.itemAt(selectedTaskIndex,
                taskAdapter.items);
        FileTransferHandler callback = new FileTransferHandler(this, selectedItem, 0);
        dialog.show();
        dialog.selectedItem = account;
        dialog.fileOperator = op;
        dialog.menuHandler = callback;
        // The dialog is reused, so its menu is cleared before this call's items are added.
        dialog.menuAdapter.setItems(new ArrayList());
        // 根据类型菜单项设置 下载、删除、改名、分享等
        int type = dialog.selectedItem.type;
        // In the type 1 branch, a visible entry gets no download or move action. Otherwise
        // download leads, and image files get an install entry at the top and a back entry at the
        // end.
        if (type == 1) {
            if (dialog.fileOperator.visible) {
                dialog.menuAdapter.addItem("删除");
                dialog.menuAdapter.addItem("改名");
                dialog.menuAdapter.addItem("分享");
                dialog.menuAdapter.addItem("描述");
            } else {
                dialog.menuAdapter.addItem("下载");
                dialog.menuAdapter.addItem("删除");
                dialog.menuAdapter.addItem("改名");
                dialog.menuAdapter.addItem("移动");
                dialog.menuAdapter.addItem("分享");
                dialog.menuAdapter.addItem("描述");
                if (app.util.AppUtils.isImageFile(dialog.fileOperator.key)) {
                    dialog.menuAdapter.insertItem(0, "安装");
                    dialog.menuAdapter.addItem("返回");
                }
            }
        } else if (type == 2) {
            if (dialog.fileOperator.visible) {
                dialog.menuAdapter.addItem("删除");
                dialog.menuAdapter.addItem("改名");
                dialog.menuAdapter.addItem("移动");
                dialog.menuAdapter.addItem("复制");
                dialog.menuAdapter.addItem("分享");
                dialog.menuAdapter.addItem("下载");
            } else {
                dialog.menuAdapter.addItem("下载");
                dialog.menuAdapter.addItem("删除");
                dialog.menuAdapter.addItem("改名");
                dialog.menuAdapter.addItem("移动");
                dialog.menuAdapter.addItem("复制");
                // In the type 2 branch, a non-image entry gets share inserted at position 1,
                // giving download, share, delete, rename, move and copy. Image files instead get
                // install first and share and back last.
                if (app.util.AppUtils.isImageFile(dialog.fileOperator.key)) {
                    dialog.menuAdapter.insertItem(0, "安装");
                    dialog.menuAdapter.addItem("分享");
                    dialog.menuAdapter.addItem("返回");
                } else {
                    dialog.menuAdapter.insertItem(1, "分享");
                }
            }
        } else if (type == 3 || type == 4
                || type == 5 || type == 6
                || type == 7) {
            if (dialog.fileOperator.visible) {
                dialog.menuAdapter.addItem("删除");
                dialog.menuAdapter.addItem("改名");
                dialog.menuAdapter.addItem("移动");
                dialog.menuAdapter.addItem("复制");
                dialog.menuAdapter.addItem("下载");
                dialog.menuAdapter.addItem("返回");
            } else {
                dialog.menuAdapter.addItem("下载");
                dialog.menuAdapter.addItem("删除");
                dialog.menuAdapter.addItem("改名");
                dialog.menuAdapter.addItem("移动");
                dialog.menuAdapter.addItem("复制");
                // Types 3 to 7 put install first for images and play first for audio or document
                // files. Other files get back appended.
                if (app.util.AppUtils.isImageFile(dialog.fileOperator.key)) {
                    dialog.menuAdapter.insertItem(0, "安装");
                } else if (app.util.AppUtils.isAudioFile(dialog.fileOperator.key) ||
                        app.util.AppUtils.isDocumentFile(dialog.fileOperator.key)) {
                    dialog.menuAdapter.insertItem(0, "播放");
                } else {
                    dialog.menuAdapter.addItem("返回");
                }
            }
        }
    }

    /**
     * Loads the folder at the end of the remote path row for the selected account. reload=true
     * fetches the next page beneath a "loading more" footer; reload=false starts over with an
     * empty list and a "reading" overlay.
     */
    public final void loadMoreFiles(boolean reload) {
        app.filemanager.RemoteAccount account = (app.filemanager.RemoteAccount) f6.ListUtils.itemAt(selectedTaskIndex,
                taskAdapter.items);
        app.filemanager.FileItem op = (app.filemanager.FileItem) f6.ListUtils.itemAt(pathAdapter.getCount() - 1,
                pathAdapter.items);

        if (reload) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreText.setText("正在加载更多");
        } else {
            if (fileAdapter.getCount() > 0) {
                fileAdapter.setItems(new ArrayList());
            }
            showReadTip1(0, "", false);
            loadDirLayout.setVisibility(View.VISIBLE);
            loadDirText.setText("读取中");
            // A fresh load resets the entry's level to 1 and clears flagged, and turns off paging
            // until FileLoadCallback learns whether more data exists.
            op.level = 1;
            op.flagged = false;
            fileRecycler.setHasMoreData(false);
        }

        io.reactivex.Observable obs = null;
        int type = account.type;

        // Each account type maps to its own FileTask mode: 1 to default, 2 to 5, 3 to 9, 4 to 7, 5
        // to 8 and 7 to 10.
        if (type == 1) {
            app.drive.task.FileTask task = new app.drive.task.FileTask(account, op);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 2) {
            app.drive.task.FileTask task = new app.drive.task.FileTask(account, op, 5);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 3) {
            app.drive.task.FileTask task = new app.drive.task.FileTask(account, op, 9);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 4) {
            app.drive.task.FileTask task = new app.drive.task.FileTask(account, op, 7);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 5) {
            app.drive.task.FileTask task = new app.drive.task.FileTask(account, op, 8);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 7) {
            Logger logger = app.smb.WebDavTransfer.logger;
            app.drive.task.FileTask task = new app.drive.task.FileTask(account, op, 10);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }

        // FileLoadCallback gets the same op and reload flag, so it knows whether to append or
        // replace, and on which entry.
        obs.subscribe(new FileLoadCallback(this, op, reload));
    }

    /**
     * Clears the remote path and file lists and shows a "verifying" overlay. It then runs a
     * ShareListTask for the selected account, whose result goes to TaskResultCallback with code 3.
     */
    public final void validateTask() {
        pathAdapter.setItems(new ArrayList());
        fileAdapter.setItems(new ArrayList());
        loadDirLayout.setVisibility(View.VISIBLE);
        loadDirText.setText("验证中");

        app.filemanager.RemoteAccount account = (app.filemanager.RemoteAccount) f6.ListUtils.itemAt(selectedTaskIndex,
                taskAdapter.items);
        io.reactivex.Observable obs = null;
        int type = account.type;

        // The type-to-mode map here differs from loadMoreFiles: 1 to 0, 2 to 2, 3 to 8, 4 to 4, 5
        // to 7 and 7 to 9. Any other type returns before a task starts.
        if (type == 1) {
            app.drive.task.ShareListTask task = new app.drive.task.ShareListTask(0, account);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 2) {
            app.drive.task.ShareListTask task = new app.drive.task.ShareListTask(2, account);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 3) {
            app.drive.task.ShareListTask task = new app.drive.task.ShareListTask(8, account);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 4) {
            app.drive.task.ShareListTask task = new app.drive.task.ShareListTask(4, account);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 5) {
            app.drive.task.ShareListTask task = new app.drive.task.ShareListTask(7, account);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else if (type == 7) {
            Logger logger = app.smb.WebDavTransfer.logger;
            app.drive.task.ShareListTask task = new app.drive.task.ShareListTask(9, account);
            obs = io.reactivex.Observable.create(task)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else {
            return;
        }
        obs.subscribe(new TaskResultCallback(this, account, 3));
    }

    /**
     * The EventBus delivers this on the main thread, so the views can be touched directly. Only
     * the menu-key-released message is acted on.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String msg) {
        if (msg.equals("放开菜单键")) {
            // The menu opens only when the fragment is added and not hidden, and its root view has
            // a window token and is visible, which keeps it off a page the user cannot see.
            if (n() && !o()) {
                if (this.l0_3 != null && this.l0_3.getWindowToken() != null && this.l0_3.getVisibility() == View.VISIBLE) {
                    if (taskRecycler.hasFocus()) {
                        // An index of -1 or the trailing blank row gets no popup, so only real
                        // accounts get the category menu.
                        if (this.focusedItemIndex >= 0 && this.focusedItemIndex != taskAdapter.getCount() - 1) {
                            showCategoryMenu(this.focusedItemIndex, this.menuAnchorView);
                        }
                    } else if (fileRecycler.hasFocus()) {
                        // The remote and local file lists open their own action menus for the
                        // focused index. Focus decides which one runs.
                        showFolderMenu(this.focusedItemIndex);
                    } else if (storageFileRecycler.hasFocus()) {
                        showFileMenu(this.focusedItemIndex);
                    }
                }
            }
        }
    }

    /**
     * Unregisters from EventBus, then sets j0 to mark the view as torn down.
     */
    public final void v() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        j0 = true;
    }

    /** Fragment.onDestroyView runs the page's own tear-down, v(). */
    @Override
    public void onDestroyView() {
        // super runs first, then v() unregisters, so no EventBus event reaches this fragment after
        // its view is gone.
        super.onDestroyView();
        v();
    }

    // The local file list and its path row under the names DeleteCallback uses.
    public app.filemanager.FileItemAdapter localFileAdapter;
    public TvRecyclerView menuList;

    // Fragment state under the names onReceiveMsg uses: added, hidden and the root view.
    public boolean j0;
    /**
     * l0_3 holds the root view from onViewCreated, and onReceiveMsg uses it to check that the page
     * is attached and visible.
     */
    public View l0_3;

    /**
     * Returns isAdded(), which is true while the fragment is attached to its activity.
     */
    public final boolean n() {
        return isAdded();
    }

    /**
     * Returns isHidden(), so onReceiveMsg skips a fragment that is added but hidden.
     */
    public final boolean o() {
        return isHidden();
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        // The root view is stored before super runs, so l0_3 is already set when any code reached
        // from the super call runs.
        l0_3 = view;
        super.onViewCreated(view, savedInstanceState);
    }

    // The local file list and the host under the names the dialogs' callbacks use (set in onAttach).
    public TvRecyclerView fileListView;
    public android.app.Activity hostActivity;
    public android.content.Context hostContext;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The activity and context are kept here from attach onward, so dialog callbacks can reach
        // them under these names.
        hostActivity = getActivity();
        hostContext = context;
    }
}
