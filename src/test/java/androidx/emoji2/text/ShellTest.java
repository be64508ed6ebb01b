package androidx.emoji2.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adbd.AdbDaemon;

import app.util.AdbHolder;
import app.util.CommandResult2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
