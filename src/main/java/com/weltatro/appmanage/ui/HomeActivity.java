/*
 * HomeActivity builds a tabbed home screen. initViews turns each checked entry of the saved menu
 * list into a tab label and a fragment, and links the selectable menu list to a pager so that
 * choosing a tab pages the pager. Once the storage permission is already held, continueStartup
 * registers package and media receivers, schedules handler messages and starts two StartupTask
 * threads. updateAppInfo moves AppInfo entries among ConfigStore's historyList, cacheList and
 * hiddenList and posts ListChangedEvent so lists refresh. EventBus strings and ShareEvents drive
 * focus, closing and shared-file intake, Back first walks the file pages' path stacks, and
 * onDestroy tears down receivers, the share server, the ADB session and the process.
 */
package com.weltatro.appmanage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.archive.extract.MessageHandler;

import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import app.dialog.PackageReceiver;

import app.core.ModeHandler;

import com.weltatro.appmanage.db.MyDb;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.AdbSession;

import app.filemanager.AppInfo;
import app.filemanager.FileEntry;
import app.filemanager.FlaggedName;
import app.filemanager.PagerAdapter;
import app.filemanager.SelectableAdapter;
import app.filemanager.CheckableItem;

import net.sf.sevenzipjbinding.SevenZip;

import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseActivity;
import app.base.BaseFragment;

import callback.ActionCallback;

import app.dbcheck.CallbackAdapter;

import androidx.viewpager.widget.ViewPager;

import app.fileshare.FileShareServer;

import collection.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.ListChangedEvent;
import app.event.ShareEvent;

import adb.AdbConnection;
import adb.AdbStream;
import adb.AdbTransport;

import app.filebrowser.DownloadFragment;
import app.filebrowser.DurationScroller;
import app.filebrowser.FileBrowserFragment;
import app.filebrowser.FileManagerFragment;
import app.filebrowser.HomeItemListener;
import app.filebrowser.MediaMountReceiver;
import app.filebrowser.AppListFragment;
import app.filebrowser.StartupTask;
import app.filebrowser.ToolsFragment;

import app.util.AdbHolder;
import app.util.AppUtils;
import app.util.ConfigStore;
import app.util.UtilHolder;

