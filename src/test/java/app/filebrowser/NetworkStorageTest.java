package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog2.ProtocolAddDialog;
import app.dialog2.SmbLoginDialog;
import app.filemanager.FileItem;
import app.filemanager.RemoteAccount;
import app.util.ConfigStore;

import com.weltatro.appmanage.ui.HomeActivity;
import com.ytaogj.appmanagf.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 网络存储 (HomeActivity's page 2) with an SMB account on the Samba that build/peers.sh starts on
 * 127.0.0.1:4450 (share "shared", user peer/peerpw, over /tmp/peers/smb: a.txt, b.bin, sub/c.txt,
 * sub/d.bin). Run with ISO_PEERS=1 /work/tools/isotest.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStorageTest {
    static final File SHARE = new File("/tmp/peers/smb");
    ActivityController<HomeActivity> controller;
    HomeActivity home;
    FileBrowserFragment page;

    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = open();
        ownShare();
    }

    /** Starts HomeActivity and opens its 网络存储 page. */
    FileBrowserFragment open() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        waitFor(() -> home.pagerAdapter != null);
        home.handler.removeMessages(888);
        home.selectPage(2);
        ShadowLooper.idleMainLooper();
        return (FileBrowserFragment) home.pagerAdapter.fragments.get(2);
    }

    @After
    public void stop() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
    }

    /** Puts the share back as build/peers.sh made it, writable for Samba's user, for the next test. */
    @After
    public void restoreShare() throws Exception {
        try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(SHARE.toPath())) {
            walk.sorted(java.util.Comparator.reverseOrder()).filter(p -> !p.equals(SHARE.toPath())).forEach(p -> p.toFile().delete());
        }
        new File(SHARE, "sub").mkdir();
        Files.write(new File(SHARE, "a.txt").toPath(), "alpha\n".getBytes());
        Files.write(new File(SHARE, "b.bin").toPath(), "b".repeat(3000).getBytes());
        Files.write(new File(SHARE, "sub/c.txt").toPath(), "charlie in sub\n".getBytes());
        Files.write(new File(SHARE, "sub/d.bin").toPath(), "d".repeat(70000).getBytes());
        ownShare();
    }

    /**
     * Gives the share's files to Samba's user with rwx for the owner, as files made over SMB get
     * them (Samba's create mask 0744): the code opens files for rename, move and copy asking for
     * GENERIC_ALL, which Samba grants the owner only with rwx.
     */
    static void ownShare() throws Exception {
        java.nio.file.attribute.UserPrincipal peer = SHARE.toPath().getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName("peer");
        try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(SHARE.toPath())) {
            for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) walk::iterator) {
                Files.setOwner(path, peer);
                Files.setPosixFilePermissions(path, java.nio.file.attribute.PosixFilePermissions.fromString("rwxr-xr-x"));
            }
        }
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((FileItem) item).key);
        }
        return names;
    }

    /** 添加 (the account row's last entry) → ProtocolAddDialog → SMB → SmbLoginDialog, the form filled in and 连接 pressed. */
    SmbLoginDialog fillSmbLogin(String host, String password) throws Exception {
        return fillSmbLogin(host, "4450", password);
    }

    SmbLoginDialog fillSmbLogin(String host, String port, String password) throws Exception {
        page.taskAdapter.onItemClick.onItemClick(page.taskAdapter, new View(home), page.taskAdapter.getCount() - 1);
        ProtocolAddDialog add = (ProtocolAddDialog) ShadowDialog.getLatestDialog();
        List<String> kinds = new ArrayList<>();
        for (Object kind : add.protocolAdapter.items) {
            kinds.add(((RemoteAccount) kind).name);
        }
        assertEquals(List.of("蓝奏云", "123网盘", "SMB", "FTP", "FTPS", "SFTP(开发中)", "WebDAV"), kinds);
        add.protocolAdapter.onItemClickListener.onItemClick(add.protocolAdapter, new View(home), kinds.indexOf("SMB"));
        SmbLoginDialog login = (SmbLoginDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.ipEdit).setText(host);
        if (!host.isEmpty()) ((EditText) login.portEdit).setText(port);
        ((EditText) login.userEdit).setText("peer");
        ((EditText) login.passwordEdit).setText(password);
        ((EditText) login.shareEdit).setText("shared");
        ShadowToast.reset();
        login.loginButton.performClick();
        return login;
    }

    /** Adds the SMB account through the dialogs and waits for the share's root listing. */
    void addSmbAccount() throws Exception {
        fillSmbLogin("127.0.0.1", "peerpw");
        waitFor(() -> page.fileAdapter.getCount() >= 3);
    }

    /** 添加 SMB: 连接 checks the share, the account joins the row, the root lists folders first; after a restart it is still there. */
    @Test
    public void addsAnSmbAccountThatBrowsesAndOutlivesARestart() throws Exception {
        addSmbAccount();
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        RemoteAccount account = (RemoteAccount) page.taskAdapter.items.get(page.selectedTaskIndex);
        assertEquals("127.0.0.1 4450 shared", account.ip + " " + account.port + " " + account.rootShare);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names(page.fileAdapter.items));
        assertEquals(View.GONE, page.loadDirLayout.getVisibility());

        // A restart: the config read again from config.json, a new HomeActivity's page lists the account.
        stop();
        ConfigStore.config.settings = new com.google.gson.JsonObject();
        ConfigStore.config.init(RuntimeEnvironment.getApplication());
        page = open();
        RemoteAccount kept = (RemoteAccount) page.taskAdapter.items.get(0);
        assertEquals("SMB peer peerpw 127.0.0.1 4450", kept.name + " " + kept.user + " " + kept.password + " " + kept.ip + " " + kept.port);
        page.taskAdapter.onItemClick.onItemClick(page.taskAdapter, new View(home), 0);
        assertEquals("验证中", page.loadDirText.getText().toString());
        waitFor(() -> page.fileAdapter.getCount() >= 3);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names(page.fileAdapter.items));
    }

    /** A wrong password: the login dialog stays with the code's words for it; an empty host is refused the same way. */
    @Test
    public void wrongPasswordAndEmptyHostAreRefused() throws Exception {
        SmbLoginDialog login = fillSmbLogin("127.0.0.1", "nope");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        assertEquals("连接", login.loginButton.getText().toString());
        assertEquals(1, page.taskAdapter.getCount());
        login.dismiss();

        // No host typed, the form's port 445 kept: smbj takes "" for this device, which has no SMB
        // server for peer on 445 (nothing listens there in the test's own network: "Connection refused").
        login = fillSmbLogin("", "peerpw");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast() != null && !"连接成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertEquals(1, page.taskAdapter.getCount());
    }

    /** Picks title in the account row's menu (a long press on row 0). */
    void accountMenu(int id) {
        page.taskAdapter.onItemLongClick.onItemLongClick(page.taskAdapter, new View(home), 0);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    /** The account menu: 修改名称 renames the row, 修改 reopens the login form and browses again, 删除 removes it, also from config. */
    @Test
    public void accountMenuRenamesModifiesAndDeletes() throws Exception {
        addSmbAccount();
        accountMenu(R.id.menu_wp_rename);
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("SMB", ((TextView) input.findViewById(R.id.v_edit)).getText().toString());
        ((TextView) input.findViewById(R.id.v_edit)).setText("家里的NAS");
        input.findViewById(R.id.v_btn_one).performClick();
        assertEquals("家里的NAS", ((RemoteAccount) page.taskAdapter.items.get(0)).name);
        assertEquals("家里的NAS", ConfigStore.config.loadWpList().size() == 1 ? ((RemoteAccount) ConfigStore.config.loadWpList().get(0)).name : "");

        accountMenu(R.id.menu_wp_modify);
        SmbLoginDialog login = (SmbLoginDialog) ShadowDialog.getLatestDialog();
        assertEquals("127.0.0.1", login.ipEdit.getText().toString());
        ((EditText) login.shareEdit).setText("shared");
        page.fileAdapter.setItems(new ArrayList());
        login.loginButton.performClick();
        waitFor(() -> page.fileAdapter.getCount() >= 3);
        assertFalse(login.isShowing());
        assertEquals(List.of("家里的NAS"), names(page.pathAdapter.items));
        assertEquals(List.of("sub", "a.txt", "b.bin"), names(page.fileAdapter.items));

        accountMenu(R.id.menu_wp_delete);
        assertEquals(1, page.taskAdapter.getCount());
        assertEquals(0, page.fileAdapter.getCount());
        assertEquals(0, ConfigStore.config.loadWpList().size());
    }

    /** Browsing: a folder opens onto the breadcrumb, the breadcrumb goes back, 切换 swaps one and two columns, 刷新 reads again, 新建 makes a folder. */
    @Test
    public void browsesFoldersAndRunsTheCategoryRow() throws Exception {
        addSmbAccount();
        page.fileAdapter.onItemClick.onItemClick(page.fileAdapter, new View(home), 0);
        waitFor(() -> page.fileAdapter.getCount() == 2);
        assertEquals(List.of("SMB", "sub"), names(page.pathAdapter.items));
        assertEquals(List.of("c.txt", "d.bin"), names(page.fileAdapter.items));
        assertEquals("shared\\sub\\c.txt", ((FileItem) page.fileAdapter.items.get(0)).value);
        page.pathAdapter.onItemClick.onItemClick(page.pathAdapter, new View(home), 0);
        waitFor(() -> page.fileAdapter.getCount() == 3);
        assertEquals(List.of("SMB"), names(page.pathAdapter.items));
        assertEquals(List.of("sub", "a.txt", "b.bin"), names(page.fileAdapter.items));

        category("切换");
        assertTrue(page.fileRecycler.getLayoutManager() instanceof com.owen.tvrecyclerview.widget.V7GridLayoutManager);
        assertEquals("切换列表显示模式：双列", ShadowToast.getTextOfLatestToast());
        category("切换");
        assertFalse(page.fileRecycler.getLayoutManager() instanceof com.owen.tvrecyclerview.widget.V7GridLayoutManager);

        // Paging: SMB lists a folder in one page, 30 new files and all.
        for (int i = 0; i < 30; i++) {
            Files.write(new File(SHARE, String.format("p%02d.txt", i)).toPath(), new byte[i]);
        }
        new File(SHARE, ".hidden").createNewFile();
        category("刷新");
        waitFor(() -> page.fileAdapter.getCount() == 33);
        assertEquals(33, page.fileAdapter.getCount());
        assertFalse(names(page.fileAdapter.items).contains(".hidden")); // hidden files stay hidden (fileHide off)
        assertEquals("p29.txt", names(page.fileAdapter.items).get(32));

        category("新建");
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.v_edit)).setText("新文件夹");
        input.findViewById(R.id.v_btn_one).performClick();
        waitFor(() -> "新文件夹".equals(names(page.fileAdapter.items).get(0)));
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新文件夹", names(page.fileAdapter.items).get(0));
        assertTrue(new File(SHARE, "新文件夹").isDirectory());
    }

    void category(String label) {
        ShadowToast.reset();
        page.categoryAdapter.onItemClick.onItemClick(page.categoryAdapter, new View(home), page.categoryAdapter.items.indexOf(label));
    }

    /** Picks action in the remote file menu of the row named name. */
    void fileMenu(String name, String action) {
        page.showFolderMenu(names(page.fileAdapter.items).indexOf(name));
        app.dialog2.FileMenuDialog menu = page.fileActionDialog;
        ShadowToast.reset();
        menu.menuAdapter.onItemClickListener.onItemClick(menu.menuAdapter, new View(home), menu.menuAdapter.items.indexOf(action));
    }

    /** 下载 into the open local folder with its ProgressDialog; a big file's 下载 stopped with 取消. */
    @Test
    public void downloadsIntoTheLocalFolderAndCancels() throws Exception {
        File dl = new File(Environment.getExternalStorageDirectory(), "dl");
        dl.mkdirs();
        stop();
        page = open();
        addSmbAccount();
        localRoot("dl");
        page.storageFileAdapter.onItemClick.onItemClick(page.storageFileAdapter, new View(home), localNames().indexOf("dl"));
        waitFor(() -> page.storagePathAdapter.getCount() == 2);
        fileMenu("a.txt", "下载");
        app.dialog2.ProgressDialog progress = (app.dialog2.ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载", progress.titleView.getText().toString());
        File saved = new File(dl, "a.txt");
        waitFor(() -> !progress.isShowing() && localNames().contains("a.txt"));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals("alpha\n", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(List.of("a.txt"), localNames());
        // A folder: its files fetched together into a folder of its name.
        fileMenu("sub", "下载");
        app.dialog2.ProgressDialog folderProgress = (app.dialog2.ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !folderProgress.isShowing());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals("charlie in sub\n", new String(Files.readAllBytes(new File(dl, "sub/c.txt").toPath())));
        assertEquals(70000L, new File(dl, "sub/d.bin").length());

        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(SHARE, "big.bin"), "rw")) {
            big.setLength(300L << 20);
        }
        category("刷新");
        waitFor(() -> names(page.fileAdapter.items).contains("big.bin"));
        fileMenu("big.bin", "下载");
        app.dialog2.ProgressDialog bigProgress = (app.dialog2.ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> bigProgress.percentView.getText().length() > 0);
        assertTrue(bigProgress.percentView.getText().toString().matches("[0-9.]+%"));
        bigProgress.findViewById(R.id.v_btn_cancel).performClick();
        waitFor(() -> !bigProgress.isShowing());
        assertEquals("主动停止任务", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dl, "big.bin").length() < (300L << 20));
    }

    /** 删除, 改名, then 复制 and 移动 into sub through MoveToDirDialog, from the remote file menu. */
    @Test
    public void remoteMenuDeletesRenamesCopiesAndMoves() throws Exception {
        addSmbAccount();
        fileMenu("b.bin", "删除");
        waitFor(() -> page.fileAdapter.getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("sub", "a.txt"), names(page.fileAdapter.items));
        assertFalse(new File(SHARE, "b.bin").exists());

        fileMenu("a.txt", "改名");
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.v_edit)).setText("e.txt");
        input.findViewById(R.id.v_btn_one).performClick();
        waitFor(() -> names(page.fileAdapter.items).contains("e.txt"));
        assertEquals(List.of("sub", "e.txt"), names(page.fileAdapter.items));
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(SHARE, "e.txt").toPath())));

        transfer("e.txt", "复制", "sub");
        waitFor(() -> new File(SHARE, "sub/e.txt").exists());
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(SHARE, "sub/e.txt").toPath())));
        new File(SHARE, "sub/e.txt").delete();
        transfer("e.txt", "移动", "sub");
        waitFor(() -> !new File(SHARE, "e.txt").exists());
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(SHARE, "sub/e.txt").toPath())));
        assertEquals(List.of("sub"), names(page.fileAdapter.items));
    }

    /** 移动/复制 of row name into folder, picked in MoveToDirDialog. */
    void transfer(String name, String action, String folder) throws Exception {
        fileMenu(name, action);
        app.dialog2.MoveToDirDialog picker = (app.dialog2.MoveToDirDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> names(picker.fileAdapter.items).contains(folder));
        picker.fileAdapter.onItemClickListener.onItemClick(picker.fileAdapter, new View(home), names(picker.fileAdapter.items).indexOf(folder));
        waitFor(() -> names(picker.pathAdapter.items).contains(folder) && !names(picker.fileAdapter.items).contains(folder));
        picker.findViewById(R.id.v_btn_yes).performClick();
    }

    /** 安装 of an apk on the share: fetched into the app's cache, then handed to the installer (the root shell's pm install). */
    @Test
    public void installDownloadsTheApkThenInstallsIt() throws Exception {
        Files.write(new File(SHARE, "app.apk").toPath(), "apk bytes".getBytes());
        ownShare();
        addSmbAccount();
        waitFor(() -> page.fileAdapter.getCount() == 4);
        page.showFolderMenu(names(page.fileAdapter.items).indexOf("app.apk"));
        assertEquals("安装", page.fileActionDialog.menuAdapter.items.get(0));
        fileMenu("app.apk", "安装");
        File cached = new File(home.getExternalCacheDir(), "app.apk");
        waitFor(() -> "安装成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("apk bytes", new String(Files.readAllBytes(cached.toPath())));
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        String state = System.getenv("ANDROID_STUB_STATE");
        assertTrue(new String(Files.readAllBytes(new File(state != null ? state : "/tmp/android-stub", "log").toPath())).contains(cached.getPath()));
    }

    /** Opens internal storage in the local pane again (its root in the storage row) and waits until it lists name. */
    void localRoot(String name) throws Exception {
        page.storageAdapter.onItemClick.onItemClick(page.storageAdapter, new View(home), 0);
        waitFor(() -> localNames().contains(name));
    }

    List<String> localNames() {
        return localNames(page.storageFileAdapter.items);
    }

    /** Picks action in the local file menu of the local row named name. */
    void localMenu(String name, String action) {
        page.showFileMenu(localNames().indexOf(name));
        app.dialog2.FileMenuDialog2 menu = (app.dialog2.FileMenuDialog2) ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        menu.adapter.clickListener.onItemClick(menu.adapter, new View(home), menu.adapter.items.indexOf(action));
    }

    /** 上传 of local files into the open SMB folder: rows in the task centre; a big one 停止 and retried with 重新上传. */
    @Test
    public void uploadsLocalFilesWithStopAndRetry() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        Files.write(new File(sd, "up.txt").toPath(), "uniform\n".getBytes());
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(sd, "big.bin"), "rw")) {
            big.setLength(200L << 20);
        }
        // The local pane lists the file index, which the app builds as it starts.
        stop();
        page = open();
        addSmbAccount();
        page.fileAdapter.onItemClick.onItemClick(page.fileAdapter, new View(home), 0);
        waitFor(() -> page.fileAdapter.getCount() == 2);
        localRoot("up.txt");

        localMenu("up.txt", "上传");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已提交到任务中心", ShadowToast.getTextOfLatestToast());
        // Done, the row leaves the task centre and the remote folder is read again.
        waitFor(() -> names(page.fileAdapter.items).contains("up.txt"));
        assertEquals("uniform\n", new String(Files.readAllBytes(new File(SHARE, "sub/up.txt").toPath())));
        assertEquals(0, page.taskListAdapter.getCount());
        assertEquals("0", page.taskCountText.getText().toString());

        localMenu("big.bin", "上传");
        waitFor(() -> page.taskListAdapter.getCount() == 1);
        assertEquals("1", page.taskCountText.getText().toString());
        app.config.RequestState big = (app.config.RequestState) page.taskListAdapter.items.get(0);
        waitFor(() -> big.text.matches("上传中：[1-9].*"));
        assertEquals("停止", big.hint);
        page.taskListAdapter.onItemClick.onItemClick(page.taskListAdapter, new View(home), 0);
        assertEquals("停止中", big.hint);
        waitFor(() -> big.hint.equals("重新上传"));
        assertEquals("主动停止任务 重新上传", big.text + " " + big.hint);
        assertTrue(new File(SHARE, "sub/big.bin").length() < (200L << 20));
        assertEquals(big, page.taskListAdapter.items.get(0));
        page.taskListAdapter.onItemClick.onItemClick(page.taskListAdapter, new View(home), 0);
        waitFor(() -> "上传完成".equals(big.text) && page.taskListAdapter.getCount() == 0);
        assertEquals("上传完成", big.text);
        assertEquals(0, page.taskListAdapter.getCount());
        assertEquals(200L << 20, new File(SHARE, "sub/big.bin").length());
    }

    /** The local pane's menu: 压缩 (UnzipDialog, .zip) beside the file, then 复制 and 移动 into a folder picked in DirectoryPickerDialog. */
    @Test
    public void localPaneCompressesCopiesAndMoves() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        new File(sd, "docs").mkdirs();
        Files.write(new File(sd, "loc.txt").toPath(), "local\n".getBytes());
        Files.write(new File(sd, "mv.txt").toPath(), "move me\n".getBytes());
        stop();
        page = open();
        localRoot("mv.txt");

        localMenu("loc.txt", "压缩");
        Dialog unzip = ShadowDialog.getLatestDialog();
        assertEquals("loc", ((TextView) unzip.findViewById(R.id.v_edit)).getText().toString());
        unzip.findViewById(R.id.v_btn_yes).performClick();
        waitFor(() -> "压缩打包完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("压缩打包完成", ShadowToast.getTextOfLatestToast());
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new File(sd, "loc.zip"))) {
            assertEquals("local\n", new String(zip.getInputStream(zip.getEntry("loc.txt")).readAllBytes()));
        }

        localTransfer("loc.txt", "复制", "docs");
        waitFor(() -> new File(sd, "docs/loc.txt").exists());
        assertEquals("local\n", new String(Files.readAllBytes(new File(sd, "docs/loc.txt").toPath())));
        assertTrue(new File(sd, "loc.txt").exists());
        localTransfer("mv.txt", "移动", "docs");
        waitFor(() -> !new File(sd, "mv.txt").exists());
        assertEquals("move me\n", new String(Files.readAllBytes(new File(sd, "docs/mv.txt").toPath())));
        assertFalse(new File(sd, "mv.txt").exists());
    }

    /** 复制/移动 of the local row name into folder, opened in DirectoryPickerDialog and confirmed. */
    void localTransfer(String name, String action, String folder) throws Exception {
        localMenu(name, action);
        app.dialog2.DirectoryPickerDialog picker = (app.dialog2.DirectoryPickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(action.equals("复制") ? "复制到" : "剪切到", picker.titleView.getText().toString());
        waitFor(() -> localNames(picker.fileAdapter.items).contains(folder));
        picker.fileAdapter.onItemClickListener.onItemClick(picker.fileAdapter, new View(home), localNames(picker.fileAdapter.items).indexOf(folder));
        waitFor(() -> picker.pathAdapter.getItemCount() == 2);
        picker.confirmButton.performClick();
    }

    static List<String> localNames(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((app.filemanager.FileEntry) item).name);
        }
        return names;
    }

    /** A server that speaks only SMB1 (port 4451): the account is marked for jcifs and browses the same tree. */
    @Test
    public void smb1ServerIsAddedAndBrowsed() throws Exception {
        Files.write(new File(Environment.getExternalStorageDirectory(), "up1.txt").toPath(), "one\n".getBytes());
        stop();
        page = open();
        fillSmbLogin("127.0.0.1", "4451", "peerpw");
        waitFor(() -> page.fileAdapter.getCount() >= 3);
        assertTrue(((RemoteAccount) page.taskAdapter.items.get(0)).connected);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names(page.fileAdapter.items));
        page.fileAdapter.onItemClick.onItemClick(page.fileAdapter, new View(home), 0);
        waitFor(() -> page.fileAdapter.getCount() == 2);
        assertEquals(List.of("c.txt", "d.bin"), names(page.fileAdapter.items));
        fileMenu("c.txt", "下载");
        File saved = new File(Environment.getExternalStorageDirectory(), "c.txt");
        waitFor(() -> saved.length() == 15);
        assertEquals("charlie in sub\n", new String(Files.readAllBytes(saved.toPath())));
        // 新建, 改名 and 删除 through jcifs too.
        category("新建");
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.v_edit)).setText("n1");
        input.findViewById(R.id.v_btn_one).performClick();
        waitFor(() -> new File(SHARE, "sub/n1").isDirectory() && names(page.fileAdapter.items).contains("n1"));
        assertEquals("n1", names(page.fileAdapter.items).get(0));
        fileMenu("c.txt", "改名");
        input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.v_edit)).setText("e.txt");
        input.findViewById(R.id.v_btn_one).performClick();
        waitFor(() -> names(page.fileAdapter.items).contains("e.txt"));
        assertEquals("charlie in sub\n", new String(Files.readAllBytes(new File(SHARE, "sub/e.txt").toPath())));
        fileMenu("d.bin", "删除");
        waitFor(() -> !new File(SHARE, "sub/d.bin").exists() && page.fileAdapter.getCount() == 2);
        assertEquals(List.of("n1", "e.txt"), names(page.fileAdapter.items));
        localRoot("up1.txt");
        localMenu("up1.txt", "上传");
        waitFor(() -> names(page.fileAdapter.items).contains("up1.txt"));
        assertEquals("one\n", new String(Files.readAllBytes(new File(SHARE, "sub/up1.txt").toPath())));
    }

    /** 上传 of a local folder: the folder made on the share, each of its files a row in the task centre, all uploaded. */
    @Test
    public void uploadsALocalFolder() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        new File(sd, "pics").mkdirs();
        for (int i = 0; i < 3; i++) {
            Files.write(new File(sd, "pics/p" + i + ".txt").toPath(), ("pic " + i).getBytes());
        }
        stop();
        page = open();
        addSmbAccount();
        localRoot("pics");
        localMenu("pics", "上传");
        waitFor(() -> new File(SHARE, "pics/p2.txt").length() == 5 && page.taskListAdapter.getCount() == 0);
        for (int i = 0; i < 3; i++) {
            assertEquals("pic " + i, new String(Files.readAllBytes(new File(SHARE, "pics/p" + i + ".txt").toPath())));
        }
        assertEquals(0, page.taskListAdapter.getCount());
        assertEquals("0", page.taskCountText.getText().toString());
    }

    /** 复制 and 移动 of a folder: its files go along into the picked folder (copy one by one on the server). */
    @Test
    public void copiesAndMovesAFolder() throws Exception {
        new File(SHARE, "dst").mkdir();
        ownShare();
        addSmbAccount();
        waitFor(() -> page.fileAdapter.getCount() == 4);
        transfer("sub", "复制", "dst");
        waitFor(() -> new File(SHARE, "dst/sub/d.bin").length() == 70000);
        assertEquals("charlie in sub\n", new String(Files.readAllBytes(new File(SHARE, "dst/sub/c.txt").toPath())));
        assertEquals(70000L, new File(SHARE, "dst/sub/d.bin").length());
        assertTrue(new File(SHARE, "sub/c.txt").exists());
        new File(SHARE, "dst/sub/c.txt").delete();
        new File(SHARE, "dst/sub/d.bin").delete();
        new File(SHARE, "dst/sub").delete();
        transfer("sub", "移动", "dst");
        waitFor(() -> !new File(SHARE, "sub").exists());
        assertEquals("charlie in sub\n", new String(Files.readAllBytes(new File(SHARE, "dst/sub/c.txt").toPath())));
        assertEquals(List.of("dst", "a.txt", "b.bin"), names(page.fileAdapter.items));

        // dst2 only begins with the folder's name; it is no folder under it, so the copy goes ahead.
        new File(SHARE, "dst2").mkdir();
        ownShare();
        transfer("dst", "复制", "dst2");
        waitFor(() -> new File(SHARE, "dst2/dst/sub/c.txt").exists());
        assertEquals("charlie in sub\n", new String(Files.readAllBytes(new File(SHARE, "dst2/dst/sub/c.txt").toPath())));
    }

    /** The same account added again replaces its row (已存在); deleting an account before the open one keeps the open one selected. */
    @Test
    public void sameAccountAgainReplacesItAndDeletingAnotherKeepsTheSelection() throws Exception {
        addSmbAccount();
        fillSmbLogin("127.0.0.1", "peerpw");
        waitFor(() -> "已存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && page.fileAdapter.getCount() == 3);
        assertEquals(2, page.taskAdapter.getCount());
        assertEquals(1, ConfigStore.config.loadWpList().size());

        page.fileAdapter.setItems(new ArrayList());
        fillSmbLogin("localhost", "peerpw");
        waitFor(() -> page.fileAdapter.getCount() == 3);
        assertEquals(1, page.selectedTaskIndex);
        accountMenu(R.id.menu_wp_delete);
        assertEquals("localhost", ((RemoteAccount) page.taskAdapter.items.get(page.selectedTaskIndex)).ip);
        category("刷新");
        waitFor(() -> page.fileAdapter.getCount() == 3);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names(page.fileAdapter.items));
    }
}
