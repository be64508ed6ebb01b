package app.util;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import app.filemanager.AppInfo;

/**
 * Receives PackageManager.getPackageSizeInfo's answer (before Android 8) and fills the app's
 * sizes: code, data, cache and their total.
 */
public final class StatsObserver extends IPackageStatsObserver.Stub {

    private final AppInfo app;

    public StatsObserver(AppInfo app) {
        this.app = app;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        if (!succeeded || stats == null) {
            return;
        }
        app.codeSize = stats.codeSize + stats.externalCodeSize;
        app.dataSize = stats.dataSize + stats.externalDataSize;
        app.cacheSize = stats.cacheSize + stats.externalCacheSize;
        app.totalSize = app.codeSize + app.dataSize + app.cacheSize;
    }
}
