package app.archive.extract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import androidx.fragment.app.w_2;

import app.filemanager.FileEntry;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Packing a folder as CompressCallback does and unpacking as FileManagerFragment.extractFile does. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final byte[] data = new byte[100_000];
    private final ArrayList<String> results = new ArrayList<>();
    private int steps;

    /** CompressCallback.onSubmit(name, level, password): UnzipDialog hands over the level's label. */
    private File compress(String name, String password) throws Exception {
        File src = temp.newFolder("src");
        Files.write(new File(src, "说明.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        new File(src, "sub").mkdir();
        new java.util.Random(2).nextBytes(data);
        Files.write(new File(src, "sub/b.bin").toPath(), data);
        ArrayList<FileEntry> entries = new ArrayList<>();
        entries.add(new FileEntry(src));
        TestObserver observer = Observable.create(new ArchiveCompressor(name, entries, "标准", password)).test();
        observer.assertComplete();
        observer.assertValueCount(2); // 7-Zip asks for the data of the two files only
        return new File(src.getParentFile(), name);
    }

    /** FileManagerFragment.extractFile: tracker kind 5, its H the page's listener, I a MessageHandler of kind 0. */
    private String extract(File archive, String password) {
        w_2 tracker = new w_2(5);
        tracker.H = new ExtractListener() {
            @Override
            public void onProgress(int total, int current) {
                steps++;
            }

            @Override
            public void onPair(String message, String path) {
                results.add(message);
            }
        };
        tracker.I = new MessageHandler(tracker, Looper.getMainLooper(), 0);
        new ArchiveExtractor(tracker, archive, password).run();
        ShadowLooper.idleMainLooper();
        return results.get(results.size() - 1);
    }

    @Test
    public void packsAFolderWithPasswordAndUnpacksIt() throws Exception {
        File archive = compress("pack.7z", "pw");
        assertEquals("", extract(archive, "pw"));
        File out = new File(archive.getParentFile(), "pack/src");
        assertEquals("hello", new String(Files.readAllBytes(new File(out, "说明.txt").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(data, Files.readAllBytes(new File(out, "sub/b.bin").toPath()));
        assertEquals(4, steps);
    }

    @Test
    public void missingOrWrongPasswordIsReported() throws Exception {
        File archive = compress("pack.7z", "pw");
        assertEquals("需要密码", extract(archive, ""));
        assertEquals("密码错误", extract(archive, "nope"));
        assertFalse(new File(archive.getParentFile(), "pack").exists());
    }
}
