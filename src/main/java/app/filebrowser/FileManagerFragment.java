/*
 * Runs a remote-control-friendly file browser page with four lists: a top menu of storage roots
 * and tools, a breadcrumb list whose last entry is the folder on screen, a file grid, and a strip
 * of transfer tasks. Directory loads, searches and folder-size counts are built as RxJava chains
 * that work on the io scheduler and deliver to main-thread observers, which get the same result
 * lists the workers fill. EventBus events and uiHandler messages feed drive changes, received
 * files and finished listings back into the adapters. Breadcrumb entries with an empty path mark
 * views that are not real folders, such as favourites and search results, and several methods test
 * for that. initViews must run before onPageResume and the rest, and v() undoes its registrations
 * when the view goes away.
 */
package app.filebrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.weltatro.appmanage.view.HiveProgressView;
import com.ytaogj.appmanagf.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;

import app.share.ShareTask;
import app.archive.extract.MessageHandler;
import app.filemanager.ActionAdapter;
import app.filemanager.AppInfo;
import app.filemanager.DownloadPathAdapter;
import app.filemanager.DownloadTask;
import app.filemanager.FileAdapter;
import app.filemanager.FileEntry;
import app.filemanager.FileItem;
import app.filemanager.InfoItem;
import app.filemanager.RootMenuAdapter;
import app.filemanager.UploadListAdapter;
import app.core.ModeHandler;
import app.dialog2.AppInfoDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.LoadingDialog;
import app.dialog2.SettingsClickListener;
import app.dialog2.UnzipDialog;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.Formats;
import app.util.StorageHelper;
import app.util.StorageUriStore;
import app.util.ToastUtil;
import app.util.UtilHolder;
import app.base.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import callbacks.ActionCallback;
import collection.ListUtils;
import event.FileListEvent;
import event.ResultInfo;
import io.reactivex.Observable;
import reactive.EmptySource;
import reactive.FlatMapSource;
import reactive.ScalarMapSource;
import strings.StringConcat;
import text.PathJoiner;
import rxcore.BufferDefaults;
import scalar.ScalarSupplier;
import io.reactivex.schedulers.Schedulers;
import uri.UriPermissions;
import validation.Preconditions;

/**
 * All fields are public and the helper listener and observer classes are constructed with this
 * fragment, so state such as currentItem, multiMode, selectedIndex and the adapters is shared with
 * them rather than passed along.
 */
public class FileManagerFragment extends BaseFragment {
    // The host under the names this page's code uses: mContext and hostActivity are the Context,
    // mActivity, hostContext and fragmentManager the Activity (set in onAttach). j0 is set once
    // the view is torn down.
    public android.content.Context mContext, hostActivity;
    public androidx.fragment.app.FragmentActivity mActivity, hostContext, fragmentManager;
    public boolean j0;

    /**
     * Runs before initViews, so the context aliases are in place when the views, dialogs and
     * SoundPool are built.
     */
    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        mContext = hostActivity = context;
        mActivity = hostContext = fragmentManager = getActivity();
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so callers
     * such as onActivityResult get a failure instead of a null Activity.
     */
    public final androidx.fragment.app.FragmentActivity I() {
        return requireActivity();
    }

    public TvRecyclerView mainList;
    public RootMenuAdapter mainAdapter;
    public TvRecyclerView pathList;
    public DownloadPathAdapter pathAdapter;
    public TvRecyclerView fileList;
    public FileAdapter fileAdapter;
    public TvRecyclerView tasksList;
    public UploadListAdapter taskAdapter;
    /**
     * One worker thread, so download tasks queued by startTask run one after another in the order
     * they were added; created in initViews and shut down in v().
     */
    public ExecutorService executor;
    public ActionAdapter multiSelectAdapter;
    public SoundPool soundPool;
    public LoadingDialog loadingDialog;
    public TextView countText;
    public LinearLayout styleButton, multiButton, collectButton, newButton, reloadButton, lengthButton;
    public ConstraintLayout pathLayout;
    public LinearLayout pasteLayout;
    public TextView pasteText;
    public TextView filePathText;
    public LinearLayout readTsLayout;
    public ImageView readTsIcon;
    public TextView readTsText;
    /**
     * The entry the file menu was last opened on, set first thing in showFileMenu; extractFile,
     * startTask and single-item compression act on it.
     */
    public FileEntry currentItem;
    /**
     * udiskMounted decides, together with a non-empty drive list, whether refreshMainList puts the
     * 拔出U盘 entry at the top of the menu.
     */
    public boolean multiMode = false, udiskMounted = false;
    public String lastPath = "";
    public final AtomicInteger taskCounter = new AtomicInteger(0);

    public LinearLayout dirScanLayout;
    public HiveProgressView progressView;

    /**
     * Raw list read as FileEntry objects; showCompressDialog takes element 0, so it must hold at
     * least one entry whenever multi-select compression is chosen.
     */
    public final ArrayList selectedItems = new ArrayList();
    /**
     * Grid position used when the menu-key release message arrives; -1 means none, and
     * onReceiveMsg also checks it against the current item count.
     */
    public int selectedIndex = -1;


    public List itemList = new ArrayList();
    /**
     * Stays -1 until initViews loads the sound; this id is what event 8 plays.
     */
    public int soundId = -1;

    /** refreshAfterOperation under the name TaskResultObserver calls. */
    public static void refreshFiles(FileManagerFragment fragment) {
        refreshAfterOperation(fragment);
    }

