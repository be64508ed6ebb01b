package app.filedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.fragment.app.w_2;

import com.weltatro.appmanage.db.MyDb;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file index (table fileList) that App's start opens as MyDb.instance. */
@RunWith(RobolectricTestRunner.class)
public class FileIndexTest {
    private static FileRecord row(String path, String parent, long size, boolean dir) {
        return new FileRecord(path, path.substring(path.lastIndexOf('/') + 1), parent, size, null, 1L, dir);
    }

    @Test
    public void insertQueryByParentSizeByPrefixAndDeleteUnderPath() throws Exception {
        CacheHelper dao = MyDb.instance.createFileDao();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> {
            dao.insert(row("/s/a", "/s", 0, true));
            dao.insert(row("/s/a/x.apk", "/s/a", 100, false));
            dao.insert(row("/s/a/y.mp4", "/s/a", 50, false));
            dao.insert(row("/s/ab.txt", "/s", 7, false));
            dao.insert(row("/s/a/x.apk", "/s/a", 120, false)); // the same path again replaces its row
            ArrayList rows = dao.query(new w_2("SELECT * FROM fileList WHERE parent = ?", new Object[]{"/s/a"}));
            assertEquals(2, rows.size());
            assertEquals(170, dao.querySize("/s/a/"));
            dao.deleteUnderPath("/s/a");
            ArrayList left = dao.query(new w_2("SELECT * FROM fileList", new Object[0]));
            assertEquals(1, left.size()); // "/s/ab.txt" is not under "/s/a"
            assertEquals("/s/ab.txt", ((FileRecord) left.get(0)).path);
            assertEquals(7, dao.querySize("/s/"));
            return null;
        }).get();
        worker.shutdown();
    }

    @Test
    public void queriesOnTheMainThreadAreRefused() {
        CacheHelper dao = MyDb.instance.createFileDao();
        assertThrows(IllegalStateException.class, () -> dao.querySize("/s/"));
    }
}
