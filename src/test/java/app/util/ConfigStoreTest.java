package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.filemanager.RemoteAccount;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    /** What the settings dialogs save reads back through init after a restart. */
    @Test
    public void savedSettingsReadBackAfterRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore.config.init(context);
        ConfigStore.config.setStartPassword("UDLR");
        ConfigStore.config.setIcoStyle(2);
        RemoteAccount account = new RemoteAccount(3, 445, "nas");
        account.ip = "127.0.0.1";
        account.user = "guest";
        ConfigStore.config.updateWpEntry(account);
        // 网盘直下's history backup holding a single link is restored in place of the defaults.
        File backup = new File(android.os.Environment.getExternalStorageDirectory(), "." + context.getPackageName() + "/网盘地址备份.txt");
        backup.getParentFile().mkdirs();
        java.nio.file.Files.write(backup.toPath(), "[\"https://wwi.lanzoui.com/s/one\"]".getBytes());

        ConfigStore restarted = new ConfigStore();
        restarted.init(context);

        assertTrue(new File(context.getFilesDir(), "config.json").length() > 0);
        assertEquals("UDLR", restarted.startPassword);
        assertEquals(2, restarted.icoStyle);
        ArrayList accounts = restarted.loadWpList();
        assertEquals(1, accounts.size());
        assertEquals("127.0.0.1", ((RemoteAccount) accounts.get(0)).ip);
        assertEquals(java.util.List.of("https://wwi.lanzoui.com/s/one"), restarted.loadYpUrls());
    }
}
