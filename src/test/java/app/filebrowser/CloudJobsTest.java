package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.filemanager.ListItemWrapper;

import cloud.CloudStandIn;

import com.weltatro.appmanage.ui.HomeActivity;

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
        System.setProperty("app.proxy.route", "http://127.0.0.1:" + server.port());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void stop() {
        System.clearProperty("app.proxy.route");
        server.close();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** 网盘直下: the link pasted into the page's input and 打开 clicked; the names it lists, or null while loading. */
    List<String> open(String link) throws Exception {
        home.selectPage(3);
        DownloadFragment page = (DownloadFragment) home.pagerAdapter.fragments.get(3);
        ShadowLooper.idleMainLooper();
        page.urlInput.setText(link);
        page.functionAdapter.e.onItemClick(null, new View(home), 0);
        waitFor(() -> page.loadingBar.getVisibility() != View.VISIBLE);
        List<String> names = new ArrayList<>();
        for (Object item : page.fileAdapter.d) {
            names.add(((ListItemWrapper) item).folderInfo.name);
        }
        return names;
    }

    @Test
    public void sharePageListsAFileAndAPasswordFolder() throws Exception {
        int id = server.id(new File(root, "a.txt"));
        assertEquals(List.of("a.txt"), open("https://wwi.lanzoui.com/i" + id));
        assertEquals(List.of("b.txt"), open("请打开 https://wwi.lanzoui.com/s/docs#1234"));
    }

    @Test
    public void wrongSharePasswordIsToldAsTheCodeWordsIt() throws Exception {
        assertTrue(open("https://wwi.lanzoui.com/s/docs#0000").isEmpty());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(open("https://wwi.lanzoui.com/s/docs").isEmpty());
        assertEquals("需要密码", ShadowToast.getTextOfLatestToast());
    }
}
