package androidx.emoji2.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adbd.AdbDaemon;

import app.util.AdbHolder;
import app.util.CommandResult2;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private static final String CMD = "echo hello; id -u; false";

    @After
    public void rootBackOn() {
        w_2.noRoot = false;
    }

    @Test
    public void runsAsRootAndThroughAdb() throws Exception {
        CommandResult2 root = w_2.k(CMD);
        assertEquals("hello\n0\n", root.getOutput());
        assertEquals(1, root.exitCode);

        // Two commands at once on the shared shell: each caller gets its own result.
        List<String> got = new CopyOnWriteArrayList<>();
        w_2 shell = new w_2(7);
        shell.f("sleep 1; echo slow", result -> got.add("a:" + result.getOutput()));
        shell.f("echo fast", result -> got.add("b:" + result.getOutput()));
        for (int i = 0; i < 200 && got.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Set.of("a:slow\n", "b:fast\n"), Set.copyOf(got));

        try (AdbDaemon daemon = AdbDaemon.start(0)) {
            w_2.noRoot = true;
            AdbHolder.adb.port = daemon.getPort();
            CountDownLatch done = new CountDownLatch(1);
            AdbHolder.adb.reconnect(done::countDown);
            assertTrue(done.await(30, TimeUnit.SECONDS));
            assertTrue(w_2.x());
            CommandResult2 adb = w_2.k(CMD);
            assertEquals("hello\n0\n", adb.getOutput());
            assertEquals(1, adb.exitCode);
        }
    }
}
