/*
 * Mode 0 finds removable storage from three sources: hidden VolumeInfo objects read through
 * reflection, fuse mounts listed by df, and the fixed paths /mnt/sda/sda1 and /mnt/sda/sda2. Each
 * readable path not yet in ConfigStore's tempList is added to it, and a FileScanner for that path
 * is queued on the shared executor. A FileListEvent with 1 is then posted. Any other mode deletes
 * the cached rows stored for the fragment's current directory.
 */
package app.filebrowser;

import android.content.Context;
import android.os.storage.StorageManager;
import android.util.Log;

import com.weltatro.appmanage.db.MyDb;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.shell.ShellResult;
import app.util.ConfigStore;
import app.util.FileScanner;
import app.util.Formats;
import app.util.UtilHolder;
import i4.ShellCommand;
import event.FileListEvent;
import org.greenrobot.eventbus.EventBus;

public final class StorageScanTask implements Runnable {
    public final int mode;
    public final FileManagerFragment host;

    public StorageScanTask(FileManagerFragment fragment, int scanMode) {
        this.mode = scanMode;
        this.host = fragment;
    }

    @Override
    public final void run() {
        ShellResult shellResult;
        int i = 0;
        switch (this.mode) {
            case 0:
                Context context = this.host.context;
                ArrayList<String> sdcardPaths = new ArrayList<>();
                // "storage" is the value of Context.STORAGE_SERVICE.
                StorageManager storageManager = (StorageManager) context.getApplicationContext().getSystemService("storage");
                try {
                    // Any failure to resolve the hidden class or its members is logged and ends
                    // only this source; df and the fixed paths are still tried.
                    Class<?> cls = Class.forName("android.os.storage.VolumeInfo");
                    Method method = cls.getMethod("getType", new Class[0]);
                    Method method2 = cls.getMethod("getDisk", new Class[0]);
                    Field declaredField = cls.getDeclaredField("path");
                    List<?> list = (List<?>) storageManager.getClass().getMethod("getVolumes", new Class[0]).invoke(storageManager, new Object[0]);
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        Object obj = list.get(i2);
                        // A volume that throws is skipped so the rest are still checked.
                        try {
                            // Only volumes whose getType returns 0, that have a disk, and whose
                            // path does not contain "emulated" are kept.
                            if (((Integer) method.invoke(obj, new Object[0])).intValue() == 0 && method2.invoke(obj, new Object[0]) != null) {
                                String str = (String) declaredField.get(obj);
                                if (!str.contains("emulated")) {
                                    // A missing leading slash is added, so "mnt/media" becomes
                                    // "/mnt/media".
                                    if (!str.startsWith("/"))
                                        str = "/" + str;
                                    File file = new File(str);
                                    if (file.canRead())
                                        sdcardPaths.add(str);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception e) {
                    Log.i("TAG", "sdcardDir e " + e.getMessage());
                    e.printStackTrace();
                }
                for (String path : sdcardPaths) {
                    ConfigStore store = ConfigStore.config;
                    // The tempList check stops a path found again from being scanned twice.
                    if (!store.tempList.contains(path)) {
                        store.tempList.add(path);
                        DecimalFormat format = Formats.decimalFormat;
                        UtilHolder.instance.executor.submit(new FileScanner(new File(path)));
                    }
                }
                shellResult = ShellCommand.exec("df").run();
                String path3;
                for (i = 0; i < shellResult.getOutput().size(); i++) {
                    String line = (String) shellResult.getOutput().get(i);
                    // Only /dev/fuse lines with a usage percentage count, and emulated storage is
                    // left out.
                    if (line.startsWith("/dev/fuse") && !line.contains("emulated") && line.contains("%")) {
                        // The mount point is the text from the first slash after the percent sign.
                        // "/dev/fuse 10G 2G 8G 20% /storage/ABCD" gives "% /storage/ABCD" and then
                        // "/storage/ABCD".
                        String substring = line.substring(line.indexOf("%"));
                        path3 = substring.substring(substring.indexOf("/"));
                        File file2 = new File(path3);
                        if (file2.canRead()) {
                            ConfigStore store = ConfigStore.config;
                            if (!store.tempList.contains(path3)) {
                                store.tempList.add(path3);
                                DecimalFormat format = Formats.decimalFormat;
                                UtilHolder.instance.executor.submit(new FileScanner(new File(path3)));
                            }
                        }
                    }
                }
                // Probes exactly /mnt/sda/sda1 and /mnt/sda/sda2.
                for (int index = 1; index < 3; index++) {
                    String path4 = "/mnt/sda/sda" + index;
                    File dir = new File(path4);
                    try {
                        if (dir.canRead() && dir.exists() && dir.isDirectory()) {
                            ConfigStore store = ConfigStore.config;
                            if (!store.tempList.contains(path4)) {
                                store.tempList.add(path4);
                                DecimalFormat format = Formats.decimalFormat;
                                UtilHolder.instance.executor.submit(new FileScanner(new File(path4)));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Posted once all found paths are queued; the scans may still be running.
                EventBus.getDefault().post(new FileListEvent(1));
                return;

            default:
                FileManagerFragment fragment = this.host;
                // Removes the cache entries for the directory shown in the fragment.
                MyDb.instance.createFileDao().deleteByPath(fragment.currentItem.path);
        }
    }
}