    /**
     * 关闭加载框后刷新当前目录，或移除已不存在的文件
     */
    public static void refreshAfterOperation(FileManagerFragment fragment) {
        // The last breadcrumb entry decides the refresh, so the breadcrumb must hold at least one
        // entry. An empty path means a favourites or search view with no folder to reread, so only
        // rows whose file is gone are dropped; otherwise the folder is loaded again with the te
        // flag set.
        fragment.loadingDialog.close();
        fragment.pathList.requestFocus();
        FileEntry lastItem = (FileEntry) ListUtils.getItem(fragment.pathAdapter.getItemCount() - 1, fragment.pathAdapter.data);
        if (lastItem.path.isEmpty()) {
            // Walks from the end so removeAt does not shift rows still to be checked; with rows 0
            // to 4 and row 1 gone, rows 4, 3 and 2 are checked before 1 is removed, and none of
            // their indices change.
            for (int i = fragment.fileAdapter.getItemCount() - 1; i >= 0; i--) {
                if (!new File(((FileEntry) ListUtils.getItem(i, fragment.fileAdapter.data)).path).exists()) {
                    fragment.fileAdapter.removeAt(i);
                }
            }
        } else {
            fragment.loadDirectory(lastItem, true);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_file;
    }

    @Override
    public final void initViews() {
        // initViews can run again when the view is rebuilt, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ConfigStore config = ConfigStore.config;
        // Touch mode with barMode 0 pushes the top menu down by 16 density units; at density 2.0
        // that is a 32-pixel top margin, the cast dropping any fraction.
        if (config.touchMode && config.barMode == 0) {
            View layTile = findView(R.id.v_file_root);
            final int albumTop = (int) (config.density * 16);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layTile.getLayoutParams();
            params.topMargin = albumTop;
            layTile.setLayoutParams(params);
        }
        executor = Executors.newFixedThreadPool(1);
        loadingDialog = new LoadingDialog(mActivity, mContext);

        // Up to five simultaneous streams on the music stream; load works in the background, and
        // event 8 plays the returned id when a file arrives.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(mContext, R.raw.sound1, 1);

        countText = (TextView) findView(R.id.v_count);
        countText.setText("如有建议或者BUG请到QQ频道反馈");
        pasteText = (TextView) findView(R.id.v_tile_paste_text);
        pasteText.setVisibility(View.GONE);
        pasteLayout = (LinearLayout) findView(R.id.v_file_btn_paste);
        pasteLayout.setVisibility(View.GONE);
        // The same listener classes are reused with an integer tag per button; the tags differ
        // between the click, focus and key listeners of one button (the style button uses 0, 3 and
        // 3), so don't assume they line up.
        pasteLayout.setOnKeyListener(new FocusKeyListener(this, 6));
        pasteLayout.setOnLongClickListener(new HideHintLongClickListener(this));
        pasteLayout.setOnClickListener(new ToolbarClickListener(this, 6));
        filePathText = (TextView) findView(R.id.v_filePath);
        filePathText.setText("");
        readTsLayout = (LinearLayout) findView(R.id.v_read_ts_lay);
        readTsIcon = (ImageView) findView(R.id.v_read_ts_ico);
        readTsText = (TextView) findView(R.id.v_read_ts_text);
        readTsLayout.setVisibility(View.GONE);
        progressView = (HiveProgressView) findView(R.id.v_readProgress);
        progressView.setVisibility(View.GONE);

        dirScanLayout = (LinearLayout) findView(R.id.v_lay_dirScan);
        dirScanLayout.setVisibility(View.GONE);
        // Queued on the main looper, so uiHandler sees message 0 only after initViews has returned
        // and every view below exists.
        uiHandler.sendEmptyMessage(0);
        //主菜单
        mainList = (TvRecyclerView) findView(R.id.v_file_root);
        mainList.setLayoutManager(new V7LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mainAdapter = new RootMenuAdapter();
        mainList.setAdapter(mainAdapter);
        //路径列表
        pathList = (TvRecyclerView) findView(R.id.v_file_path);
        pathList.setLayoutManager(new V7LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new DownloadPathAdapter();
        pathList.setAdapter(pathAdapter);
        // 文件列表
        fileList = (TvRecyclerView) findView(R.id.v_file_file);
        fileList.setFocusableInTouchMode(true);
        fileList.hasFixedSize();

        // Installs the layout manager chosen by the stored style before the adapter is attached.
        updateGridLayout();
        fileAdapter = new FileAdapter(2);
        fileList.setAdapter(fileAdapter);
        pathLayout = (ConstraintLayout) findView(R.id.v_lay_path);
        // 列表风格
        styleButton = (LinearLayout) findView(R.id.v_btn_style);
        styleButton.setOnClickListener(new ToolbarClickListener(this, 0));
        TextView styleText = (TextView) findView(R.id.v_btn_style_text);
        styleButton.setOnFocusChangeListener(new FocusVisibilityListener(styleText, 3));
        styleButton.setOnKeyListener(new FocusKeyListener(this, 3));
        //多选
        multiButton = (LinearLayout) findView(R.id.v_btn_multi);
        multiButton.setOnClickListener(new ToolbarClickListener(this, 3));
        TextView multiText = (TextView) findView(R.id.v_btn_multi_text);
        multiButton.setOnFocusChangeListener(new FocusVisibilityListener(multiText, 4));
        multiButton.setOnKeyListener(new FocusKeyListener(this, 4));
        //新建
        newButton = (LinearLayout) findView(R.id.v_btn_new);
        newButton.setOnClickListener(new ToolbarClickListener(this, 4));
        TextView newText = (TextView) findView(R.id.v_btn_new_text);
        newButton.setOnFocusChangeListener(new FocusVisibilityListener(newText, 5));
        newButton.setOnKeyListener(new FocusKeyListener(this, 5));
        //计算当前目录下的文件夹大小
        lengthButton = (LinearLayout) findView(R.id.v_btn_length);
        lengthButton.setOnClickListener(new ToolbarClickListener(this, 5));
        TextView lengthText = (TextView) findView(R.id.v_btn_length_text);
        lengthButton.setOnFocusChangeListener(new FocusVisibilityListener(lengthText, 0));
        lengthButton.setOnKeyListener(new FocusKeyListener(this, 0));
        // 刷新
        reloadButton = (LinearLayout) findView(R.id.v_btn_reload);
        reloadButton.setOnClickListener(new ToolbarClickListener(this, 1));
        TextView reloadText = (TextView) findView(R.id.v_btn_reload_text);
        reloadButton.setOnFocusChangeListener(new FocusVisibilityListener(reloadText, 1));
        reloadButton.setOnKeyListener(new FocusKeyListener(this, 1));
        //收藏
        collectButton = (LinearLayout) findView(R.id.v_btn_coll);
        TextView collText = (TextView) findView(R.id.v_btn_coll_text);
        collectButton.setOnClickListener(new ToolbarClickListener(this, 2));
        collectButton.setOnFocusChangeListener(new FocusVisibilityListener(collText, 2));
        collectButton.setOnKeyListener(new FocusKeyListener(this, 2));
        // scanRunnable is a field built with the fragment, so it already exists here; it runs on
        // its own plain thread, not on executor.
        new Thread(scanRunnable).start();

        //多选
        multiSelectAdapter = new ActionAdapter();
        multiSelectAdapter.addData(new FileEntry("退出多选", ""));
        multiSelectAdapter.addData(new FileEntry("全选", ""));
        multiSelectAdapter.addData(new FileEntry("不选", ""));
        multiSelectAdapter.addData(new FileEntry("删除", ""));
        multiSelectAdapter.addData(new FileEntry("复制", ""));
        multiSelectAdapter.addData(new FileEntry("剪切", ""));
        multiSelectAdapter.addData(new FileEntry("安装", ""));
        multiSelectAdapter.addData(new FileEntry("压缩", ""));
        multiSelectAdapter.addData(new FileEntry("文件", ""));
        multiSelectAdapter.addData(new FileEntry("应用", ""));

        //主列表点击
        mainList.setOnItemListener(new MainItemListener());
        // FileBrowserListener tags by source: 1 file click, 2 file long press, 3 file-grid border
        // keys, 4 multi-select actions, 5 main menu, 6 breadcrumb click, 7 breadcrumb border keys.
        multiSelectAdapter.clickListener = new FileBrowserListener(this, 4);
        mainAdapter.clickListener = new FileBrowserListener(this, 5);
        mainList.setOnInBorderKeyEventListener(new FileBrowserBorderListener(this));

        //路径
        pathList.setOnItemListener(new FocusZoomListenerAlt());
        pathAdapter.clickListener = new FileBrowserListener(this, 6);
        pathList.setOnInBorderKeyEventListener(new FileBrowserListener(this, 7));

        fileList.setOnItemListener(new ListSelectionListener(this));
        fileAdapter.clickListener = new FileBrowserListener(this, 1);
        fileAdapter.longClickListener = new FileBrowserListener(this, 2);
        fileList.setOnInBorderKeyEventListener(new FileBrowserListener(this, 3));

        // 任务列表展示
        tasksList = (TvRecyclerView) findView(R.id.v_tasks_list);
        tasksList.setLayoutManager(new V7LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        taskAdapter = new UploadListAdapter();
        tasksList.setAdapter(taskAdapter);
        // Hidden until startTask adds a task; checkTasksDone hides it again once every task has
        // ended.
        tasksList.setVisibility(View.GONE);
    }


    /**
     * refreshMainList runs first and may empty the breadcrumb when the drive it points into is
     * gone; the count test then sees 0 and the page falls back to the internal-storage root. A
     * breadcrumb whose last entry has no path, as for favourites or search results, is left
     * showing as it is.
     */
    @Override
    public final void onPageResume() {
        // System.gc is only a request to the runtime; nothing here depends on it running.
        System.gc();
        refreshMainList();
        if (pathAdapter.getItemCount() > 0) {
            final FileEntry menuItem = (FileEntry) ListUtils.getItem(pathAdapter.getItemCount() - 1, pathAdapter.data);
            if (menuItem.path != null && !menuItem.path.isEmpty()) {
                loadDirectory(menuItem, false);
            }
        } else {
            StorageHelper helper = AppUtils.helper;
            if (!helper.getStoragePath().isEmpty()) {
                FileEntry selectedItem = new FileEntry("内部存储",  helper.getStoragePath(), true);
                // A fresh list replaces the old breadcrumb so the internal-storage entry becomes
                // its only and last entry, which refreshAfterOperation and handlePickedPath read
                // as the current folder.
                ArrayList currentPathItems = new ArrayList();
                pathAdapter.setNewData(currentPathItems);
                pathAdapter.addData(selectedItem);
                loadDirectory(selectedItem, false);
            }
        }
    }

    /**
     * 压缩文件生成压缩文件名时
     *
     * @param multiMode
     */
    public final void showCompressDialog(boolean multiMode) {
        // In single mode the proposed name is the current item's own path; in multi mode it is a
        // 压缩包 folder next to the first selected item, so selecting /sdcard/Movies/a.mp4 proposes
        // /sdcard/Movies/压缩包. CompressCallback is given the same multiMode flag.
        String path = !multiMode ? currentItem.path : new File(((FileEntry) selectedItems.get(0)).path).getParent() + "/压缩包";
        new UnzipDialog(mActivity, mContext, path, new CompressCallback(this, multiMode)).show();
    }


    /**
     * Clears the grid and hides the tip, then fills the grid with the saved favourite folders.
     * With coll false the breadcrumb is reset to a single 收藏栏 entry with an empty path, which is
     * the marker showFileMenu uses to offer the note or remove dialog; with coll true the
     * breadcrumb is left untouched.
     */
    public final void showHomeList(boolean coll) {

        fileList.stopScroll();
        fileAdapter.setNewData(new ArrayList());
        setTipVisibility(0, null, false);

        if (!coll) {
            final ArrayList list = new ArrayList<>();
            list.add(new FileEntry("收藏栏", "", true));
            pathAdapter.setNewData(list);
        }
        ArrayList<FileEntry> list1 = ConfigStore.config.loadCollDirs();
        fileAdapter.setNewData(list1);

    }

    /**
     * Shows the loading text, then starts a worker on a new cached thread pool created for this
     * call; the result comes back through a MessageHandler on the main looper. Only a .zip whose
     * parent folder is not writable and whose entry has a launcher takes the ShareTask route with
     * FileHolder tag 0; every other case, such as /sdcard/a.7z or a zip in a writable folder, runs
     * ArchiveExtractor with tag 1 and the given name.
     */
    public final void extractFile(final String name) {
        loadingDialog.showText("解压中");
        File file = new File(currentItem.path);
        if (file.getParentFile().canWrite() || currentItem.launcher == null || !currentItem.path.endsWith(".zip")) {
            final androidx.fragment.app.w_2 tracker = new androidx.fragment.app.w_2(5);
            tracker.H = new FileHolder(this, 1);
            tracker.I = new MessageHandler(tracker, Looper.getMainLooper(), 0);
            Executors.newCachedThreadPool().execute(new app.archive.extract.ArchiveExtractor(tracker, new File(currentItem.path), name));
            return;
        }

        final androidx.fragment.app.w_2 tracker = new androidx.fragment.app.w_2(5);
        tracker.H = new FileHolder(this, 0);
        tracker.I = new MessageHandler(tracker, Looper.getMainLooper(), 0);
        Executors.newCachedThreadPool().execute(new ShareTask(tracker, 1, currentItem));
    }

    /**
     * Despite its name it gathers every directory row in the grid, overwriting each one's depth
     * with its grid position, and sizes them in the background, one emission per directory in grid
     * order through ModeHandler mode 11; file rows are skipped. With no directory rows it only
     * shows a toast. Results go to FileHolder tag 2 on the main thread.
     */
    public final void countSelected() {
        ArrayList<FileEntry> filteredItems = new ArrayList();

        for (int i = 0; i < fileAdapter.getItemCount(); ++i) {
            FileEntry fileEntry = (FileEntry) ListUtils.getItem(i, fileAdapter.data);
            if (fileEntry.directory) {
                fileEntry.depth = i;  // 目录
                filteredItems.add(fileEntry);
            }
        }
        if (filteredItems.isEmpty()) {
            Toaster.show("没有目录无需统计");
        } else {
            loadingDialog.showText("统计中");
            //被观察者
            Observable o = Observable.fromIterable(filteredItems);
            //事件变换器
            ModeHandler function = new ModeHandler(11);
            //订阅
            int bufferSize = BufferDefaults.size;
            // The concurrency check always passes because Integer.MAX_VALUE is positive, which
            // lets all inner sources run at once; bufferSize from BufferDefaults must be positive
            // or the check fails.
            Preconditions.checkPositive(Integer.MAX_VALUE, "maxConcurrency");
            Preconditions.checkPositive(bufferSize, "bufferSize");
            c5.b_2 observable;
            // A source that is a ScalarSupplier is resolved at once: call() gives its single
            // value, null turns the chain into EmptySource and anything else is mapped alone by
            // ScalarMapSource. Any other source goes through FlatMapSource. A failure in call() is
            // rethrown unchanged through sneakyThrow.
            if ((Object) o instanceof ScalarSupplier) {
                Object scalar;
                try {
                    scalar = ((ScalarSupplier) (Object) o).call();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
                if (scalar == null) observable = EmptySource.INSTANCE;
                else observable = new ScalarMapSource(scalar, function);
            }
            else observable = new FlatMapSource(o, function, bufferSize);
            // Work starts on the io scheduler and results are observed on the Android main thread,
            // so FileHolder may touch views.
            observable.subscribeOn(Schedulers.io())//请求在新线程中执行
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//请求在主线程执行
                    .subscribe(new FileHolder(this, 2));
        }
    }

    /**
     * Empties the grid, shows the scan progress view and hides the tip, then lists item's folder
     * on the io scheduler. DirectoryLoader and DirectoryLoadListener are handed the same two new
     * lists, so the listener sees what the loader added, and a fresh pair per call keeps loads
     * from sharing lists. te goes only to DirectoryLoader: refreshAfterOperation and
     * handlePickedPath pass true, while the page-resume, event-10 and folder-picker paths pass
     * false.
     */
    public final void loadDirectory(FileEntry item, boolean te) {
        fileList.stopScroll();
        fileAdapter.setNewData(new ArrayList());

        // 显示扫描进度条
        progressView.setVisibility(View.VISIBLE);
        setTipVisibility(0, null, false);

        final ArrayList<FileEntry> entries = new ArrayList();
        final ArrayList<FileEntry> entries1 = new ArrayList();
        final DirectoryLoader loader = new DirectoryLoader(this, te, item, entries, entries1);

        Observable o = Observable.create(loader);
        o.subscribeOn(Schedulers.io())//请求在新线程中执行
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//请求在主线程执行
                .subscribe(new DirectoryLoadListener(this, item, entries, entries1, 0));
    }

    /**
     * Clears the task strip only when every task's status is 完成 or 失败: [完成, 失败] is cleared and
     * hidden, [完成, 下载中] keeps both. An empty list counts as done and is cleared and hidden again.
     * If reading any status throws, it returns with nothing changed.
     */
    public final void checkTasksDone() {
        int itemCount = taskAdapter.getItemCount();
        boolean allDone = true;
        for (int i = 0; itemCount > i; ++i) {
            String status="";
            try {
                status = ((DownloadTask)ListUtils.getItem(i, taskAdapter.data)).status;
            } catch (Exception e) {
                return;
            }
            if (!status.equals("完成") && !status.equals("失败")) {
                allDone = false;
            }
        }
        if (allDone) {
            taskAdapter.setNewData(new ArrayList());
            tasksList.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the checked flag on each checked row and redraws just those rows, shows the path bar
     * again, moves focus to the breadcrumb and puts mainAdapter back on the top list.
     * selectedItems is left as it is.
     */
    public final void exitMultiSelect() {
        multiMode = false;
        for (int i = 0; i < fileAdapter.getItemCount(); i++) {
            FileEntry item = (FileEntry) ListUtils.getItem(i, fileAdapter.data);
            if (item.checked) {
                item.checked = false;
                fileAdapter.setData(i, item);
            }
        }
        pathLayout.setVisibility(View.VISIBLE);
        pathList.requestFocus();
        mainList.setAdapter(mainAdapter);
    }

    /**
     * Shows the busy text, then runs SearchTask on the io scheduler over the given folders with
     * the extension, hidden-file, apk-only, modified-date and sd-card options. SearchTask fills
     * resultList and SearchResultObserver reads that same list on the main thread, together with
     * the extension and a second list that starts empty.
     */
    public final void searchFiles(boolean sdCard, ArrayList<FileEntry> folderPaths, String fileExtension, boolean includeHidden, boolean apkOnly, boolean searchByModifiedDate) {
        setTipVisibility(0, "", false);
        loadingDialog.showText("搜索中");

        final ArrayList<FileEntry> resultList = new ArrayList<>();
        final ArrayList<FileEntry> emptyList = new ArrayList<>();

        final SearchTask scanner = new SearchTask(
                folderPaths,
                apkOnly,
                searchByModifiedDate,
                fileExtension,
                sdCard,
                includeHidden,
                resultList
        );
        Observable.create(scanner)
                .subscribeOn(Schedulers.io())//请求在新线程中执行
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//请求在主线程执行
                .subscribe(new SearchResultObserver(this, fileExtension, resultList, emptyList));
    }





    /**
     * 设置文件网格
     */
    public final void updateGridLayout() {

        // Styles 0 to 5 give 2, 3, 7, 4, 7 and 4 columns; horizontal spacing is always 20 density
        // units and vertical spacing 10, except 20 for style 2 and 8 for style 4. At density 1.5
        // style 0 gives 30 and 15 pixels. Any other style value changes nothing, so the grid keeps
        // its previous layout manager, and on the first call from initViews it would have none.
        ConfigStore config = ConfigStore.config;
        int i = config.fileListStyle;
        if (i == 0) {
            fileList.mHorizontalSpacingWithMargins = (int) (20 * config.density);
            fileList.mVerticalSpacingWithMargins = (int) (10 * config.density);
            fileList.setLayoutManager(new V7GridLayoutManager(mContext, 2));
        } else if (i == 1) {
            fileList.mHorizontalSpacingWithMargins = (int) (20 * config.density);
            fileList.mVerticalSpacingWithMargins = (int) (10 * config.density);
            fileList.setLayoutManager(new V7GridLayoutManager(mContext, 3));
        } else if (i == 2) {
            fileList.mHorizontalSpacingWithMargins = (int) (20 * config.density);
            fileList.mVerticalSpacingWithMargins = (int) (20 * config.density);
            fileList.setLayoutManager(new V7GridLayoutManager(mContext, 7));
        } else if (i == 3) {
            fileList.mHorizontalSpacingWithMargins = (int) (20 * config.density);
            fileList.mVerticalSpacingWithMargins = (int) (10 * config.density);
            fileList.setLayoutManager(new V7GridLayoutManager(mContext, 4));
        } else if (i == 4) {
            fileList.mHorizontalSpacingWithMargins = (int) (20 * config.density);
            fileList.mVerticalSpacingWithMargins = (int) (8 * config.density);
            fileList.setLayoutManager(new V7GridLayoutManager(mContext, 7));
        } else if (i == 5) {
            fileList.mHorizontalSpacingWithMargins = (int) (20 * config.density);
            fileList.mVerticalSpacingWithMargins = (int) (10 * config.density);
            fileList.setLayoutManager(new V7GridLayoutManager(mContext, 4));
        }
    }


    /**
     * The icon and text are set only when showing, so hiding keeps the old ones; callers that hide
     * pass 0 and null.
     */
    public final void setTipVisibility(int iconResId, String tipText, boolean visible) {
        readTsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            readTsIcon.setImageResource(iconResId);
            readTsText.setText(tipText);
        }
    }

    /**
     * currentItem is set first, since the dialog listeners and later actions read it. A breadcrumb
     * of exactly one 收藏栏 entry with an empty path means the favourites view, which gets a note or
     * remove dialog instead of the file menu. Otherwise the menu layout follows fileMenuGravity (1
     * left, 2 right, anything else centred) and the first action depends on the type: 打开 for
     * folders, 解压 for archives, 安装 for a non-empty apk, 打开 for the rest; the shared actions
     * follow.
     */
    public final void showFileMenu(final int position) {
        currentItem = (FileEntry) ListUtils.getItem(position, fileAdapter.data);
        if (pathAdapter.getItemCount() == 1
                && ((FileEntry) ListUtils.getItem(0, pathAdapter.data)).name.equals("收藏栏")
                && ((FileEntry) ListUtils.getItem(0, pathAdapter.data)).path.isEmpty()) {
            new app.dialog2.InputDialog(mActivity, mContext,
                    "修改备注 或 移除收藏",
                    currentItem.name,
                    "请输入备注",
                    "修改备注",
                    "移除收藏",
                    new FileMenuListener(this, position)).show();

        } else {
            int iconResId = -1;
            // True when the breadcrumb's first entry names a search result; such rows can point at
            // files removed since the search, so a missing file is dropped from the grid instead
            // of opening a menu.
            boolean hasPath = ((FileEntry) ListUtils.getItem(0, pathAdapter.data)).name.startsWith("搜索结果：");
            ConfigStore config = ConfigStore.config;
            if (hasPath && !new File(currentItem.path).exists()) {
                fileAdapter.removeAt(position);
                Toaster.show("此文件不存在");
                return;
            }
            int i = config.fileMenuGravity;
            if (i == 1) {
                iconResId = R.layout.dialog_file_menu_left;
            } else if (i == 2) {
                iconResId = R.layout.dialog_file_menu_right;
            } else {
                iconResId = R.layout.dialog_file_menu_center;
            }
            Activity activity = mActivity;
            AppInfoDialog dialog = new AppInfoDialog(activity, mContext, iconResId);
            FileEntry item = currentItem;

            final FileMenuListener listener = new FileMenuListener(this, position);
            // The dialog is shown first and then filled: its selected item and listener, the
            // default-app hint and app panel hidden, then empty action and info lists.
            dialog.show();
            dialog.selectedItem = item;
            dialog.presenter = listener;
            dialog.defaultText.setVisibility(View.GONE);
            dialog.appLayout.setVisibility(View.GONE);  // 隐藏应用信息面板

            ArrayList<FileItem> arrayList = new ArrayList();
            dialog.actionAdapter.setNewData(arrayList);
            ArrayList arrayList1 = new ArrayList<>();
            dialog.infoAdapter.setNewData(arrayList1);
            // 文件类型
            if (item.directory) {
                dialog.actionAdapter.addData(new FileItem("打开", false));
            } else if (androidx.fragment.app.w_2.E(item.name)) {
                dialog.actionAdapter.addData(new FileItem("解压", false));
            } else if (item.size > 0 && AppUtils.isApk(item.name)) {//有效的安装包
                dialog.actionAdapter.addData(new FileItem("安装", false));
                File file = new File(dialog.selectedItem.path);
                String fileName = "";
                try {
                    fileName = file.getParentFile().getName();
                } catch (Exception ignored) {
                }

                // Cached info lives in cacheDir/apkico under a name made from the parent folder
                // name, the file name and _info.json; the icon beside it is parent name plus file
                // name plus .png, so /sdcard/Download/a.apk looks for Downloada.apk.png. With no
                // cache file only 安装 is added here.
                File pathFile = new File(dialog.appContext.getCacheDir() + "/apkico/", StringConcat.build(PathJoiner.builderFrom(fileName), dialog.selectedItem.name, "_info.json"));
                if (pathFile.exists()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        BufferedReader bufferedReader = new BufferedReader(new FileReader(pathFile));
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line);
                            stringBuilder.append("\n");
                        }
                        bufferedReader.close();
                        String json = stringBuilder.toString();
                        if (!json.isEmpty()) {
                            dialog.iconView.setImageURI(Uri.fromFile(new File(dialog.appContext.getCacheDir() + "/apkico/", fileName + dialog.selectedItem.name + ".png")));

                            // The keys 包名, 版本 (an int), minsdk, 名称 and 代号 are read without checks;
                            // a missing one throws, and the outer catch leaves the dialog with
                            // whatever was filled so far.
                            com.google.gson.JsonObject result = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
                            dialog.appLayout.setVisibility(View.VISIBLE);
                            String packageName = result.get("包名").getAsString();
                            int versionCode = result.get("版本").getAsInt();
                            int minsdk = result.get("minsdk").getAsInt();
                            dialog.infoAdapter.addItem(new InfoItem("名称", result.get("名称").getAsString(), false));
                            dialog.infoAdapter.addData(new InfoItem("包名", packageName, false));
                            dialog.infoAdapter.addItem(new InfoItem("代号", result.get("代号").getAsString(), false));
                            dialog.infoAdapter.addData(new InfoItem("版本", versionCode + "", false));
                            if (minsdk > 0) {
                                dialog.infoAdapter.addData(new InfoItem("适配", "android " + AppUtils.sdkToVersionName(minsdk) + " 以上", false));
                            }
                            // 未安装
                            dialog.timeView.setText("未安装");
                            // Status was just set to 未安装; a minsdk above the device's SDK_INT
                            // marks it 不兼容 in red and skips the installed-package check.
                            if (minsdk > 0 && minsdk > Build.VERSION.SDK_INT) {
                                dialog.timeView.setText("不兼容");
                                dialog.timeView.setTextColor(Color.RED);
                            } else {
                                // Only packages listed in hiddenList are checked against the
                                // package manager, and the first matching package name ends the
                                // loop whatever the outcome; a failed lookup also leaves 未安装.
                                for (Object info : ConfigStore.config.hiddenList) {
                                    AppInfo preInfo = (AppInfo) info;
                                    String name = preInfo.packageName;
                                    if (name.equals(packageName)) {
                                        // 查询是否已安装
                                        try {
                                            PackageInfo packageInfo = dialog.appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                                            // Same version: if the cached sourceDir has a non-zero
                                            // length that differs from this apk's length it is
                                            // 不同版本 and nothing else changes; otherwise 已安装 in
                                            // green, action 0 becomes 重装 and appEntry keeps the
                                            // installed entry. An installed code below the file's
                                            // gives 新版本, above it 旧版本.
                                            if (versionCode == packageInfo.versionCode) {
                                                if (new File(preInfo.sourceDir).length() != 0 && new File(dialog.selectedItem.path).length() != new File(preInfo.sourceDir).length()) {
                                                    dialog.timeView.setText("不同版本");
                                                    break;
                                                }
                                                dialog.timeView.setText("已安装");
                                                dialog.timeView.setTextColor(Color.GREEN);
                                                //重装
                                                dialog.actionAdapter.setData(0, new FileItem("重装", true));
                                                dialog.appEntry = preInfo;
                                            } else if (packageInfo.versionCode < versionCode) {
                                                dialog.timeView.setText("新版本");
                                                dialog.timeView.setTextColor(Color.YELLOW);
                                            } else {
                                                dialog.timeView.setText("旧版本");
                                                dialog.timeView.setTextColor(Color.CYAN);
                                            }
                                            break;
                                        } catch (Exception ignored) {
                                            break;
                                        }
                                    }
                                }
                            }
                            try {
                                // The architecture string is a comma-terminated list. All four of
                                // v8a, v7a, x86 and x86_64, or the word all, show as 通用. Otherwise
                                // the raw string is shown and only a lone v8a or a lone x86_64 is
                                // tested against the device's ABIs, so "v7a,v8a," is shown without
                                // a compatibility check.
                                com.google.gson.JsonElement jsonElement = result.get("架构");
                                if (jsonElement != null) {
                                    String arch = jsonElement.getAsString();
                                    if (arch.contains("v8a,") && arch.contains("v7a,")
                                            && arch.contains("x86,") && arch.contains("x86_64,")) {
                                        dialog.infoAdapter.addData(new InfoItem("架构", "通用", false));
                                    } else if (arch.contains("all")) {
                                        dialog.infoAdapter.addData(new InfoItem("架构", "通用", false));
                                    } else {
                                        dialog.infoAdapter.addData(new InfoItem("架构", arch, false));
                                        if (arch.equals("v8a,") && !AppInfoDialog.getSupportedAbis().contains("v8a")) {
                                            dialog.timeView.setText("不兼容");
                                        } else if (arch.equals("x86_64,") && !AppInfoDialog.getSupportedAbis().contains("x86_64")) {
                                            dialog.timeView.setText("不兼容");
                                        }
                                    }
                                } else {
                                    // 解析apk
                                    if (file.length() < 300 * 1024 * 1024) {
                                        androidx.fragment.app.w_2 tracker = new androidx.fragment.app.w_2(28);
                                        String pathStr = dialog.selectedItem.path;
                                        com.google.gson.JsonObject finalResult = result;
                                        tracker.H = new SettingsClickListener(dialog, finalResult, pathFile);
                                        File scan = new File(pathStr);
                                        new Thread(new androidx.recyclerview.widget.k_2(tracker, 20, scan)).start();
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else { // 其他
                dialog.actionAdapter.addData(new FileItem("打开", false));
                // lastIndexOf must be above 0, so a name like .nomedia gets no extension;
                // Movie.MKV yields .mkv, lowered in the default locale.
                int index = item.name.lastIndexOf(".");
                if (index > 0) {
                    dialog.extension = item.name.substring(index).toLowerCase(Locale.getDefault());
                }
                // When the settings hold a non-empty entry for the extension, the default-app hint
                // is shown.
                if (!dialog.extension.isEmpty()) {
                    if (!config.getSettingString(dialog.extension).isEmpty()) {
                        dialog.defaultText.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Every type branch above adds exactly one action first, so action 0 is always the
            // type-specific one, which the 重装 swap replaces.
            dialog.actionAdapter.addData(new FileItem("删除", false));
            dialog.actionAdapter.addData(new FileItem("复制", false));
            dialog.actionAdapter.addData(new FileItem("剪切", false));
            dialog.actionAdapter.addData(new FileItem("压缩", false));
            dialog.actionAdapter.addData(new FileItem("改名", false));
            dialog.actionAdapter.addData(new FileItem("传送", false));
            // Search results get 目录 as the last action; folder views get 权限 instead.
            if (hasPath) {
                dialog.actionAdapter.addData(new FileItem("目录", false));
            } else {
                // 查询权限
                dialog.actionAdapter.addData(new FileItem("权限", false));
            }
            // Selects and focuses the first action so the remote lands on the type action.
            dialog.actionList.setSelection(0);
            dialog.actionList.requestFocus();
        }
    }

    /**
     * Clears the strip first if every earlier task has ended, so the index passed on is the new
     * task's position after addData: three finished tasks are cleared and the new one gets index
     * 0. The task carries currentItem's name and path and the given url, and runs on the
     * single-thread executor behind any queued tasks.
     */
    public final void startTask(final String url) {
        checkTasksDone();
        final DownloadTask task = new DownloadTask(currentItem.name, currentItem.path, url);
        tasksList.setVisibility(View.VISIBLE);
        taskAdapter.addData(task);
        executor.execute(new androidx.activity.h_2(this, taskAdapter.getItemCount() - 1, task, 4));
    }


    /**
     * The long StatFs getters need API 18, so older systems return at once. Only entries named
     * TF卡, U盘… or 内部存储 are measured, and internal storage is measured at the external storage
     * directory rather than item.path. Total is block count times block size and free is available
     * blocks times block size, so 1,000,000 blocks of 4096 bytes show as 3.81GB. A StatFs failure
     * leaves the text unchanged.
     */
    public final void updateStorageInfo(FileEntry item) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return;
        String path = item.path;
        if (item.name.equals("TF卡") || item.name.startsWith("U盘")
                || item.name.equals("内部存储")) {
            if (item.name.equals("内部存储")) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            try {
                filePathText.setText(item.name + "：" + formatSize(new StatFs(path).getBlockCountLong() * new StatFs(path).getBlockSizeLong()) + "   剩余：" + formatSize(new StatFs(path).getAvailableBlocksLong() * new StatFs(path).getBlockSizeLong()));
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Below 1024 the raw double is returned, so 512 gives 512.0B without the two-decimal pattern;
     * otherwise the size is divided into KB, MB or GB and formatted with two decimals, so 1536
     * gives 1.50KB. GB is the largest unit, so 5 TiB shows as 5120.00GB, and the decimal separator
     * follows the default locale.
     */
    public static String formatSize(long size) {
        NumberFormat format = new DecimalFormat("#0.00");
        double d = size;
        String unit;
        if (d < 1024) {
            unit = "B";
            return d + unit;
        } else if (d < 1024 * 1024) {
            unit = "KB";
            d /= 1024;
        } else if (d < 1024 * 1024 * 1024) {
            unit = "MB";
            d /= (1024 * 1024);
        } else {
            unit = "GB";
            d /= (1024 * 1024 * 1024);
        }
        return format.format(d) + unit;
    }

    /**
     * Built with the fragment, before initViews starts it on a plain thread.
     */
    public final StorageScanTask scanRunnable = new StorageScanTask(this, 0);

    /**
     * 判断是否默认存储位置或U盘区间
     */
    public static boolean isRootPath(String targetPath) {
        // A plain string prefix test against the storage path and then each entry of tempList. The
        // storage path is skipped when empty because every string starts with the empty string,
        // which would make any path count.
        StorageHelper helper = AppUtils.helper;
        if (!helper.getStoragePath().isEmpty() && targetPath.startsWith(helper.getStoragePath())) {
            return true;
        }
        ConfigStore config = ConfigStore.config;
        if (config.tempList.size() > 0) {
            for (String path : (ArrayList<String>) config.tempList) {
                if (targetPath.startsWith(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks item depth first; each file found becomes a ResultInfo with group, name, path and the
     * relative path of its folder, sent to uiHandler as message 1000. That relative path grows per
     * level from parentPath, a slash and the folder name. Folders that no longer exist or whose
     * listFiles returns null are skipped, and recursion depth equals folder nesting. Messages go
     * through the main-looper handler, so the walk can run off the main thread.
     */
    public final void collectFiles(String group, String parentPath, FileEntry item) {
        if (item.directory) {
            File folder = new File(item.path);  // 目录
            String tempPath = PathJoiner.builderJoin(parentPath, "/").append(item.name).toString();
            if (folder.exists()) {
                File[] files = folder.listFiles();  // 子文件列表
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        collectFiles(group, tempPath, new FileEntry(files[i].getName(), files[i].getPath(), files[i].isDirectory()));
                    }
                }
            }
        } else {  // 文件
            ResultInfo success = new ResultInfo(group, item.name, item.path, parentPath);
            Message message = Message.obtain();
            message.what = 1000;
            message.obj = success;
            uiHandler.sendMessage(message);  // 发送
        }
    }

    /**
     * FileBrowserListener.onPathPicked's default branch: the peer address picked in IpListDialog
     * for the file menu's 传送 (mode 12) gets the open file; "" from the settings dialog (mode 9)
     * reads the folder shown again, so changed list settings take effect. Views that are not a
     * real folder (favourites, search results) are left as they are.
     */
    public final void handlePickedPath(String path) {
        if (!path.isEmpty()) {
            startTask(path);
            return;
        }
        // getOrNull tolerates an empty breadcrumb, and an empty path, as for favourites or search
        // results, means there is no folder to reread.
        FileEntry lastItem = (FileEntry) ListUtils.getOrNull(pathAdapter.getItemCount() - 1, pathAdapter.items);
        if (lastItem != null && !lastItem.path.isEmpty()) {
            loadDirectory(lastItem, true);
        }
    }

    /**
     * If the breadcrumb starts at a U盘 entry whose path is no longer in tempList, the drive is
     * gone: focus moves to the top menu when it was in the grid or breadcrumb, and both are
     * emptied. The menu is then rebuilt in a fixed order: 拔出U盘 first when drives exist and
     * udiskMounted is set, then 文件互传, 内部存储, one U盘 per drive, Download (only without the eject
     * entry), 文件搜索, 收藏栏 when favourites exist, 根, 扫描 when enabled, 清理 and 设置.
     */
    public final void refreshMainList() {
        if (pathAdapter.getItemCount() > 0) {
            if (((FileEntry) ListUtils.getItem(0, pathAdapter.data)).name.startsWith("U盘") && !ConfigStore.config.tempList.contains(((FileEntry) ListUtils.getItem(0, pathAdapter.data)).path)) {
                // 不在U盘目录中
                if (fileList.hasFocus() || pathList.hasFocus()) {
                    mainList.requestFocus();
                }
                ArrayList empty = new ArrayList<>();
                pathAdapter.setNewData(empty);
                fileList.stopScroll();
                fileAdapter.setNewData(new ArrayList());
            }
        }
        ArrayList list = new ArrayList<>();
        list.add(new FileEntry("文件互传", "", true));
        StorageHelper helper = AppUtils.helper;
        if (!helper.getStoragePath().isEmpty()) {
            list.add(new FileEntry("内部存储", helper.getStoragePath(), true));
        }
        for (String path : (ArrayList<String>) ConfigStore.config.tempList) {
            list.add(new FileEntry("U盘", path, true));
        }
        // With internal storage, one drive and udiskMounted false the menu reads 文件互传, 内部存储, U盘,
        // Download, 文件搜索, 根, 清理, 设置, plus 收藏栏 and 扫描 as configured.
        ConfigStore config = ConfigStore.config;
        if (!config.tempList.isEmpty() && udiskMounted) {
            list.add(0, new FileEntry("拔出U盘", "", false));
        } else if (!helper.getStoragePath().isEmpty()) {
            list.add(new FileEntry("Download", helper.getStoragePath() + "/Download", true));
        }
        list.add(new FileEntry("文件搜索", "", true));
        if (!config.loadCollDirs().isEmpty()) {
            list.add(new FileEntry("收藏栏", "", true));
        }
        list.add(new FileEntry("根", "/", true));
        DecimalFormat format = Formats.decimalFormat;
        UtilHolder u = UtilHolder.instance;
        if (u.scanEnabled) {
            list.add(new FileEntry("扫描", "", true));
        }
        list.add(new FileEntry("清理", "", true));
        list.add(new FileEntry("设置", "", true));
        mainAdapter.setNewData(list);
    }

    /**
     * Bound to the main looper, so messages sent from worker threads, such as the 1000 messages
     * from collectFiles, are handled on the UI thread; built with the fragment, so it exists
     * before initViews sends message 0.
     */
    public final MessageHandler uiHandler = new MessageHandler(this, Looper.getMainLooper(),11);

    /**
     * Types -2 and -1 toast drive removal and insertion, and type 1 shows a notice when neither
     * internal storage nor a drive exists; all three rebuild the top menu. Type 8 is a received
     * file, 9 a finished listing, 10 a request to reread the shown folder and 12 a prune of rows
     * whose file is gone. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FileListEvent receivedEvent) {
        int i = receivedEvent.type;
        if (i == -2 || i == -1 || i == 1) {
            if (i == -2) {
                Toaster.show("U盘已拔出");
            } else if (i == -1) {
                Toaster.show("U盘已插入");
            } else if (i == 1) {
                if (AppUtils.helper.getStoragePath().isEmpty() && ConfigStore.config.tempList.size() == 0) {
                    Activity activity = mActivity;
                    new ConfirmDialog(activity, activity, "此设备没有内置SD卡，也没有插入U盘、TF卡\n将无法使用【文件管理】【文件下载】等功能", "", "知道了", "", new ActionCallback(17)).show();
                }
            }
            refreshMainList();
        } else if (i == 8) {
            // Plays the arrival sound, then updates the grid only when the file belongs to what is
            // shown: the apk search view for an apk, or the folder that is the last breadcrumb
            // entry. Rows with the same name are removed from the end first, so a resent file
            // appears once, at the top. Otherwise only a toast names the file and its folder. For
            // example, /sdcard/Download/x.apk arriving while /sdcard/Download is open lands at row
            // 0 with focus on it.
            final File file = new File(receivedEvent.path);
            String path = file.getParentFile().getPath();
            String name = file.getName();
            Log.e("接收文件", file.getPath());
            soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            if (pathAdapter.getItemCount() == 1
                    && ((FileEntry) ListUtils.getItem(0, pathAdapter.data)).name.contains("搜索结果：安装包") && AppUtils.isApk(name)) {
                //判断是否apk
                fileList.stopScroll();
                pathList.requestFocus();
                for (int i1 = fileAdapter.getItemCount() - 1; i1 >= 0; i1--) {
                    if (((FileEntry) ListUtils.getItem(i1, fileAdapter.data)).name.equals(name)) {
                        fileAdapter.removeAt(i1);
                    }
                }
                ToastUtil.show("接到文件：" + name, false);
                fileAdapter.insertData(0, new FileEntry(file));
                fileList.requestFocus();
                fileList.setSelection(0);
            } else if (pathAdapter.getItemCount() > 0
                    && ((FileEntry) ListUtils.getItem(pathAdapter.getItemCount() - 1, pathAdapter.data)).path.equals(path)) {
                //当前目录接收
                fileList.stopScroll();
                pathList.requestFocus();
                for (int i1 = fileAdapter.getItemCount() - 1; i1 >= 0; i1--) {
                    if (((FileEntry) ListUtils.getItem(i1, fileAdapter.data)).name.equals(name)) {
                        fileAdapter.removeAt(i1);
                    }
                }
                ToastUtil.show("接到文件：" + name, false);
                fileAdapter.insertData(0, new FileEntry(file));
                fileList.requestFocus();
                fileList.setSelection(0);
            } else {
                ToastUtil.show("接到文件：" + name + "\n传到目录：" + path, false);
            }
        } else if (i == 9) {
            // Focus goes to the top menu, the progress view shown by loadDirectory is hidden, an
            // empty listing shows the 无文件 tip, and then the event's breadcrumb and entries are
            // installed together.
            mainList.requestFocus();
            fileList.stopScroll();
            progressView.setVisibility(View.GONE);
            ArrayList<FileEntry> dirEntries = receivedEvent.items;
            if (dirEntries.isEmpty()) {
                setTipVisibility(R.drawable.tp_nofile, "无文件", true);
            } else {
                setTipVisibility(0, null, false);
            }
            pathAdapter.setNewData(receivedEvent.entries);
            fileAdapter.setNewData(dirEntries);
        } else if (i == 10) {
            // Rereads only when the last breadcrumb entry has a real path; it expects a non-empty
            // breadcrumb.
            if (!((FileEntry) ListUtils.getItem(pathAdapter.getItemCount() - 1, pathAdapter.data)).path.isEmpty()) {
                loadDirectory((FileEntry) ListUtils.getItem(pathAdapter.getItemCount() - 1, pathAdapter.data), false);
            }
        } else if (i == 12) {
            // Walks backwards so removals don't skip rows; a row whose check throws is kept.
            for (int i1 = fileAdapter.getItemCount() - 1; i1 >= 0; i1--) {
                try {
                    if (!new File(((FileEntry) ListUtils.getItem(i1, fileAdapter.data)).path).exists()) {
                        fileAdapter.removeAt(i1);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Only this exact string acts: it opens the file menu for selectedIndex when that index lies
     * within the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String mag) {
        if (mag.equals("放开菜单键")) {
            if (selectedIndex > -1 && selectedIndex < fileAdapter.getItemCount()) {
                showFileMenu(selectedIndex);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 on Android 11 and later only takes a persistable grant for the returned
        // URI.
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (data != null && data.getData() != null) {
                    UriPermissions.takePermission(I().getContentResolver(), data.getData());
                }
            }
        } else if (requestCode == 8000 && data != null && data.getData() != null) {
            // Request 8000 stores the picked tree URI under the first breadcrumb entry's path, the
            // root being browsed; below KitKat nothing is stored. The whole store is rewritten to
            // its file, since FileWriter truncates it; an IOException is only printed, the
            // in-memory entry stays, the grant is still taken and the folder is opened with a name
            // derived from the picked URI and the root's path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
            StorageUriStore uriStore = ToastUtil.uriStore;
            String key = ((FileEntry) ListUtils.getItem(0, pathAdapter.data)).path;
            String uri = data.getData().toString();
            uriStore.storageUri.addProperty(key, uri);
            try {
                final FileWriter fw = new FileWriter(uriStore.file);
                final BufferedWriter bw = new BufferedWriter(fw);
                bw.write(uriStore.storageUri.toString());
                bw.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            Log.d("TAG", "save tree uri = " + data.getData().toString());
            // 缓存到持久化URI
            UriPermissions.takePermission(mContext.getContentResolver(), data.getData());

            // 解析成path 打开目录
            loadDirectory(new FileEntry(androidx.activity.result.c.i(mContext, Uri.parse(data.getData().toString())), ((FileEntry) ListUtils.getItem(0, pathAdapter.data)).path), false);
        }
    }

    /**
     * Marks the view as gone in j0, stops event delivery so no subscriber runs against destroyed
     * views, shuts the executor (tasks already queued still run, new ones are refused) and
     * releases the SoundPool. initViews builds a new executor and SoundPool and registers again if
     * the view is recreated.
     */
    public final void v() {
        j0 = true;
        EventBus.getDefault().unregister(this);
        executor.shutdown();
        soundPool.release();
    }

    /** Fragment.onDestroyView runs the page's own tear-down, v(). */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        v();
    }

    // 不声明地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original Throwable, checked or not, is
        // thrown as it is. It never returns; the RuntimeException return type only lets callers
        // write throw sneakyThrow(x) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
