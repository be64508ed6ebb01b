package app.util;

import android.os.Environment;

import androidx.emoji2.text.w_2;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The internal storage ("内部存储") path and the root flag. Every getter of the path gives the
 * same primary external storage root, "" when it is not mounted. enabled (= privileged,
 * isEnabled()) tells that a root shell was granted; App.onCreate finds it out in the background
 * through checkRoot().
 */
public final class StorageHelper {

    public static final StorageHelper instance = new StorageHelper();

    public volatile boolean enabled = false;
    public volatile boolean privileged = false;

    // The storage volume whose per-app sizes AppStorageActivity reads, and the two apps (this one
    // and another) that AppUtils.refreshAppList keeps for probing the usage-stats permission.
    public UUID storageUuid;
    public final ArrayList statsItems = new ArrayList();

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Asks the shell for root (runs `su`) and keeps the answer in enabled and privileged.
     */
    public boolean checkRoot() {
        boolean granted = w_2.hasRoot();
        enabled = granted;
        privileged = granted;
        return granted;
    }

    public String getSdCardPath() {
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public String getRootPath() {
        return getSdCardPath();
    }

    public String getPrimaryStoragePath() {
        return getSdCardPath();
    }

    public String getStoragePath() {
        return getSdCardPath();
    }

    public String getPath() {
        return getSdCardPath();
    }

    public String getDirPath() {
        return getSdCardPath();
    }

    public String getStorageList() {
        return getSdCardPath();
    }

    /**
     * The folder that holds "Download": the storage root itself.
     */
    public String getDownloadDir() {
        return getSdCardPath();
    }

    public String getInstance() {
        return getSdCardPath();
    }
}
