package app.smb;

import static org.junit.Assert.assertEquals;

import app.drive.task.FileTask;
import app.filemanager.FileItem;
import app.filemanager.RemoteAccount;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The WebDAV account (type 7) against the Apache mod_dav that build/peers.sh starts on
 * 127.0.0.1:8088 (/dav/ with Basic auth: a.txt, b.bin, sub/c.txt, sub/d.bin).
 */
@RunWith(RobolectricTestRunner.class)
public class WebDavTransferTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Lists the account's root (its ip) as the page does, then downloads "sub/" as downloadFile does, off the main thread. */
    @Test
    public void listsTheFolderAndDownloadsASubFolder() throws Exception {
        RemoteAccount account = new RemoteAccount(7, "dav");
        account.ip = "http://127.0.0.1:8088/dav/";
        account.user = "peer";
        account.password = "peerpw";
        List listing = (List) Observable.create(new FileTask(account, new FileItem("dav", account.ip), 10)).blockingFirst();
        assertEquals(List.of("sub", "a.txt", "b.bin"), SmbTransferTest.names(listing));
        FileItem sub = (FileItem) listing.get(0);
        assertEquals("http://127.0.0.1:8088/dav/sub/", sub.value);
        assertEquals(3000L, ((FileItem) listing.get(2)).timeout);

        i1.DownloadTask task = new i1.DownloadTask();
        task.connection = account;
        task.items.add(sub);
        task.basePath = "http://127.0.0.1:8088/dav";
        task.targetPath = tmp.getRoot().getPath();
        Observable.create(new v4.DownloadTask(task, 5)).subscribeOn(Schedulers.io()).test().awaitDone(60, TimeUnit.SECONDS)
                .assertNoErrors().assertComplete();
        assertEquals("charlie in sub\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "sub/c.txt").toPath())));
        assertEquals(70000L, new File(tmp.getRoot(), "sub/d.bin").length());
        assertEquals(70015L, task.progress.get());
    }
}
