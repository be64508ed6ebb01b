package app.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.filemanager.FileItem;
import app.filemanager.RemoteAccount;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing and downloading over FTP as FileBrowserFragment does it, against Apache FtpServer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FtpTransferTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private FtpServer server;
    private int port;
    private final byte[] big = new byte[700 * 1024]; // more than one 512 KiB chunk

    @Before
    public void startServer() throws Exception {
        File home = temp.newFolder("home");
        new File(home, "music").mkdir();
        new File(home, "docs/sub").mkdirs();
        Files.write(new File(home, "a.txt").toPath(), "top".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(home, ".hidden").toPath(), new byte[1]);
        Files.write(new File(home, "docs/名单.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        new java.util.Random(1).nextBytes(big);
        Files.write(new File(home, "docs/sub/b.bin").toPath(), big);

        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("tv");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(Collections.singletonList(new ConcurrentLoginPermission(0, 0)));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        port = factory.getListener("default").getPort();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RemoteAccount account(String password) {
        RemoteAccount account = new RemoteAccount(4, port, "ftp");
        account.ip = "127.0.0.1";
        account.user = "tv";
        account.password = password;
        return account;
    }

    @Test
    public void listsFoldersFirstAndDownloadsAFolder() throws Exception {
        RemoteAccount account = account("secret");
        assertEquals("", FtpFileUtils.connectFtp(account));
        ArrayList list = FtpFileUtils.listFtpDirectory(account, new FileItem("", ""));
        ArrayList<String> names = new ArrayList<>();
        for (Object item : list) {
            names.add(((FileItem) item).key);
        }
        assertEquals(java.util.Arrays.asList("docs", "music", "a.txt"), names);
        FileItem docs = (FileItem) list.get(0);
        assertEquals("/docs", docs.value);

        // FileBrowserFragment.downloadFile for type 4: the picked entry, its parent and a local target.
        File target = temp.newFolder("download");
        i1.DownloadTask task = new i1.DownloadTask();
        task.connection = account;
        task.items.add(docs);
        task.basePath = new File(docs.value).getParent();
        task.targetPath = target.getPath() + "/";
        TestObserver observer = Observable.create(new v4.DownloadTask(task, 0)).subscribeOn(Schedulers.io()).test();
        assertTrue(observer.await(60, TimeUnit.SECONDS));
        observer.assertComplete();
        assertEquals(0, task.failedItems.size());
        assertEquals("alpha", new String(Files.readAllBytes(new File(target, "docs/名单.txt").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(big, Files.readAllBytes(new File(target, "docs/sub/b.bin").toPath()));
        assertEquals(big.length + 5, task.progress.get());
    }

    @Test
    public void wrongPasswordIsRefused() {
        RemoteAccount account = account("wrong");
        assertEquals("连接失败", FtpFileUtils.connectFtp(account));
        assertEquals(null, account.session);
    }
}
