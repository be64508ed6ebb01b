package app.filebrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weltatro.appmanage.db.MyDb;

import java.io.File;
import java.text.DecimalFormat;

import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.FileScanner;
import app.util.Formats;
import app.util.UtilHolder;
import event.FileListEvent;
import org.greenrobot.eventbus.EventBus;

public final class MediaMountReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String devAction = intent.getAction();
        Log.e("插拔检测", devAction + "   " + intent.getDataString());
        String devInfo = intent.getDataString();
        if (devInfo == null) {
            return;
        }
        if (!devInfo.startsWith("file://")) {
            return;
        }
        devInfo = (devInfo.substring(7)).trim();
        if (devInfo.isEmpty()) {
            return;
        }
        // Internal storage is skipped under any of its three spellings.
        if (devInfo.equals(AppUtils.helper.getPrimaryStoragePath()) || devInfo.equals("/sdcard") || devInfo.equals("/storage/emulated/0")) {
            return;
        }
        String devAction2 = intent.getAction();
        if (devAction2 == null) {
            return;
        }
        if (!devAction2.equals("android.intent.action.MEDIA_MOUNTED")) {
            if (devAction2.equals("android.intent.action.MEDIA_EJECT")) {
                ConfigStore store = ConfigStore.config;
                store.tempList.remove(devInfo);
                EventBus.getDefault().post(new FileListEvent(-2, devInfo));
                final String gone = devInfo; UtilHolder.instance.executor.submit(() -> MyDb.instance.createFileDao().deleteUnderPath(gone)); // off the main thread, as Room requires
                return;
            }
            return;
        }
        ConfigStore store2 = ConfigStore.config;
        if (!store2.tempList.contains(devInfo)) {
            store2.tempList.add(devInfo);
        }
        DecimalFormat format = Formats.decimalFormat;
        UtilHolder.instance.executor.submit(new FileScanner(new File(devInfo)));
        // The event is posted right after the scan is queued, so listeners can see it before
        // scanning ends.
        EventBus.getDefault().post(new FileListEvent(-1, devInfo));
    }
}
