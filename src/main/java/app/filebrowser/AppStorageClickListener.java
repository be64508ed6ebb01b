/*
 * Handles clicks for the app-storage screen's buttons. Every sorting mode reorders the activity's
 * pendingItems list in place, then passes that same list to storageAdapter.
 */
package app.filebrowser;

import android.view.View;

import app.filemanager.AppInfo;

import com.weltatro.appmanage.ui.AppStorageActivity;

import java.util.Collections;

/**
 * Mode 0 closes the activity. The other modes re-sort the pending items, largest first, by total,
 * code, data or cache size.
 */
public final class AppStorageClickListener implements View.OnClickListener {
    /**
     * Values above 3 fall to the default branch, the cache-size sort.
     */
    public final int mode;
    public final AppStorageActivity activity;

    public AppStorageClickListener(AppStorageActivity appStorageActivity, int i) {
        this.mode = i;
        this.activity = appStorageActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                AppStorageActivity appStorageActivity = this.activity;
                // The comparator compares b to a, which sorts largest first. For example, totals
                // 5, 20 and 12 become 20, 12 and 5. Collections.sort is stable, so equal sizes
                // keep their previous order.
                Collections.sort(appStorageActivity.pendingItems, (a, b) -> Long.compare(((AppInfo) b).totalSize, ((AppInfo) a).totalSize));
                appStorageActivity.storageAdapter.setItems(appStorageActivity.pendingItems);
                return;
            case 2:
                AppStorageActivity appStorageActivity2 = this.activity;
                Collections.sort(appStorageActivity2.pendingItems, (a, b) -> Long.compare(((AppInfo) b).codeSize, ((AppInfo) a).codeSize));
                appStorageActivity2.storageAdapter.setItems(appStorageActivity2.pendingItems);
                return;
            case 3:
                AppStorageActivity appStorageActivity3 = this.activity;
                Collections.sort(appStorageActivity3.pendingItems, (a, b) -> Long.compare(((AppInfo) b).dataSize, ((AppInfo) a).dataSize));
                appStorageActivity3.storageAdapter.setItems(appStorageActivity3.pendingItems);
                return;
            default:
                AppStorageActivity appStorageActivity4 = this.activity;
                Collections.sort(appStorageActivity4.pendingItems, (a, b) -> Long.compare(((AppInfo) b).cacheSize, ((AppInfo) a).cacheSize));
                appStorageActivity4.storageAdapter.setItems(appStorageActivity4.pendingItems);
                return;
        }
    }
}
