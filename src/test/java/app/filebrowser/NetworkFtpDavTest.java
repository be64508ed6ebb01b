package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.filemanager.FileItem;

import com.weltatro.appmanage.ui.HomeActivity;
import com.ytaogj.appmanagf.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 网络存储 (HomeActivity's page 2) with FTP and FTPS accounts on an in-process Apache FtpServer and a
 * WebDAV account on build/peers.sh's mod_dav (127.0.0.1:8088/dav/, peer/peerpw), added, browsed
 * and worked on through the page's own views and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class NetworkFtpDavTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File ftpRoot;
    FtpServer server;
    int port;
    int rate, upRate; // the FTP user's download and upload rates in bytes a second; 0 for no limit
    org.robolectric.android.controller.ActivityController<HomeActivity> controller;
    HomeActivity home;
    FileBrowserFragment page;

    @Before
    public void start() throws Exception {
        ftpRoot = tmp.newFolder("ftp");
        new File(ftpRoot, "sub").mkdir();
        Files.write(new File(ftpRoot, "a.txt").toPath(), "alpha\n".getBytes());
        Files.write(new File(ftpRoot, "b.bin").toPath(), new byte[3000]);
        Files.write(new File(ftpRoot, "sub/c.txt").toPath(), "charlie in sub\n".getBytes());
        Files.write(new File(ftpRoot, "sub/d.bin").toPath(), new byte[70000]);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        settle(() -> home.pagerAdapter != null);
        home.handler.removeMessages(888); // a memory report Robolectric's ActivityManager lacks
        home.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        settle(() -> home.menuList.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT); // the first tab
        key(KeyEvent.KEYCODE_DPAD_RIGHT); // 文件管理
        key(KeyEvent.KEYCODE_DPAD_RIGHT); // 网络存储
        assertEquals(2, home.contentPager.getCurrentItem());
        page = (FileBrowserFragment) home.pagerAdapter.fragments.get(2);
        settle(() -> page.taskAdapter.getItemCount() > 0);
    }

    @After
    public void stop() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
        // The event bus outlives a test: its pages must not take the next test's events; and the LAN server (9898) stops.
        for (Object fragment : home.getSupportFragmentManager().getFragments()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(fragment);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(home);
        if (home.backgroundTask != null) {
            home.backgroundTask.stop();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Puts build/peers.sh's WebDAV tree back (a.txt, b.bin, sub/c.txt, sub/d.bin) after a test that changed it. */
    @After
    public void restoreDav() throws Exception {
        if (!new File("/tmp/peers/dav").isDirectory()) {
            return;
        }
        Process sh = new ProcessBuilder("sh", "-c", "cd /tmp/peers/dav && rm -rf ./* && mkdir sub && printf 'alpha\\n' > a.txt"
                + " && head -c 3000 /dev/zero | tr '\\0' b > b.bin && printf 'charlie in sub\\n' > sub/c.txt"
                + " && head -c 70000 /dev/zero | tr '\\0' d > sub/d.bin && chown -R www-data .").inheritIO().start();
        assertEquals(0, sh.waitFor());
    }

    /** Apache FtpServer on 127.0.0.1 over ftpRoot, user tv / secret; FTPS with a key pair keytool makes now. */
    void startFtp(boolean tls, boolean implicit) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port); // 0 the first time: any free port
        File keystore = new File(tmp.getRoot(), "ftps.jks");
        if (tls && !keystore.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keyalg", "RSA", "-alias", "ftps", "-dname", "CN=127.0.0.1", "-validity", "2",
                    "-keystore", keystore.getPath(), "-storetype", "JKS", "-storepass", "storepw", "-keypass", "storepw")
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            assertEquals(0, keytool.waitFor());
        }
        if (tls) {
            SslConfigurationFactory ssl = new SslConfigurationFactory();
            ssl.setKeystoreFile(keystore);
            ssl.setKeystorePassword("storepw");
            ssl.setKeyPassword("storepw");
            listener.setSslConfiguration(ssl.createSslConfiguration());
            listener.setImplicitSsl(implicit);
            // As vsftpd's default: listings and transfers only over an encrypted data connection (PROT P).
            factory.setFtplets(new HashMap<>(Map.of("protP", new DefaultFtplet() {
                @Override
                public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
                    if (List.of("LIST", "NLST", "MLSD", "RETR", "STOR", "APPE").contains(request.getCommand())
                            && !session.getDataConnection().isSecure()) {
                        session.write(new DefaultFtpReply(522, "Data connections must be encrypted."));
                        return FtpletResult.SKIP;
                    }
                    return super.beforeCommand(session, request);
                }
            })));
        }
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("tv");
        user.setPassword("secret");
        user.setHomeDirectory(ftpRoot.getPath());
        user.setAuthorities(List.of(new ConcurrentLoginPermission(0, 0), new WritePermission(),
                new org.apache.ftpserver.usermanager.impl.TransferRatePermission(rate, upRate)));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        port = factory.getListener("default").getPort();
    }

    /** Runs the main looper, letting the page's background jobs finish, until done holds (20 s at most). */
    void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A D-pad press as the window delivers it: through the view tree, then focus navigation. */
    void key(int code) {
        View root = home.getWindow().getDecorView();
        row(home.menuList, 0);
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        row(home.menuList, 0);
        ShadowLooper.idleMainLooper();
    }

    void click(View view) {
        view.setEnabled(true);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object item : page.fileAdapter.items) {
            names.add(((FileItem) item).key);
        }
        return names;
    }

    /**
     * 添加 (the account row's last, blank entry) → the protocol picked in ProtocolAddDialog → its
     * login form filled in and 登录 pressed; returns the toast the form ends with.
     */
    String add(String protocol, String... fields) throws Exception {
        return add(protocol, 0, fields);
    }

    /** As add, with a radio button of the form (such as FTPS's 显式) checked first when radio is not 0. */
    String add(String protocol, int radio, String... fields) throws Exception {
        click(row(page.taskRecycler, page.taskAdapter.getItemCount() - 1));
        app.dialog2.ProtocolAddDialog picker = (app.dialog2.ProtocolAddDialog) dialog();
        int kind = -1;
        for (int i = 0; i < picker.protocolAdapter.items.size(); i++) {
            kind = ((app.filemanager.RemoteAccount) picker.protocolAdapter.items.get(i)).name.equals(protocol) ? i : kind;
        }
        picker.protocolList.scrollToPosition(kind);
        click(row(picker.protocolList, kind));
        Dialog form = dialog();
        int[] ids = protocol.equals("WebDAV") ? new int[]{R.id.v_edit_ip, R.id.v_edit_user, R.id.v_edit_password}
                : new int[]{R.id.v_edit_ip, R.id.v_edit_port, R.id.v_edit_user, R.id.v_edit_password};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], fields[i]);
        }
        if (radio != 0) {
            form.findViewById(radio).performClick(); // a radio button has no click listener of its own
        }
        ShadowToast.reset();
        click(form.findViewById(R.id.v_btn_login));
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the entry of the account's menu row (切换, 新建, 刷新). */
    void menu(String entry) {
        click(row(page.categoryRecycler, page.categoryAdapter.items.indexOf(entry)));
    }

    /**
     * Browsing from the listed root (dir is the server's folder): sub opened from its row, 新建 a
     * folder there (made on the server, listed first), back by the breadcrumb's first entry, and
     * 刷新 showing a file put on the server meanwhile.
     */
    void browses(File dir) throws Exception {
        click(row(page.fileRecycler, names().indexOf("sub")));
        settle(() -> names().size() == 2);
        assertEquals(List.of("c.txt", "d.bin"), names());
        assertEquals("sub", ((FileItem) page.pathAdapter.items.get(1)).key);
        menu("新建");
        Dialog input = dialog();
        type(input, R.id.v_edit, "新文件夹");
        click(input.findViewById(R.id.v_btn_one));
        settle(() -> names().size() == 3);
        assertEquals(List.of("新文件夹", "c.txt", "d.bin"), names());
        assertTrue(new File(dir, "sub/新文件夹").isDirectory());
        click(row(page.pathRecycler, 0));
        settle(() -> names().size() == 3);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names());
        Files.write(new File(dir, "new.txt").toPath(), "november\n".getBytes());
        menu("刷新");
        settle(() -> names().size() == 4);
        assertEquals(List.of("sub", "a.txt", "b.bin", "new.txt"), names());
    }

    /** The local pane's open folder (the last entry of its breadcrumb). */
    File local() {
        return new File(((app.filemanager.FileEntry) page.storagePathAdapter.items.get(page.storagePathAdapter.getItemCount() - 1)).path);
    }

    /** Long-press on the listed entry (the remote list's menu key) and the menu's action clicked. */
    void fileMenu(String name, String action) {
        assertTrue(row(page.fileRecycler, names().indexOf(name)).performLongClick());
        app.dialog2.FileMenuDialog menu = (app.dialog2.FileMenuDialog) dialog();
        click(row(menu.menuList, menu.menuAdapter.items.indexOf(action)));
    }

    /** 移动 or 复制 of name into the folder folder, picked in MoveToDirDialog and confirmed. */
    void transfer(String name, String action, String folder) throws Exception {
        fileMenu(name, action);
        app.dialog2.MoveToDirDialog picker = (app.dialog2.MoveToDirDialog) dialog();
        settle(() -> picker.fileAdapter.items.size() > 0);
        int at = -1;
        for (int i = 0; i < picker.fileAdapter.items.size(); i++) {
            at = ((FileItem) picker.fileAdapter.items.get(i)).key.equals(folder) ? i : at;
        }
        click(row(picker.fileList, at));
        // The folder is listed over the account's own session, as 移动 then is: 确定 once it shows.
        settle(() -> picker.loadingLayout.getVisibility() != View.VISIBLE);
        click(picker.yesButton);
    }

    /**
     * The remote file menu on the listed root (dir is the server's folder): 下载 of a.txt into the
     * open local folder (internal storage) under a ProgressDialog, 改名 to e.txt, 复制 of e.txt and
     * 移动 of b.bin into sub, then 删除 of the folder sub with all it holds.
     */
    void fileMenuJobs(File dir) throws Exception {
        ShadowToast.reset();
        fileMenu("a.txt", "下载");
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.dialog2.ProgressDialog);
        File saved = new File(local(), "a.txt");
        settle(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals("alpha\n", new String(Files.readAllBytes(saved.toPath())));

        fileMenu("a.txt", "改名");
        Dialog input = dialog();
        type(input, R.id.v_edit, "e.txt");
        click(input.findViewById(R.id.v_btn_one));
        settle(() -> names().contains("e.txt"));
        assertEquals(List.of("sub", "e.txt", "b.bin"), names()); // renamed in its row
        assertTrue(new File(dir, "e.txt").isFile() && !new File(dir, "a.txt").exists());

        transfer("e.txt", "复制", "sub");
        settle(() -> new File(dir, "sub/e.txt").length() == 6);
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(dir, "sub/e.txt").toPath())));
        assertTrue(new File(dir, "e.txt").isFile());

        transfer("b.bin", "移动", "sub");
        settle(() -> !names().contains("b.bin"));
        assertEquals(List.of("sub", "e.txt"), names());
        assertTrue(new File(dir, "sub/b.bin").isFile() && !new File(dir, "b.bin").exists());

        // 刷新 first: the picker left the FTP session in /sub, and Apache FtpServer refuses to remove
        // a session's working folder ("450 resource busy"), which vsftpd would allow.
        menu("刷新");
        settle(() -> names().size() == 2);
        fileMenu("sub", "删除");
        settle(() -> !new File(dir, "sub").exists() && names().equals(List.of("e.txt")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("e.txt"), names());
    }

    /** What happens on the server just before 上传 is picked (nothing but in the retry test). */
    Runnable beforeUpload = () -> { };

    /**
     * 上传 from the local pane: a.txt fetched by 下载 (the pane lists what the file index holds),
     * sub opened on the remote side, then a.txt's local menu 上传 (submitted to the task centre).
     */
    void upload() throws Exception {
        upload("a.txt", 2);
    }

    /** As upload(), for the listed root file name, sub holding entries files. */
    void upload(String name, int entries) throws Exception {
        fileMenu(name, "下载");
        settle(() -> localNames().contains(name));
        click(row(page.fileRecycler, names().indexOf("sub")));
        settle(() -> names().size() == entries);
        beforeUpload.run();
        click(row(page.storageFileRecycler, localNames().indexOf(name)));
        app.dialog2.FileMenuDialog2 menu = (app.dialog2.FileMenuDialog2) dialog();
        click(row(menu.menuView, menu.adapter.items.indexOf("上传")));
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已提交到任务中心", ShadowToast.getTextOfLatestToast());
    }

    /** After upload(): the finished task leaves the task centre and the open folder is read again, with a.txt on the server. */
    void uploaded(File dir) throws Exception {
        settle(() -> names().contains("a.txt") && page.taskListAdapter.getItemCount() == 0);
        assertEquals(List.of("a.txt", "c.txt", "d.bin"), names());
        assertEquals("0", page.taskCountText.getText().toString());
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(dir, "sub/a.txt").toPath())));
    }

    List<String> localNames() {
        List<String> names = new ArrayList<>();
        for (Object item : page.storageFileAdapter.items) {
            names.add(((app.filemanager.FileEntry) item).name);
        }
        return names;
    }

    /**
     * FTP: a wrong password is refused in the code's words and the form stays; the right one lists
     * the root, folders first, which is then browsed; 切换 turns the list into two columns and back.
     */
    @Test
    public void ftpLogsInThroughTheFormAndListsFoldersFirst() throws Exception {
        startFtp(false, false);
        assertEquals("连接失败", add("FTP", "127.0.0.1", "" + port, "tv", "wrong"));
        assertTrue(dialog() instanceof app.dialog2.FtpLoginDialog);
        dialog().dismiss();
        assertEquals("连接成功", add("FTP", "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names());
        browses(ftpRoot);
        menu("切换");
        assertEquals("切换列表显示模式：双列", ShadowToast.getTextOfLatestToast());
        assertTrue(page.fileRecycler.getLayoutManager() instanceof com.owen.tvrecyclerview.widget.V7GridLayoutManager);
        menu("切换"); // and back, as the setting outlives the test
        assertEquals("切换列表显示模式：单列", ShadowToast.getTextOfLatestToast());
        assertTrue(!(page.fileRecycler.getLayoutManager() instanceof com.owen.tvrecyclerview.widget.V7GridLayoutManager));
    }

    /** FTPS: the form's 显式 (AUTH TLS) against an explicit server, 隐式 against an implicit one; each lists the root, the latter browsed. */
    @Test
    public void ftpsLogsInExplicitAndImplicit() throws Exception {
        startFtp(true, false);
        assertEquals("连接成功", add("FTPS", R.id.v_radio_explicit, "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names());
        server.stop();
        startFtp(true, true); // "localhost", as the same address and user again would be 已存在
        assertEquals("连接成功", add("FTPS", R.id.v_radio_implicit, "localhost", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names());
        browses(ftpRoot);
    }

    static final String DAV = "http://127.0.0.1:8088/dav/";

    /** WebDAV (InputDialog's form): a wrong password refused in the code's words; the right one lists /dav/, folders first. */
    @Test
    public void webDavLogsInThroughTheFormAndListsFoldersFirst() throws Exception {
        assertEquals("401 Unauthorized", add("WebDAV", DAV, "peer", "wrong")); // the server's status, as ShareListTask passes it on
        assertTrue(dialog() instanceof app.dialog2.InputDialog);
        dialog().dismiss();
        assertEquals("连接成功", add("WebDAV", DAV, "peer", "peerpw"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names());
        browses(new File("/tmp/peers/dav"));
    }

    /** 修改 from the WebDAV account row's menu (a long press), then 登录: its files are listed from /dav/ again. */
    @Test
    public void webDavModifiedAccountListsItsFiles() throws Exception {
        assertEquals("连接成功", add("WebDAV", DAV, "peer", "peerpw"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        row(page.taskRecycler, 0).performLongClick(); // the row's menu (it leaves the press unconsumed)
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_wp_modify));
        Dialog form = dialog();
        assertEquals(DAV, ((EditText) form.findViewById(R.id.v_edit_ip)).getText().toString());
        page.fileAdapter.setItems(new ArrayList<>());
        click(form.findViewById(R.id.v_btn_login));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        assertEquals(List.of("sub", "a.txt", "b.bin"), names());
    }

    /** FTP's file menu: 下载, 改名, 复制, 移动, 删除 of a folder tree. */
    @Test
    public void ftpFileMenuDownloadsRenamesCopiesMovesAndDeletes() throws Exception {
        startFtp(false, false);
        assertEquals("连接成功", add("FTP", "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        fileMenuJobs(ftpRoot);
    }

    /** FTPS's file menu (its own client and task modes): 下载, 改名, 复制, 移动, 删除 of a folder tree. */
    @Test
    public void ftpsFileMenuDownloadsRenamesCopiesMovesAndDeletes() throws Exception {
        startFtp(true, false);
        assertEquals("连接成功", add("FTPS", R.id.v_radio_explicit, "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        fileMenuJobs(ftpRoot);
    }

    /** WebDAV's file menu: 下载, 改名, 复制, 移动, 删除 of a folder tree. */
    @Test
    public void webDavFileMenuDownloadsRenamesCopiesMovesAndDeletes() throws Exception {
        assertEquals("连接成功", add("WebDAV", DAV, "peer", "peerpw"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        fileMenuJobs(new File("/tmp/peers/dav"));

        // A 删除 the server refuses (its folder made read-only) is told as a failure; the file stays.
        File dav = new File("/tmp/peers/dav");
        assertTrue(dav.setWritable(false, false));
        try {
            ShadowToast.reset();
            fileMenu("e.txt", "删除");
            settle(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("删除失败：删除失败", ShadowToast.getTextOfLatestToast());
            assertTrue(new File(dav, "e.txt").isFile());
            assertEquals(List.of("e.txt"), names());
        } finally {
            dav.setWritable(true, true);
        }
    }

    /** FTP 下载 stopped from its ProgressDialog (停止) partway through a file the server sends slowly. */
    @Test
    public void ftpDownloadStopsWhenCancelled() throws Exception {
        Files.write(new File(ftpRoot, "big.bin").toPath(), new byte[4 << 20]);
        rate = 512 << 10;
        startFtp(false, false);
        assertEquals("连接成功", add("FTP", "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 4);
        fileMenu("big.bin", "下载");
        app.dialog2.ProgressDialog progress = (app.dialog2.ProgressDialog) dialog();
        assertEquals("正在下载", progress.titleView.getText().toString());
        settle(() -> progress.percentView.getText().length() > 0 && progress.callback.progress.get() > 0);
        assertTrue(progress.sizeView.getText().toString().startsWith("已传输："));
        click(progress.findViewById(R.id.v_btn_cancel));
        settle(() -> !progress.isShowing());
        assertEquals("主动停止任务", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(local(), "big.bin").length() < 4 << 20);
    }

    /** 安装 of an .apk listed on FTP: fetched into the app's cache and handed to pm install through the root shell. */
    @Test
    public void ftpInstallFetchesTheApkAndInstallsIt() throws Exception {
        Files.write(new File(ftpRoot, "x.apk").toPath(), "APK".getBytes());
        startFtp(false, false);
        assertEquals("连接成功", add("FTP", "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 4);
        fileMenu("x.apk", "安装");
        settle(() -> "安装成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        File apk = new File(home.getExternalCacheDir(), "x.apk");
        assertEquals("APK", new String(Files.readAllBytes(apk.toPath())));
        String state = System.getenv("ANDROID_STUB_STATE");
        String log = new String(Files.readAllBytes(new File(state != null ? state : "/tmp/android-stub", "log").toPath()));
        assertTrue(log, log.contains("pm install -r") && log.contains(apk.getPath()));
    }

    @Test
    public void ftpUploadsALocalFileIntoTheOpenFolder() throws Exception {
        startFtp(false, false);
        assertEquals("连接成功", add("FTP", "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        upload();
        uploaded(ftpRoot);
    }

    @Test
    public void ftpsUploadsALocalFileIntoTheOpenFolder() throws Exception {
        startFtp(true, true);
        assertEquals("连接成功", add("FTPS", R.id.v_radio_implicit, "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        upload();
        uploaded(ftpRoot);
    }

    @Test
    public void webDavUploadsALocalFileIntoTheOpenFolder() throws Exception {
        assertEquals("连接成功", add("WebDAV", DAV, "peer", "peerpw"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        upload();
        uploaded(new File("/tmp/peers/dav"));
    }

    /**
     * An FTP upload while the server is down stays in the task centre with the code's words and
     * 重新上传; once the server is back, the row's 重新上传 finishes it.
     */
    @Test
    public void ftpUploadThatFailsStaysListedAndRetries() throws Exception {
        startFtp(false, false);
        assertEquals("连接成功", add("FTP", "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 3);
        beforeUpload = server::stop;
        upload();
        app.config.RequestState task = (app.config.RequestState) page.taskListAdapter.items.get(0);
        settle(() -> "重新上传".equals(task.hint));
        assertEquals("创建FTP连接失败", task.text);
        assertEquals(List.of(task), page.taskListAdapter.items);
        assertEquals("1", page.taskCountText.getText().toString());
        startFtp(false, false); // on the same port
        click(page.taskButtonLayout); // the task centre opens
        click(row(page.taskListRecycler, 0));
        settle(() -> page.taskListAdapter.getItemCount() == 0);
        assertEquals("上传完成", task.text);
        assertEquals("alpha\n", new String(Files.readAllBytes(new File(ftpRoot, "sub/a.txt").toPath())));
    }

    /** 停止 on an FTP upload's row in the task centre: it ends 主动停止任务 and stays for 重新上传. */
    @Test
    public void ftpUploadStopsFromTheTaskCentre() throws Exception {
        Files.write(new File(ftpRoot, "big.bin").toPath(), new byte[16 << 20]); // more than the socket buffers hold
        upRate = 1 << 20;
        startFtp(false, false);
        assertEquals("连接成功", add("FTP", "127.0.0.1", "" + port, "tv", "secret"));
        settle(() -> page.fileAdapter.getItemCount() == 4);
        upload("big.bin", 2);
        app.config.RequestState task = (app.config.RequestState) page.taskListAdapter.items.get(0);
        assertEquals("停止", task.hint);
        click(page.taskButtonLayout); // the task centre opens
        click(row(page.taskListRecycler, 0));
        // The stop is asked for; the row reads 停止中 only until the upload thread sees it, which may be at once.
        assertTrue(task.selected);
        settle(() -> "重新上传".equals(task.hint));
        assertEquals("主动停止任务", task.text);
        assertEquals(List.of(task), page.taskListAdapter.items);
    }
}
