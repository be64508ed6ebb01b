package app.filebrowser;

import android.view.View;

import androidx.recyclerview.widget.z_2;

import com.weltatro.appmanage.ui.AppStorageActivity;

import java.util.Collections;

/**
 * Mode 0 closes the activity. The other modes re-sort the pending items with different
 * comparators.
 */
public final class AppStorageClickListener implements View.OnClickListener {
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
                // The sort reorders pendingItems in place before the adapter receives that list.
                Collections.sort(appStorageActivity.pendingItems, new z_2(6));
                appStorageActivity.storageAdapter.setItems(appStorageActivity.pendingItems);
                return;
            case 2:
                AppStorageActivity appStorageActivity2 = this.activity;
                Collections.sort(appStorageActivity2.pendingItems, new z_2(7));
                appStorageActivity2.storageAdapter.setItems(appStorageActivity2.pendingItems);
                return;
            case 3:
                AppStorageActivity appStorageActivity3 = this.activity;
                Collections.sort(appStorageActivity3.pendingItems, new z_2(8));
                appStorageActivity3.storageAdapter.setItems(appStorageActivity3.pendingItems);
                return;
            default:
                AppStorageActivity appStorageActivity4 = this.activity;
                Collections.sort(appStorageActivity4.pendingItems, new z_2(9));
                appStorageActivity4.storageAdapter.setItems(appStorageActivity4.pendingItems);
                return;
        }
    }
}
