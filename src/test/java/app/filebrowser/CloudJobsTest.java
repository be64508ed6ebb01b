package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import app.dialog2.LoginDialog;
import app.dialog2.UpdateDialog;
import app.filemanager.DownloadTask2;
import app.filemanager.FileItem;
import app.filemanager.RemoteAccount;

import app.filemanager.ListItemWrapper;

import cloud.CloudStandIn;

import com.weltatro.appmanage.ui.HomeActivity;
import com.ytaogj.appmanagf.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud jobs from the home screen against the cloud stand-in (stubs/cloud), started here on
 * 127.0.0.1 over a temporary folder and reached through ProxyConfig's route (app.proxy.route).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    CloudStandIn server;
    File root;
    HomeActivity home;

    @Before
    public void start() throws Exception {
        root = tmp.getRoot();
        Files.write(new File(root, "a.txt").toPath(), "alpha\n".getBytes());
        new File(root, "docs").mkdir();
        Files.write(new File(root, "docs/b.txt").toPath(), "bravo\n".getBytes());
        Files.write(new File(root, "docs/.pwd").toPath(), "1234".getBytes());
        server = new CloudStandIn(root, 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty("app.proxy.route", "http://127.0.0.1:" + server.port());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void stop() {
        System.clearProperty("app.proxy.route");
        app.util.ProxyConfig.current.proxyUrl = null;
        server.close();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** 网盘直下: the link pasted into the page's input and 打开 clicked; the names it then lists. */
    List<String> open(String link) throws Exception {
        home.selectPage(3);
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        ShadowLooper.idleMainLooper();
        page.urlInput.setText(link);
        page.functionAdapter.e.onItemClick(null, new View(home), 0);
        waitFor(() -> page.loadingBar.getVisibility() != View.VISIBLE);
        return rows(page);
    }

    /** The download page's file rows, trimmed. */
    static List<String> rows(DownloadFragment page) {
        List<String> names = new ArrayList<>();
        for (Object item : page.fileAdapter.d) {
            ListItemWrapper row = (ListItemWrapper) item;
            names.add(row.folderInfo != null ? row.folderInfo.name.trim() : row.apkInfo != null ? row.apkInfo.fileName : row.transferInfo.fileType == 1 ? row.transferInfo.fileName : row.transferInfo.folderName);
        }
        return names;
    }

    /** 网盘直下: 蓝奏云 share links of a file and of a folder with its password after "#". */
    @Test
    public void sharePageListsAFileAndAPasswordFolder() throws Exception {
        int id = server.id(new File(root, "a.txt"));
        assertEquals(List.of("a.txt"), open("https://wwi.lanzoui.com/i" + id));
        assertEquals(List.of("b.txt"), open("请打开 https://wwi.lanzoui.com/s/docs#1234"));
    }

    /** Clicks row n of the download page's file list and waits for its folder request. */
    List<String> click(DownloadFragment page, int row) throws Exception {
        page.fileAdapter.e.onItemClick(null, new View(home), row);
        waitFor(() -> page.loadingBar.getVisibility() != View.VISIBLE);
        return rows(page);
    }

    /** 网盘直下: a 蓝奏云 folder of 51 files: 加载更多 brings the 51st, a subfolder opens and 返回上级目录 goes back. */
    @Test
    public void lanzouShareFolderPagesOpensAndGoesBack() throws Exception {
        File pub = new File(root, "pub");
        new File(pub, "sub").mkdirs();
        Files.write(new File(pub, "sub/s.txt").toPath(), "sierra\n".getBytes());
        for (int i = 1; i <= 51; i++) {
            Files.write(new File(pub, String.format("p%02d.txt", i)).toPath(), new byte[i]);
        }
        List<String> first = open("https://wwi.lanzoui.com/s/pub");
        assertEquals(52, first.size());
        assertEquals(List.of("sub", "p01.txt", "p50.txt", "加载更多"), List.of(first.get(0), first.get(1), first.get(50), first.get(51)));
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        List<String> more = click(page, 51);
        assertEquals(52, more.size());
        assertEquals("p51.txt", more.get(51));
        assertEquals(List.of("返回上级目录", "s.txt"), click(page, 0));
        assertEquals(first.subList(0, 51), click(page, 0).subList(0, 51));
    }

    /** 网盘直下's history: links that listed files are kept newest first; a long press deletes one, also from the settings. */
    @Test
    public void historyKeepsOpenedLinksAndLongPressDeletes() throws Exception {
        Files.write(new File(root, "docs/b2.txt").toPath(), "bravo two\n".getBytes());
        String file = "https://www.123pan.com/s/k0.html";
        String folder = "https://wwi.lanzoui.com/s/docs#1234";
        assertEquals(2, open(file).size());
        assertEquals(2, open(folder).size());
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        assertEquals(List.of(folder, file), page.historyAdapter.items.subList(0, 2));
        page.historyAdapter.f.onItemLongClick(page.historyAdapter, new View(home), 0);
        assertEquals(file, page.historyAdapter.items.get(0));
        assertTrue(!app.util.ConfigStore.config.loadYpUrls().contains(folder));
    }

    /** 网盘直下's history keeps the latest 20 links: of 25 saved, the page lists the newest 20 and drops the rest. */
    @Test
    public void historyKeepsTheLatestTwenty() throws Exception {
        com.google.gson.JsonArray urls = new com.google.gson.JsonArray();
        for (int i = 1; i <= 25; i++) {
            urls.add("https://wwi.lanzoui.com/s/u" + i);
        }
        app.util.ConfigStore.config.settings.add("YpUrl", urls);
        home.selectPage(3);
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        ShadowLooper.idleMainLooper();
        assertEquals(20, page.historyAdapter.items.size());
        assertEquals(List.of("https://wwi.lanzoui.com/s/u25", "https://wwi.lanzoui.com/s/u6"), List.of(page.historyAdapter.items.get(0), page.historyAdapter.items.get(19)));
        assertEquals(20, app.util.ConfigStore.config.loadYpUrls().size());
    }

    /** 网盘直下: an ilanzou share link lists the shared folder's folders and files through ilanzou's API. */
    @Test
    public void ilanzouShareListsItsFolder() throws Exception {
        new File(root, "docs/inner").mkdir();
        String link = "https://www.ilanzou.com/s/" + CloudStandIn.shareId(server.id(new File(root, "docs")));
        assertEquals(List.of("inner", "b.txt"), open(link));
    }

    /** 网盘直下: 123网盘 share links, read from the share page, and with a share code through its API. */
    @Test
    public void pan123ShareListsWithAndWithoutCode() throws Exception {
        assertEquals(List.of("docs", "a.txt"), open("https://www.123pan.com/s/k0.html"));
        int docs = server.id(new File(root, "docs"));
        assertEquals(List.of("b.txt"), open("https://www.123pan.com/s/k" + docs + ".html#1234"));
    }

    /** 网盘直下: a listed share file 下载 (the confirm dialog's first button): the row reaches 下载完成 and the bytes are in the download folder. */
    @Test
    public void sharedFileDownloadsIntoTheDownloadList() throws Exception {
        int id = server.id(new File(root, "a.txt"));
        assertEquals(List.of("a.txt"), open("https://wwi.lanzoui.com/i" + id));
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        page.fileAdapter.e.onItemClick(null, new View(home), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.v_btn_one).performClick();
        waitFor(() -> page.downloadAdapter.size() == 1 && ((DownloadTask2) page.downloadAdapter.items.get(0)).status.startsWith("下载完成"));
        DownloadTask2 task = (DownloadTask2) page.downloadAdapter.items.get(0);
        assertEquals("下载完成 " + task.message, task.status + " " + task.message);
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(page.shareUrl, "a.txt").toPath())));
    }

    /**
     * 网盘直下: an .apk share file offers 直接安装 beside 下载文件; it is fetched into the cache
     * folder and handed to the system installer (AppUtils.installApkFile).
     */
    @Test
    public void shareApkDirectInstallOpensTheInstaller() throws Exception {
        File apk = new File(root, "tv.apk");
        Files.write(apk.toPath(), "APK".getBytes());
        assertEquals(List.of("tv.apk"), open("https://wwi.lanzoui.com/i" + server.id(apk)));
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        page.fileAdapter.e.onItemClick(null, new View(home), 0);
        TextView install = ShadowDialog.getLatestDialog().findViewById(R.id.v_btn_two);
        assertEquals("直接安装", install.getText().toString());
        install.performClick();
        File saved = new File(page.pendingUrl, "tv.apk");
        waitFor(() -> saved.length() == 3 && "下载完成".equals(((DownloadTask2) page.downloadAdapter.items.get(0)).status));
        ShadowLooper.idleMainLooper();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertTrue(started.getData().getPath().endsWith("/tv.apk"));
    }

    /** 网盘直下's 说明 (the fourth function when no push targets are saved) shows the help text. */
    @Test
    public void helpShowsTheSupportedLinks() throws Exception {
        home.selectPage(3);
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        ShadowLooper.idleMainLooper();
        assertEquals("说明", ((FileItem) page.functionAdapter.items.get(3)).title);
        page.functionAdapter.e.onItemClick(null, new View(home), 3);
        assertEquals(View.VISIBLE, page.helpText.getVisibility());
        assertTrue(page.helpText.getText().toString().contains("123网盘"));
    }

    /** 网盘直下: a direct file link opens the name dialog with the server's file name; 下载 saves it. */
    @Test
    public void directFileLinkDownloadsUnderItsName() throws Exception {
        int id = server.id(new File(root, "a.txt"));
        assertTrue(open("http://127.0.0.1:" + server.port() + "/raw/" + id).isEmpty());
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("a.txt", ((TextView) dialog.findViewById(R.id.v_edit)).getText().toString());
        dialog.findViewById(R.id.v_btn_download).performClick();
        waitFor(() -> page.downloadAdapter.size() == 1 && ((DownloadTask2) page.downloadAdapter.items.get(0)).status.startsWith("下载完成"));
        assertEquals("下载完成", ((DownloadTask2) page.downloadAdapter.items.get(0)).status);
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(page.shareUrl, "a.txt").toPath())));
    }

    /**
     * 网盘直下: a 123网盘 share file of 102,400,000 bytes or more logs in the saved 123网盘 account
     * (ModeHandler 1) and keeps it as the page's cloudDrive before its download is confirmed.
     */
    @Test
    public void large123FileLogsInTheSavedAccount() throws Exception {
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(root, "big.bin"), "rw")) {
            big.setLength(102_400_000L);
        }
        RemoteAccount saved = new RemoteAccount(2, "123网盘");
        saved.ip = "http://127.0.0.1:" + server.port();
        saved.user = "demo";
        saved.password = "demo123";
        app.util.ConfigStore.config.updateWpEntry(saved);
        assertEquals(List.of("docs", "a.txt", "big.bin"), open("https://www.123pan.com/s/k0.html"));
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        page.fileAdapter.e.onItemClick(null, new View(home), 2);
        waitFor(() -> !page.cloudDrive.token.isEmpty());
        assertEquals("demo", page.cloudDrive.user);
        assertTrue(!page.cloudDrive.token.isEmpty());
        boolean kept = false;
        for (Object account : app.util.ConfigStore.config.loadWpList()) {
            kept |= page.cloudDrive.token.equals(((RemoteAccount) account).token);
        }
        assertTrue(kept);
        // 下载文件 after the login: the service gives the address only with the token.
        ShadowDialog.getLatestDialog().findViewById(R.id.v_btn_one).performClick();
        File big = new File(page.shareUrl, "big.bin");
        waitFor(() -> page.downloadAdapter.size() == 1 && ((DownloadTask2) page.downloadAdapter.items.get(0)).status.startsWith("下载"));
        waitFor(() -> !((DownloadTask2) page.downloadAdapter.items.get(0)).status.startsWith("下载中"));
        assertEquals("下载完成", ((DownloadTask2) page.downloadAdapter.items.get(0)).status);
        assertEquals(102_400_000L, big.length());
    }

    /** 网盘直下: a 123网盘 share's file 下载 (share/download/info without a login): the row reaches 下载完成 with the bytes in the download folder. */
    @Test
    public void pan123ShareFileDownloadsIntoTheDownloadList() throws Exception {
        int docs = server.id(new File(root, "docs"));
        assertEquals(List.of("b.txt"), open("https://www.123pan.com/s/k" + docs + ".html#1234"));
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        page.fileAdapter.e.onItemClick(null, new View(home), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.v_btn_one).performClick();
        waitFor(() -> page.downloadAdapter.size() == 1 && ((DownloadTask2) page.downloadAdapter.items.get(0)).status.startsWith("下载完成"));
        DownloadTask2 task = (DownloadTask2) page.downloadAdapter.items.get(0);
        assertEquals("下载完成", task.status);
        assertEquals("bravo\n", new String(Files.readAllBytes(new File(page.shareUrl, "b.txt").toPath())));
    }

    /** 网盘直下: a wrong or missing folder password, in the code's words. */
    @Test
    public void wrongSharePasswordIsToldAsTheCodeWordsIt() throws Exception {
        assertTrue(open("https://wwi.lanzoui.com/s/docs#0000").isEmpty());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(open("https://wwi.lanzoui.com/s/docs").isEmpty());
        assertEquals("需要密码", ShadowToast.getTextOfLatestToast());
    }

    /** 更新检测 on 其它功能: the update page (a 蓝奏云 folder share with a password) read, UpdateDialog shown for a newer version, its apk fetched and installed. */
    @Test
    public void updateCheckShowsTheDialogForANewerVersion() throws Exception {
        File update = new File(root, "app-update");
        update.mkdir();
        Files.write(new File(update, "app-all.apk").toPath(), "APK".getBytes());
        Files.write(new File(update, ".pwd").toPath(), "SHARE_PASSWORD".getBytes());
        Files.write(new File(update, ".description").toPath(), "v9.9_99999\n修复问题".getBytes("UTF-8"));
        home.selectPage(4);
        ToolsFragment page = (ToolsFragment) home.pagerAdapter.fragments.get(4);
        ShadowLooper.idleMainLooper();
        int position = page.mainAdapter.items.size() - 1;
        assertEquals("更新检测", ((FileItem) page.mainAdapter.items.get(position)).title);
        page.mainAdapter.itemClickListener.onItemClick(page.mainAdapter, new View(home), position);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(((TextView) dialog.findViewById(R.id.v_dialog_version)).getText().toString().endsWith("最新版本：v9.9_99999"));
        assertTrue(((UpdateDialog) dialog).updateInfo.summary.endsWith("/file/?file=" + server.id(new File(update, "app-all.apk"))));
        // 下载: the apk fetched into the cache as updata.apk, its progress shown.
        dialog.findViewById(R.id.v_dialog_btn_yes).performClick();
        File apk = new File(((UpdateDialog) dialog).message);
        waitFor(() -> apk.length() == 3 && ((UpdateDialog) dialog).progressText.getText().length() > 0);
        assertEquals("APK", new String(Files.readAllBytes(apk.toPath())));
        assertEquals("100%", ((UpdateDialog) dialog).progressText.getText().toString());
        // Then installed: the apk was saved in the external cache, so root's pm installs it.
        waitFor(() -> !dialog.isShowing());
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pmLog().contains("pm install -r " + apk.getPath() + "\n"));
    }

    /** 网络存储, an account of the type at the stand-in's host: a wrong password refused with LoginDialog, the right one lists the root. */
    FileBrowserFragment logInAndBrowse(int type, String name) throws Exception {
        home.selectPage(2);
        FileBrowserFragment page = (FileBrowserFragment) home.pagerAdapter.fragments.get(2);
        ShadowLooper.idleMainLooper();
        RemoteAccount account = new RemoteAccount(type, name);
        account.ip = "http://127.0.0.1:" + server.port();
        account.user = "demo";
        account.password = "wrong";
        page.addTask(account);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();

        account.password = "demo123";
        page.validateTask();
        waitFor(() -> page.fileAdapter.getCount() >= 2);
        return page;
    }

    static List<String> names(FileBrowserFragment page) {
        List<String> names = new ArrayList<>();
        for (Object item : page.fileAdapter.items) {
            names.add(((FileItem) item).key);
        }
        return names;
    }

    /** 蓝奏云 lists 15 files a page: the list's load-more listener (FileListActionListener 20) appends the next page. */
    @Test
    public void lanzouAccountPagesTheRoot() throws Exception {
        for (int i = 1; i <= 15; i++) {
            Files.write(new File(root, String.format("f%02d.txt", i)).toPath(), new byte[i]);
        }
        FileBrowserFragment page = logInAndBrowse(1, "蓝奏云");
        assertEquals(16, page.fileAdapter.getCount());
        new FileListActionListener(page, 20).onLoadMore();
        waitFor(() -> page.fileAdapter.getCount() == 17);
        assertEquals("f15.txt", names(page).get(16));
    }

    /** 下载 of the listed a.txt into the open local folder (internal storage), with its progress dialog. */
    void downloadsTheFile(FileBrowserFragment page) throws Exception {
        page.downloadFile(1, false);
        File saved = new File(Environment.getExternalStorageDirectory(), "a.txt");
        waitFor(() -> saved.length() == 6 && !(ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("alpha\n", new String(Files.readAllBytes(saved.toPath())));
    }

    /** 改名 from the file's menu: the typed name is given to the file on the server and to its row. */
    void renamesTheFile(FileBrowserFragment page) throws Exception {
        page.showFolderMenu(1);
        app.dialog2.FileMenuDialog menu = page.fileActionDialog;
        menu.menuAdapter.onItemClickListener.onItemClick(menu.menuAdapter, new View(home), menu.menuAdapter.items.indexOf("改名"));
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.v_edit)).setText("c.txt");
        input.findViewById(R.id.v_btn_one).performClick();
        waitFor(() -> "c.txt".equals(((FileItem) page.fileAdapter.items.get(1)).key));
        assertEquals("c.txt", ((FileItem) page.fileAdapter.items.get(1)).key);
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(root, "c.txt").toPath())));
    }

    /** 分享 of a.txt from its menu: the link copied to the clipboard opens in 网盘直下 and lists the file. */
    void sharesTheFile(FileBrowserFragment page) throws Exception {
        page.showFolderMenu(names(page).indexOf("a.txt"));
        app.dialog2.FileMenuDialog menu = page.fileActionDialog;
        menu.menuAdapter.onItemClickListener.onItemClick(menu.menuAdapter, new View(home), menu.menuAdapter.items.indexOf("分享"));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) home.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        waitFor(clipboard::hasPrimaryClip);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("已复制\n" + link, ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("a.txt"), open(link));
    }

    /**
     * 上传 of a local file into the open account folder, as the local pane's menu does it (its
     * listing of Robolectric's storage stays empty here): the task ends 上传完成 and the bytes
     * are on the server.
     */
    void uploadsAFile(FileBrowserFragment page) throws Exception {
        File local = new File(tmp.newFolder(), "up.txt");
        Files.write(local.toPath(), "uniform\n".getBytes());
        app.config.RequestState state = new app.config.RequestState();
        state.mode = 2;
        state.source = (RemoteAccount) page.taskAdapter.items.get(page.selectedTaskIndex);
        state.target = (FileItem) page.pathAdapter.items.get(page.pathAdapter.items.size() - 1);
        state.sourceResult = new app.filemanager.FileEntry(local);
        page.loadingDialog.showLoading("分配中");
        io.reactivex.Observable.create(new androidx.fragment.app.a1_2(24, state)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TaskObserver(page, 1));
        File up = new File(root, "up.txt");
        waitFor(() -> up.length() == 8 && "上传完成".equals(state.text));
        assertEquals("上传完成", state.text);
        assertEquals("uniform\n", new String(Files.readAllBytes(up.toPath())));
        waitFor(() -> page.fileAdapter.getCount() >= 2);
    }

    /** 新建 on the account's menu row: the folder made on the server and put first in the list. */
    void makesAFolder(FileBrowserFragment page) throws Exception {
        page.categoryAdapter.onItemClick.onItemClick(page.categoryAdapter, new View(home), page.categoryAdapter.items.indexOf("新建"));
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.v_edit)).setText("新文件夹");
        input.findViewById(R.id.v_btn_one).performClick();
        waitFor(() -> "新文件夹".equals(((FileItem) page.fileAdapter.items.get(0)).key));
        assertEquals("新文件夹", ((FileItem) page.fileAdapter.items.get(0)).key);
        assertTrue(new File(root, "新文件夹").isDirectory());
    }

    /** 移动 or 复制 of the list's c.txt from its menu into the folder picked in MoveToDirDialog. */
    void transfersTheFile(FileBrowserFragment page, String action, String folder) throws Exception {
        int row = -1;
        for (int i = 0; i < page.fileAdapter.items.size(); i++) {
            row = "c.txt".equals(((FileItem) page.fileAdapter.items.get(i)).key) ? i : row;
        }
        page.showFolderMenu(row);
        app.dialog2.FileMenuDialog menu = page.fileActionDialog;
        menu.menuAdapter.onItemClickListener.onItemClick(menu.menuAdapter, new View(home), menu.menuAdapter.items.indexOf(action));
        app.dialog2.MoveToDirDialog picker = (app.dialog2.MoveToDirDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> picker.fileAdapter.items.size() >= 2);
        int target = -1;
        for (int i = 0; i < picker.fileAdapter.items.size(); i++) {
            target = folder.equals(((FileItem) picker.fileAdapter.items.get(i)).key) ? i : target;
        }
        picker.fileAdapter.onItemClickListener.onItemClick(picker.fileAdapter, new View(home), target);
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.v_btn_yes).performClick();
        File moved = new File(root, folder + "/c.txt");
        waitFor(() -> moved.length() == 6 && new File(root, "c.txt").exists() == action.equals("复制"));
        assertEquals("alpha\n", new String(Files.readAllBytes(moved.toPath())));
        assertEquals(action.equals("复制"), new File(root, "c.txt").exists());
    }

    /** 描述 of a.txt from its 蓝奏云 menu: the editor opens on the saved description, the typed text replaces it. */
    @Test
    public void lanzouAccountDescribesUploadsAndSharesAFile() throws Exception {
        Files.write(new File(root, ".a.txt.description").toPath(), "初稿".getBytes("UTF-8"));
        FileBrowserFragment page = logInAndBrowse(1, "蓝奏云");
        page.showFolderMenu(1);
        app.dialog2.FileMenuDialog menu = page.fileActionDialog;
        menu.menuAdapter.onItemClickListener.onItemClick(menu.menuAdapter, new View(home), menu.menuAdapter.items.indexOf("描述"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog2.MultilineInputDialog);
        app.dialog2.MultilineInputDialog input = (app.dialog2.MultilineInputDialog) ShadowDialog.getLatestDialog();
        assertEquals("初稿", input.contentEdit.getText().toString());
        input.contentEdit.setText("第一版");
        input.yesButton.performClick();
        waitFor(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("第一版", new String(Files.readAllBytes(new File(root, ".a.txt.description").toPath()), "UTF-8"));
        uploadsAFile(page);
        sharesTheFile(page);
    }

    /** What the root shell's pm stand-in (stubs/bin/pm) was asked to do in this run. */
    static String pmLog() throws Exception {
        String state = System.getenv("ANDROID_STUB_STATE");
        File log = new File(state != null ? state : "/tmp/android-stub", "log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
    }

    /** 安装 of an .apk from its 蓝奏云 menu: downloaded into the cache, then installed by pm through root's shell. */
    @Test
    public void lanzouAccountInstallsAnApk() throws Exception {
        Files.write(new File(root, "tv.apk").toPath(), "APK".getBytes());
        FileBrowserFragment page = logInAndBrowse(1, "蓝奏云");
        page.showFolderMenu(names(page).indexOf("tv.apk"));
        app.dialog2.FileMenuDialog menu = page.fileActionDialog;
        assertEquals("安装", menu.menuAdapter.items.get(0));
        menu.menuAdapter.onItemClickListener.onItemClick(menu.menuAdapter, new View(home), 0);
        String apk = new File(home.getExternalCacheDir(), "tv.apk").getPath();
        waitFor(() -> "安装成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pmLog().contains("pm install -r " + apk + "\n"));
    }

    @Test
    public void pan123AccountUploadsAndSharesAFile() throws Exception {
        FileBrowserFragment page = logInAndBrowse(2, "123网盘");
        uploadsAFile(page);
        sharesTheFile(page);
    }

    @Test
    public void lanzouAccountLogsInBrowsesDownloadsRenamesMakesAFolderAndMoves() throws Exception {
        FileBrowserFragment page = logInAndBrowse(1, "蓝奏云");
        assertEquals(List.of("docs", "a.txt"), names(page));
        downloadsTheFile(page);
        renamesTheFile(page);
        makesAFolder(page);
        transfersTheFile(page, "移动", "docs");
    }

    @Test
    public void pan123AccountLogsInBrowsesDownloadsRenamesMakesAFolderCopiesAndMoves() throws Exception {
        FileBrowserFragment page = logInAndBrowse(2, "123网盘");
        assertEquals(List.of("docs", "a.txt"), names(page));
        downloadsTheFile(page);
        renamesTheFile(page);
        makesAFolder(page);
        transfersTheFile(page, "复制", "新文件夹");
        transfersTheFile(page, "移动", "docs");
    }
}
