package app.smb;

import static org.junit.Assert.assertEquals;

import app.drive.task.FileTask;
import app.filemanager.FileItem;
import app.filemanager.RemoteAccount;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.TestObserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SMB account (type 3) against the Samba that build/peers.sh starts on 127.0.0.1:4450
 * (share "shared": a.txt, b.bin, sub/c.txt, sub/d.bin), through the tasks the file browser runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SmbTransferTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static RemoteAccount account(int port, String password) {
        RemoteAccount account = new RemoteAccount(3, port, "nas");
        account.ip = "127.0.0.1";
        account.user = "peer";
        account.password = password;
        account.rootShare = "shared";
        return account;
    }

    static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) names.add(((FileItem) item).key);
        return names;
    }

    /** Lists the share root as the page does (value ""), then downloads "sub" as downloadFile does, off the main thread. */
    @Test
    public void listsTheShareAndDownloadsAFolder() throws Exception {
        RemoteAccount account = account(4450, "peerpw");
        List listing = (List) Observable.create(new FileTask(account, new FileItem("nas", ""), 9)).blockingFirst();
        assertEquals(List.of("sub", "a.txt", "b.bin"), names(listing));
        FileItem sub = (FileItem) listing.get(0);
        assertEquals("shared\\sub", sub.value);
        assertEquals(3000L, ((FileItem) listing.get(2)).timeout);

        i1.DownloadTask task = new i1.DownloadTask();
        task.connection = account;
        task.items.add(sub);
        task.basePath = "shared";
        task.targetPath = tmp.getRoot().getPath();
        Observable.create(new v4.DownloadTask(task, 4)).subscribeOn(Schedulers.io()).test().awaitDone(60, TimeUnit.SECONDS)
                .assertNoErrors().assertComplete();
        assertEquals("charlie in sub\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "sub/c.txt").toPath())));
        assertEquals(70000L, new File(tmp.getRoot(), "sub/d.bin").length());
        assertEquals(70015L, task.progress.get());
    }

    /**
     * A server that speaks only SMB1 (port 4451): the account check (ShareListTask 8, as
     * validateTask runs it) marks the account connected, and listing and download go through jcifs.
     */
    @Test
    public void smb1ServerIsBrowsedAndDownloadedThroughJcifs() throws Exception {
        RemoteAccount account = account(4451, "peerpw");
        Observable.create(new app.drive.task.ShareListTask(8, account)).test().awaitDone(30, TimeUnit.SECONDS)
                .assertNoErrors().assertComplete();
        assertEquals(true, account.connected);
        List listing = (List) Observable.create(new FileTask(account, new FileItem("nas", ""), 9)).blockingFirst();
        assertEquals(List.of("sub", "a.txt", "b.bin"), names(listing));
        FileItem sub = (FileItem) listing.get(0);
        assertEquals("shared/sub", sub.value);

        i1.DownloadTask task = new i1.DownloadTask();
        task.connection = account;
        task.items.add(sub);
        task.basePath = "shared";
        task.targetPath = tmp.getRoot().getPath();
        Observable.create(new v4.DownloadTask(task, 4)).subscribeOn(Schedulers.io()).test().awaitDone(60, TimeUnit.SECONDS)
                .assertNoErrors().assertComplete();
        assertEquals("charlie in sub\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "sub/c.txt").toPath())));
        assertEquals(70000L, new File(tmp.getRoot(), "sub/d.bin").length());
    }

    /** A wrong password comes back in the words the listing uses. */
    @Test
    public void wrongPasswordIsReported() {
        TestObserver listing = Observable.create(new FileTask(account(4450, "nope"), new FileItem("nas", ""), 9)).test();
        listing.awaitDone(30, TimeUnit.SECONDS).assertErrorMessage("用户名或密码错误");
    }
}
