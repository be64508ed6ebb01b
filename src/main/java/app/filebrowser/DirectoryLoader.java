/*
 * Fills the caller's folders and files lists for one directory. It prefers cached fileList rows
 * and falls back to ScanCounter.scan, or scans directly when useDb is set. The query works as in
 * the cached loader: the hide setting filters out dot-prefixed names, and the sort setting picks
 * name order or modification order. When neither step yields any entry, fixed placeholder folders
 * for well-known system paths are added, so navigation can continue below directories that list as
 * empty. The callback runs exactly once on every path, either right after cached rows or at the
 * end.
 */
package app.filebrowser;

import com.weltatro.appmanage.db.MyDb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.fragment.app.w_2;
import app.filemanager.AppInfo;
import app.filemanager.FileEntry;
import app.util.ConfigStore;
import app.util.ScanCounter;
import c5.Task;
import l5.ResultCallback;
import app.filedb.FileRecord;

public final class DirectoryLoader implements Task {
    public final ArrayList folders;
    public final FileManagerFragment host;
    public final ArrayList files;
    public final boolean useDb;
    public final FileEntry parentItem;

    public DirectoryLoader(FileManagerFragment fragment, boolean useDb, FileEntry parentItem, ArrayList folders, ArrayList files) {
        this.host = fragment;
        this.useDb = useDb;
        this.parentItem = parentItem;
        this.folders = folders;
        this.files = files;
    }

    @Override
    public final void run(ResultCallback callback) {
        boolean useDb = this.useDb;
        FileEntry parentItem = this.parentItem;
        ArrayList folders = this.folders;
        ArrayList files = this.files;
        // Pipeline: query-cache → scan-fallback.
        if (useDb) {
            ConfigStore config = ConfigStore.config;
            // A direct scan skips the cache entirely but still falls through to the placeholder
            // step below.
            ScanCounter.scan(parentItem, folders, files, config.fileHide, config.fileSort);
        } else {
            StringBuilder sb = new StringBuilder("SELECT * FROM fileList WHERE parent=?");
            ConfigStore config = ConfigStore.config;
            sb.append(config.fileHide ? "" : " and name NOT LIKE '.%'");
            sb.append(" ORDER BY ").append(config.fileSort ? "name COLLATE NOCASE" : "lastModified DESC");
            List cacheList = null;
            try {
                // Any query exception is swallowed and leaves cacheList null, which is treated the
                // same as an empty cache.
                cacheList = MyDb.instance.createFileDao().rawQuery(new w_2(sb.toString(), new Object[]{parentItem.path}));
            } catch (Exception e) {
            }
            if (cacheList != null && !cacheList.isEmpty()) {
                Iterator iterator = cacheList.iterator();
                while (iterator.hasNext()) {
                    FileRecord fileRecord = (FileRecord) iterator.next();
                    if (fileRecord.isDir) {
                        folders.add(new FileEntry(fileRecord));
                    } else {
                        files.add(new FileEntry(fileRecord));
                    }
                }
                // Cached rows finish the load here, skipping both the scan and the placeholders.
                callback.onComplete();
                return;
            }
            ConfigStore config2 = ConfigStore.config;
            // Reached when the query failed or returned no rows for this parent.
            ScanCounter.scan(parentItem, folders, files, config2.fileHide, config2.fileSort);
        }
        String parentPath = parentItem.path;
        // Nothing listed: offer the known entries of directories that can't be read.
        if (!folders.isEmpty() || !files.isEmpty()) {
        } else if (parentPath.startsWith("/data")) {
            // The trailing slash is dropped so "/data/app/" matches "/data/app".
            if (parentPath.endsWith("/") && parentPath.length() > 2) {
                parentPath = parentPath.substring(0, parentPath.length() - 1);
            }
            if (parentPath.equals("/data")) {
                folders.add(new FileEntry("app", "/data/app"));
                folders.add(new FileEntry("data", "/data/data"));
                folders.add(new FileEntry("user", "/data/user"));
            } else if (parentPath.equals("/data/app")) {
                // The /data/app listing is rebuilt from the sourceDir of each app in hiddenList;
                // empty paths and paths outside "/data/app/" are skipped.
                Iterator hiddenIterator = ConfigStore.config.hiddenList.iterator();
                while (hiddenIterator.hasNext()) {
                    AppInfo appInfo = (AppInfo) hiddenIterator.next();
                    if (!appInfo.sourceDir.isEmpty()) {
                        String sourceDir = appInfo.sourceDir;
                        if (sourceDir.startsWith("/data/app/")) {
                            // 10 is the length of "/data/app/". For "/data/app/pkg-1/base.apk" the
                            // suffix is "pkg-1/base.apk", which gives the folder "pkg-1". A suffix
                            // with no slash, such as "x.apk", becomes the file "/data/app/x.apk".
                            String suffix = sourceDir.substring(10);
                            if (suffix.contains("/")) {
                                String packageName = suffix.substring(0, suffix.indexOf("/"));
                                folders.add(new FileEntry(packageName, "/data/app/" + packageName));
                            } else {
                                files.add(new FileEntry("/data/app/" + suffix));
                            }
                        }
                    }
                }
            } else if (parentPath.equals("/data/data")) {
                // Under /data/data, and likewise /data/user/0, only one fixed package directory is
                // offered.
                folders.add(new FileEntry("com.weltatro.appmanage", "/data/data/com.weltatro.appmanage"));
            } else if (parentPath.equals("/data/user")) {
                folders.add(new FileEntry("0", "/data/user/0"));
            } else if (parentPath.equals("/data/user/0")) {
                folders.add(new FileEntry("com.weltatro.appmanage", "/data/user/0/com.weltatro.appmanage"));
            }
        } else if (parentPath.equals("/")) {
            // The root fallback is a fixed set of thirteen top-level directories, each added
            // whether or not it exists on the device.
            folders.add(new FileEntry("cust", "/cust"));
            folders.add(new FileEntry("data", "/data"));
            folders.add(new FileEntry("etc", "/etc"));
            folders.add(new FileEntry("mnt", "/mnt"));
            folders.add(new FileEntry("odm", "/odm"));
            folders.add(new FileEntry("odm_dlkm", "/odm_dlkm"));
            folders.add(new FileEntry("proc", "/proc"));
            folders.add(new FileEntry("product", "/product"));
            folders.add(new FileEntry("sdcard", "/sdcard"));
            folders.add(new FileEntry("storage", "/storage"));
            folders.add(new FileEntry("system", "/system"));
            folders.add(new FileEntry("system_ext", "/system_ext"));
            folders.add(new FileEntry("vendor", "/vendor"));
        } else {
            // Same trimming as above, so "/storage/" matches "/storage".
            if (parentPath.endsWith("/") && parentPath.length() > 2) {
                parentPath = parentPath.substring(0, parentPath.length() - 1);
            }
            if (parentPath.equals("/storage")) {
                folders.add(new FileEntry("self", "/storage/self"));
                folders.add(new FileEntry("emulated", "/storage/emulated"));
            } else if (parentPath.equals("/storage/self")) {
                // The entry is shown as "0" but opens /storage/self/primary.
                folders.add(new FileEntry("0", "/storage/self/primary"));
            } else if (parentPath.equals("/storage/emulated")) {
                folders.add(new FileEntry("0", "/storage/emulated/0"));
            }
        }
        // Every branch ends here with one callback, including paths that get no placeholder.
        callback.onComplete();
    }
}
