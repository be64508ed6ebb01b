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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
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
    File ftpRoot, sd;
    FtpServer server;
    int port;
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
        sd = Environment.getExternalStorageDirectory();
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
        if (server != null) {
            server.stop();
        }
    }

    /** Apache FtpServer on 127.0.0.1 over ftpRoot, user tv / secret; FTPS with a key pair keytool makes now. */
    void startFtp(boolean tls, boolean implicit) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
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
        }
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("tv");
        user.setPassword("secret");
        user.setHomeDirectory(ftpRoot.getPath());
        user.setAuthorities(List.of(new ConcurrentLoginPermission(0, 0), new WritePermission()));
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

    /** FTP: a wrong password is refused in the code's words and the form stays; the right one lists the root, folders first. */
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
}