public class HomeActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public NoScrollViewPager contentPager;
    public TvRecyclerView menuList;
    public TextView adbText;
    /**
     * Stays null unless assigned elsewhere; onDestroy closes its connections only when it is set.
     */
    public FileShareServer backgroundTask = null;
    /**
     * Bound to the main looper, so every message it receives, including postText's, is handled on
     * the UI thread whatever thread sent it.
     */
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 13);
    public ImageView homeButton;
    /**
     * Time in milliseconds of the last Back press that showed the exit toast; zero means no press
     * is pending.
     */
    public long lastBackTime;
    public PagerAdapter pagerAdapter;
    public SelectableAdapter menuAdapter;
    public PackageReceiver packageReceiver;
    public MediaMountReceiver mediaReceiver;
    /**
     * A single worker thread, so shared files passed in by onReceiveMsg(ShareEvent) are indexed
     * one at a time, in arrival order, off the UI thread.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);

    // Hands the text to the main-thread handler as message 100.
    public static void postText(HomeActivity activity, String text) {
        // Message.obtain takes a message from the platform pool rather than allocating a new one
        // on each call.
        Message message = Message.obtain();
        message.what = 100;
        message.obj = text;
        activity.handler.sendMessage(message);
    }

    @Override
    public final int getLayoutId() {
        // Touch mode and TV mode use different layouts; initViews later branches on the same flag
        // for menu orientation and padding.
        if (ConfigStore.config.touchMode) {
            return R.layout.activity_home2;
        }
        return R.layout.activity_home1;
    }

    @Override
    public final void initViews() {
        // EventBus throws if the same subscriber registers twice, so the check lets initViews run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        homeButton = findViewById(R.id.v_btn_home);
        // Sends the standard home intent, which opens the device launcher in its own task.
        homeButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        homeButton.setVisibility(ConfigStore.config.showHome ? View.VISIBLE : View.GONE);
        // Ts (tab labels) and list (fragments) grow together, so tab k always shows page k; a
        // checked item with none of the five labels adds to neither. The flag is true only for the
        // item at saved index 0, so if that item is unchecked no tab is flagged.
        List<FlaggedName> Ts = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        ArrayList menu = ConfigStore.config.loadMenuList();
        for (int i = 0; i < menu.size(); i++) {
            if (((CheckableItem) menu.get(i)).checked) {
                if (((CheckableItem) menu.get(i)).label.equals("应用管理")) {
                    Ts.add(new FlaggedName("应用管理", i == 0));
                    list.add(new AppListFragment());
                } else if (((CheckableItem) menu.get(i)).label.equals("文件管理")) {
                    Ts.add(new FlaggedName("文件管理", i == 0));
                    list.add(new FileManagerFragment());
                } else if (((CheckableItem) menu.get(i)).label.equals("网络存储")) {
                    Ts.add(new FlaggedName("网络存储", i == 0));
                    list.add(new FileBrowserFragment());
                } else if (((CheckableItem) menu.get(i)).label.equals("网盘直下")) {
                    Ts.add(new FlaggedName("网盘直下", i == 0));
                    list.add(new DownloadFragment());
                } else if (((CheckableItem) menu.get(i)).label.equals("其它功能")) {
                    Ts.add(new FlaggedName("其它功能", i == 0));
                    list.add(new ToolsFragment());
                }
            }
        }
        adbText = findViewById(R.id.v_adb_text);
        final TextView tvVersion = findViewById(R.id.v_version);
        tvVersion.setText("v"+ConfigStore.config.versionName);

        menuList = findViewById(R.id.v_menu);
        // With zero or one tab the menu has nothing to switch between, so it is hidden along with
        // the ADB and version text; in touch mode the whole left panel goes too.
        if (Ts.size() < 2) {
            adbText.setVisibility(View.GONE);
            tvVersion.setVisibility(View.GONE);
            menuList.setVisibility(View.GONE);
            if (ConfigStore.config.touchMode) {
                findViewById(R.id.v_lay_left).setVisibility(View.GONE);
            }
        }
        // Touch mode uses a vertical side menu, TV mode a horizontal bar.
        if (ConfigStore.config.touchMode) {
            menuList.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        } else {
            menuList.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }
        // Left mode removes one constraint and adds padding scaled by density: touch mode drops
        // top-to-top and pads the bottom by density*30, TV mode drops end-to-end and pads the left
        // by density*40, for example 80 px at density 2.0.
        if (ConfigStore.config.menuLeftMode) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) menuList.getLayoutParams();
            if (layoutParams != null) {
                if (ConfigStore.config.touchMode) {
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    menuList.setPadding(menuList.getPaddingLeft(), menuList.getPaddingTop(), menuList.getPaddingRight(), (int) (ConfigStore.config.density*30));
                } else {
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                    menuList.setPadding((int) (ConfigStore.config.density*40), menuList.getPaddingTop(), menuList.getPaddingRight(), menuList.getPaddingBottom());
                }
                menuList.setLayoutParams(layoutParams);
            }
        }

        SelectableAdapter selectableAdapter = new SelectableAdapter();
        menuAdapter = selectableAdapter;
        menuList.setAdapter(selectableAdapter);
        menuAdapter.setItems(Ts);
        contentPager = findViewById(R.id.v_Pager);
        // Swaps ViewPager's private mScroller for a DurationScroller set to 111 ms. If the field
        // is absent or inaccessible, the exception is swallowed and the default scroller stays.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(context, new AccelerateInterpolator());
            mScroller.set(contentPager, scroller);
            scroller.duration = 111;
        } catch (Exception exception) {
        }
        contentPager.addOnPageChangeListener(new ActionCallback(16));
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), list);
        contentPager.setAdapter(pagerAdapter);
        // false jumps straight to the first page with no animation.
        contentPager.setCurrentItem(0, false);
        // A touch or click on a tab routes through selectPage, which ignores the tab that is
        // already selected.
        menuAdapter.onSelectListener = (adapter, view, position) -> selectPage(position);
        menuList.setOnItemListener(new HomeItemListener(this));
        menuList.setOnInBorderKeyEventListener(new ModeHandler(13));

        // The menu takes focus only when there is more than one page to choose from.
        if (pagerAdapter.fragments.size() > 1) {
            menuList.requestFocus();
        }

        // Startup continues straight away only when storage write access is already granted;
        // otherwise the request's result goes to CallbackAdapter.
        if (!XXPermissions.isGranted(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            XXPermissions.with(this)
                    .permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new CallbackAdapter(16, this));
        } else {
            this.continueStartup();
        }
    }

    /**
     * Both receivers are kept in fields so that onDestroy can unregister them.
     */
    public final void continueStartup() {
        packageReceiver = new PackageReceiver(1,this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme would not
        // match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        mediaReceiver = new MediaMountReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter2.addAction(Intent.ACTION_MEDIA_EJECT);
        filter2.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter2.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter2.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter2.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter2.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter2.addAction(Intent.ACTION_MEDIA_SHARED);
        filter2.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file: URI for the mount point, so this scheme is needed to
        // match them.
        filter2.addDataScheme("file");
        registerReceiver(mediaReceiver, filter2);

        // Message 888 fires after 1 s, before message 10 at 2 s.
        handler.sendEmptyMessageDelayed(10, 2000);
        handler.sendEmptyMessageDelayed(888, 1000);

        // Task 0 starts before the native load is attempted. Task 1 starts after it, so it runs
        // whether or not the load threw an Exception, which is only logged under the tag "7z".
        new Thread(new StartupTask(this, 0)).start();

        try {
            app.archive.extract.ArchiveExtractor.loadNative();
        } catch (Exception e) {
            Log.e("7z", String.valueOf(e.getMessage()));
        }
        new Thread(new StartupTask(this, 1)).start();
    }

    /**
     * A tab picked by touch or click switches the pager the same way a D-pad selection does.
     */
    public final void selectPage(int position) {
        // Changing the adapter's selection first keeps menu and pager in step. onPageShown is then
        // called on the fragment at the same index, which depends on the tab and fragment lists
        // built in initViews staying aligned.
        if (position != menuAdapter.getSelectedPosition()) {
            menuAdapter.setSelectedPosition(position);
            contentPager.setCurrentItem(position, false);
            ((BaseFragment) pagerAdapter.fragments.get(position)).onPageShown();
        }
    }

    /**
     * A file that arrived through the LAN share server is added to the file index and announced.
     */
    public final void receiveSharedFile(String path) {
        // Runs on the executor thread when called from onReceiveMsg(ShareEvent), so the index
        // update stays off the UI thread.
        MyDb.addIfTracked(path);
        // The 文件管理 page plays the sound and puts the file in its list (FileListEvent 8).
        EventBus.getDefault().post(new event.FileListEvent(8, path));
    }

    /**
     * Delivered on the main thread. "up" moves focus to the menu only when the menu is visible,
     * which needs two or more tabs. "主页键" reapplies the showHome setting. "关闭应用" clears the
     * pending Back press and finishes. Any other posted string, such as onKeyUp's "放开菜单键", is
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String str) {
        if (str.equals("up")) {
            if (menuList.getVisibility() == View.VISIBLE) {
                menuList.requestFocus();
            }
        } else if (str.equals("主页键")) {
            homeButton.setVisibility(ConfigStore.config.showHome ? View.VISIBLE : View.GONE);
        } else if (str.equals("关闭应用")) {
            lastBackTime = 0;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ShareEvent shareEvent) {
        // Only type 2 is handled; its data is taken as the received file's path.
        if (shareEvent.type == 2) {
            String str = (String) shareEvent.data;
            Runnable runnable = () -> receiveSharedFile(str);
            executor.execute(runnable);
        }
    }

    /**
     * Looks up the package's current ApplicationInfo; desInfo stays null if the lookup throws. For
     * opt 1 a null desInfo only means the hidden and notInstalled flags are not copied. Under opt
     * 0 and opt 2 the first use of a null desInfo throws, and the outer catch ends the call.
     */
    public final void updateAppInfo(final int opt, final String pkgName) {
        AppInfo desInfo = null;

        try {
            // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
            // data.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            desInfo = AppInfo.fromApplicationInfo(ai);
        } catch (Exception e) {
        }
        if (opt == 1) {
            boolean inHistory = false;
            // The search starts at size()-2, so the last historyList entry is never matched or
            // moved; inserts elsewhere go to size()-1, which keeps that entry last. With size 5,
            // indices 3 down to 0 are searched and index 4 is left alone.
            for (int i = ConfigStore.config.historyList.size() - 2; i >= 0; i--) {
                if (pkgName.equals(ConfigStore.config.historyList.get(i).packageName)) {
                    inHistory = true;
                    // An entry whose APK file still exists moves to the front of cacheList;
                    // otherwise it is dropped. Each change posts its own event, and the (10, i)
                    // event carries the index that was removed from history.
                    if (new File(ConfigStore.config.historyList.get(i).sourceDir).exists()) {
                        if (desInfo != null) {
                            ConfigStore.config.historyList.get(i).hidden = desInfo.hidden;
                            ConfigStore.config.historyList.get(i).notInstalled = desInfo.notInstalled;
                        }
                        ConfigStore.config.cacheList.add(0, ConfigStore.config.historyList.get(i));
                        EventBus.getDefault().post(new ListChangedEvent());
                        ConfigStore.config.historyList.remove(i);
                        EventBus.getDefault().post(new ListChangedEvent(10, i));
                    } else {
                        ConfigStore.config.historyList.remove(i);
                        EventBus.getDefault().post(new ListChangedEvent(10, i));
                    }
                    break;
                }
            }
            if (!inHistory) {
                // cacheList is searched only when the package was not found in history. An entry
                // whose file is gone is removed; otherwise its flags are refreshed.
                for (int i = ConfigStore.config.cacheList.size() - 1; i >= 0; i--) {
                    if (pkgName.equals(ConfigStore.config.cacheList.get(i).packageName)) {
                        if (new File(ConfigStore.config.cacheList.get(i).sourceDir).exists()) {
                            if (desInfo != null) {
                                ConfigStore.config.cacheList.get(i).hidden = desInfo.hidden;
                                ConfigStore.config.cacheList.get(i).notInstalled = desInfo.notInstalled;
                            }
                            EventBus.getDefault().post(new ListChangedEvent());
                        } else {
                            ConfigStore.config.cacheList.remove(i);
                            EventBus.getDefault().post(new ListChangedEvent());
                        }
                        break;
                    }
                }
            }
            // hiddenList is checked in every case, because opt 0 adds each new entry both to it
            // and to history or cache.
            for (int i = ConfigStore.config.hiddenList.size() - 1; i >= 0; i--) {
                if (pkgName.equals(ConfigStore.config.hiddenList.get(i).packageName)) {
                    if (new File(ConfigStore.config.hiddenList.get(i).sourceDir).exists()) {
                        if (desInfo != null) {
                            ConfigStore.config.hiddenList.get(i).hidden = desInfo.hidden;
                            ConfigStore.config.hiddenList.get(i).notInstalled = desInfo.notInstalled;
                        }
                    } else {
                        ConfigStore.config.hiddenList.remove(i);
                    }
                    break;
                }
            }
        } else try {
            // opt 0 replaces every matching hiddenList entry; there is no break, so duplicates are
            // replaced too. A known package may then move from cacheList to history if it is
            // launchable, or else be replaced in place. An unknown package is added to hiddenList
            // and then to history or cache.
            if (opt == 0) {
                boolean bres = false;
                for (int i = ConfigStore.config.hiddenList.size() - 1; i >= 0; i--) {
                    if (ConfigStore.config.hiddenList.get(i).packageName.equals(desInfo.packageName)) {
                        ConfigStore.config.hiddenList.set(i, desInfo);
                        bres = true;
                    }
                }
                if (bres) {
                    for (int i = 0; i < ConfigStore.config.cacheList.size(); i++) {
                        if (desInfo.packageName.equals(ConfigStore.config.cacheList.get(i).packageName)) {
                            Log.e("到这里了", "22222222222222222222222");
                            if (desInfo.launchable) {
                                ConfigStore.config.cacheList.remove(i);
                                EventBus.getDefault().post(new ListChangedEvent());
                                ConfigStore.config.historyList.add(ConfigStore.config.historyList.size() - 1, desInfo);
                                // size()-2 after the insert equals the insert position. With a
                                // size of 4, the entry goes in at 3, the size becomes 5 and 3 is
                                // posted.
                                EventBus.getDefault().post(new ListChangedEvent(3, ConfigStore.config.historyList.size() - 2));
                            } else {
                                ConfigStore.config.cacheList.set(i, desInfo);
                                EventBus.getDefault().post(new ListChangedEvent());
                            }
                            break;
                        }
                    }
                } else {
                    ConfigStore.config.hiddenList.add(desInfo);
                    if (desInfo.launchable) {
                        ConfigStore.config.historyList.add(ConfigStore.config.historyList.size() - 1, desInfo);
                        EventBus.getDefault().post(new ListChangedEvent(3, ConfigStore.config.historyList.size() - 2));
                    } else {
                        ConfigStore.config.cacheList.add(desInfo);
                        EventBus.getDefault().post(new ListChangedEvent());
                    }
                }
            } else if (opt == 2) {
                // opt 2 refreshes the hiddenList copies, then applies the enabled flag. A disabled
                // history entry moves to the front of cacheList and the scan stops. Enabled
                // matches only take the flag and the scan goes on.
                for (int i = ConfigStore.config.hiddenList.size() - 1; i >= 0; i--) {
                    if (ConfigStore.config.hiddenList.get(i).packageName.equals(desInfo.packageName)) {
                        ConfigStore.config.hiddenList.set(i, desInfo);
                    }
                }
                boolean bres = false;
                for (int i = 0; i < ConfigStore.config.historyList.size(); i++) {
                    // Unlike opt 1, this scan includes the last history entry, so its packageName
                    // is null-checked before comparing.
                    if (ConfigStore.config.historyList.get(i).packageName != null && desInfo.packageName.equals(ConfigStore.config.historyList.get(i).packageName)) {
                        bres = true;
                        ConfigStore.config.historyList.get(i).enabled = desInfo.enabled;
                        if (!desInfo.enabled) {
                            ConfigStore.config.cacheList.add(0, ConfigStore.config.historyList.get(i));
                            EventBus.getDefault().post(new ListChangedEvent());
                            ConfigStore.config.historyList.remove(i);
                            EventBus.getDefault().post(new ListChangedEvent(10, i));
                            break;
                        }
                    }
                }
                // A cache entry moves to history only if it is launchable, visible, enabled,
                // installed and has hasIcon false. Moving ends the method; any other match just
                // posts a refresh.
                if (!bres) {
                    for (int i = 0; i < ConfigStore.config.cacheList.size(); i++) {
                        if (desInfo.packageName.equals(ConfigStore.config.cacheList.get(i).packageName)) {
                            ConfigStore.config.cacheList.get(i).enabled = desInfo.enabled;
                            if (desInfo.launchable &&
                                    !desInfo.hidden &&
                                    desInfo.enabled &&
                                    !desInfo.notInstalled &&
                                    !desInfo.hasIcon
                            ) {
                                ConfigStore.config.historyList.add(ConfigStore.config.historyList.size() - 1, ConfigStore.config.cacheList.get(i));
                                EventBus.getDefault().post(new ListChangedEvent(3, ConfigStore.config.historyList.size() - 2));
                                ConfigStore.config.cacheList.remove(i);
                                EventBus.getDefault().post(new ListChangedEvent());
                                return;
                            } else EventBus.getDefault().post(new ListChangedEvent());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Request 1 results are only logged. Request 1001 is passed to the fragment at pager index 1,
     * then the returned URI's read and write grants are persisted so access lasts past a restart.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {

        super.onActivityResult(i, i2, intent);
        if (i == 1) {
            if (i2 == RESULT_OK) {
                Log.d("TAG", "接受了");
            } else if (i2 == RESULT_CANCELED) {
                Log.d("TAG", "取消了");
            } else if (i2 == 1) {
                Log.d("TAG", "失败了");
            }
        } else if (i == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((BaseFragment) pagerAdapter.fragments.get(1)).onActivityResult(i, i2, intent);
            if(intent != null && intent.getData()!=null) getContentResolver().takePersistableUriPermission(intent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Back is handled inside the current page when there is only one tab or the menu lacks focus.
     * The file pages step back one path level, else focus returns to the menu; only when neither
     * applies does the exit logic below run.
     */
    @Override
    public final void onBackPressed() {
        if (menuAdapter.getItemCount() == 1||!menuList.hasFocus()) {
            int focusedIndex = menuAdapter.findSelectedIndex();
            String menuTitle = ((FlaggedName) ListUtils.getAt(focusedIndex, menuAdapter.items)).label;
            if (menuTitle.equals("网络存储")) {
                FileBrowserFragment fbFragment = (FileBrowserFragment) pagerAdapter.fragments.get(focusedIndex);
                if (fbFragment.taskLayout.getVisibility() == View.VISIBLE) {
                    fbFragment.taskLayout.setVisibility(View.GONE);
                }
                if (fbFragment.storageFileRecycler.hasFocus() || fbFragment.storagePathRecycler.hasFocus()) {
                    // The root crumb is never removed. The last crumb is dropped, the new last one
                    // is selected and focused, and that directory is reloaded from the list that
                    // owns focus.
                    if (fbFragment.storagePathAdapter.getItemCount() > 1) {
                        fbFragment.storagePathAdapter.removeAt(fbFragment.storagePathAdapter.getItemCount() - 1);
                        fbFragment.storagePathRecycler.setSelection(fbFragment.storagePathAdapter.getItemCount() - 1);
                        fbFragment.storagePathRecycler.requestFocus();
                        FileEntry fileEntry = (FileEntry) ListUtils.getAt(fbFragment.storagePathAdapter.getItemCount() - 1, fbFragment.storagePathAdapter.items);
                        fbFragment.loadDirectory(fileEntry, false);
                        return;
                    }
                } else if (fbFragment.fileRecycler.hasFocus() || fbFragment.pathRecycler.hasFocus()) {
                    if (fbFragment.pathAdapter.getItemCount() > 1) {
                        fbFragment.pathAdapter.removeAt(fbFragment.pathAdapter.getItemCount() - 1);
                        fbFragment.pathRecycler.setSelection(fbFragment.pathAdapter.getItemCount() - 1);
                        fbFragment.pathRecycler.requestFocus();
                        fbFragment.loadMoreFiles(false);
                        return;
                    }
                }
            } else if (menuTitle.equals("文件管理")) {
                FileManagerFragment fmFragment = (FileManagerFragment) pagerAdapter.fragments.get(focusedIndex);
                if (!fmFragment.multiMode && fmFragment.pathAdapter.getItemCount() > 1) {
                    // Selecting count-2 before the removal marks what becomes the last crumb. With
                    // 3 crumbs, index 1 is selected, index 2 is removed, and entry 1 is reloaded.
                    fmFragment.pathList.setSelection(fmFragment.pathAdapter.getItemCount() - 2);
                    fmFragment.pathList.requestFocus();
                    fmFragment.pathAdapter.removeAt(fmFragment.pathAdapter.getItemCount() - 1);
                    FileEntry fe = (FileEntry) ListUtils.getAt(fmFragment.pathAdapter.getItemCount() - 1, fmFragment.pathAdapter.items);
                    String filePath = fe.path;
                    // A crumb with an empty path is a virtual view rather than a directory: "收藏栏"
                    // redraws the home list, and "搜索结果" restores the saved itemList.
                    if (filePath == null || filePath.isEmpty()) {
                        if (fe.name.startsWith("收藏栏")) {
                            fmFragment.showHomeList(true);
                        } else if (fe.name.startsWith("搜索结果")) {
                            fmFragment.fileAdapter.setItems(fmFragment.itemList);
                        }
                    } else {
                        fmFragment.loadDirectory((FileEntry) ListUtils.getAt(fmFragment.pathAdapter.getItemCount() - 1, fmFragment.pathAdapter.items), false);
                    }
                    return;
                }
            }
            // requestFocus returns false if the menu cannot take focus, in which case Back goes on
            // to the exit logic.
            if (menuAdapter.getItemCount() > 1 && menuList.requestFocus()) {
                return;
            }
        }
        // With returnKeyNoClose set, Back sends the task to the background, and the double-press
        // check runs only if that fails. A second press within 2000 ms finishes: a press at 10,000
        // ms followed by one at 11,500 ms exits, while one at 12,500 ms starts a new window.
        if (ConfigStore.config.returnKeyNoClose) {
            if (!moveTaskToBack(true)) {
                if (System.currentTimeMillis() - this.lastBackTime < 2000) {
                    finish();
                } else {
                    this.lastBackTime = System.currentTimeMillis();
                    Toaster.show("(2)秒内再按一次返回键退出应用");
                }
            }
        } else {
            if (System.currentTimeMillis() - this.lastBackTime < 2000) {
                finish();
            } else {
                this.lastBackTime = System.currentTimeMillis();
                Toaster.show("(2)秒内再按一次返回键退出应用");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A launcher start that lands on top of an existing task is finished at once, so the
        // running task comes to the front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    // BaseActivity sees the finish and sets no screen up.
                    super.onCreate(savedInstanceState);
                    return;
                }
            }
        }
        super.onCreate(savedInstanceState);
        // Reading the field makes sure UtilHolder is initialized.
        DecimalFormat decimalFormat = UtilHolder.decimalFormat;
        // Shared singletons keep this activity as their current activity and context.
        UtilHolder.instance.activity = this;
        ConfigStore.config.context = this;
    }

    @Override
    public final void onDestroy() {
        // A launcher start finished in onCreate set no screen up and leaves the running home alone.
        if (contentPager == null) {
            super.onDestroy();
            return;
        }
        // Both receivers were registered in continueStartup.
        unregisterReceiver(packageReceiver);
        unregisterReceiver(mediaReceiver);
        try {
            if (backgroundTask != null) {
                backgroundTask.closeAllConnections();
            }
        } catch (Exception e) {
        }

        // The ADB session is torn down in order: stop the connection's running flag, then close
        // the stream, the transport and the socket. Each step has its own try, so one failure does
        // not skip the rest.
        AdbSession adbSession = AdbHolder.session;
        if (adbSession.isOpen()) {
            AdbConnection connection = (AdbConnection) adbSession.connection;
            if (connection != null) {
                try {
                    connection.running = false;
                } catch (Exception e) {
                }
            }
            AdbStream stream = (AdbStream) adbSession.stream;
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
            AdbTransport transport = (AdbTransport) adbSession.transport;
            if (transport != null) {
                try {
                    transport.close();
                } catch (Exception e) {
                }
            }
            Socket socket = (Socket) adbSession.socket;
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                }
            }
        }

        // Unregistered before the process is ended, so no further events reach this instance.
        EventBus.getDefault().unregister(this);
        try {
            // Every other tracked activity that is not already finishing is finished, the stack is
            // cleared, and the process is killed. super.onDestroy below is reached only if ending
            // the process did not stop execution.
            if (AppUtils.activityStack != null && AppUtils.activityStack.size() > 0) {
                int size = AppUtils.activityStack.size();
                // The size is read once, and each element is cast before its null check; casting
                // null does not throw.
                for(int i=0;i<size;i++) {
                    Activity activity = (Activity)AppUtils.activityStack.get(i);
                    if(AppUtils.activityStack.get(i)!=null && !activity.isFinishing()) activity.finish();
                }
                AppUtils.activityStack.clear();
            }
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            AppUtils.activityStack.clear();
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyUp(int keyCode, final KeyEvent event) {
        // Action 1 is KeyEvent.ACTION_UP, so the message goes out once per release of the menu
        // key.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == 1) {
            EventBus.getDefault().post("放开菜单键");
        }
        return super.onKeyUp(keyCode, event);
    }


    /** The activity itself, under the name MessageHandler's kind 13 uses. */
    public final HomeActivity hostActivity = this;
}
