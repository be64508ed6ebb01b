/*
 * Drives the clean screen of CleanActivity in one of two passes chosen by mode. Mode 2 scans
 * storage and publishes AppSection rows: apk leftovers, uninstall leftovers, cache folders, junk
 * files and empty-directory entries. Any other mode walks the adapter's rows and cleans each
 * checked one, publishing the row index before and after so the row can show progress. Clicking an
 * apk header row toggles it and copies its new state onto the apk rows of the same storage. Border
 * key events on the list either shake the focused view or move focus down to the confirm button.
 */
package app.filebrowser;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.ui.CleanActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collection.ListUtils;
import app.filedb.FileRecord;
import app.filemanager.AppInfo;
import app.filemanager.AppSection;
import app.filemanager.FileAdapter;
import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import result.ResultCallback;
import app.shell.ShellCommand;
import strings.StringUtils;
import task.Task;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.Formats;
import app.util.ShellHolder;
import app.util.StorageHelper;
import app.util.UtilHolder;

/**
 * One instance serves as key listener, click listener and task for the same activity; only
 * subscribe reads mode.
 */
public final class CleanItemHandler implements TvRecyclerView.OnInBorderKeyEventListener, ItemClickListener, Task {
    public final CleanActivity activity;
    /**
     * A value of 2 selects the scan pass in subscribe; every other value selects the cleaning
     * pass.
     */
    public final int mode;

    public CleanItemHandler(CleanActivity cleanActivity, int i) {
        this.mode = i;
        this.activity = cleanActivity;
    }

    /**
     * The direction codes match View.FOCUS_UP (33), FOCUS_DOWN (130), FOCUS_LEFT (17) and
     * FOCUS_RIGHT (66). Returning true marks the key as handled; any other code returns false.
     */
    @Override
    public boolean onInBorderKeyEvent(int i, View view) {
        int i2 = CleanActivity.DEFAULT_STATE;
        CleanActivity cleanActivity = this.activity;
        cleanActivity.getClass();
        if (i == 33) {
            AppUtils.shakeVertical(302, view);
            return true;
        } else if (i == 130) {
            // Pressing down at the border hands focus to the activity's confirm button.
            cleanActivity.confirmButton.requestFocus();
            return true;
        } else if (i == 17) {
            AppUtils.shakeHorizontal(301, view);
            return true;
        } else if (i != 66) {
            return false;
        } else {
            AppUtils.shakeHorizontal(302, view);
            return true;
        }
    }

    /**
     * Flips the clicked row's checked flag first. If the row is an 安装残留 header, it then sets the
     * same value on the apk rows of its storage. The header whose desc starts with 内部存储 drives
     * rows whose path begins with the SD card path, and the other header drives rows with a
     * non-empty path outside it. Rows with an empty path are never touched by the loops.
     */
    @Override
    public void onItemClick(ItemHolder cleanHolder, View view, int i) {
        FileAdapter fileAdapter = this.activity.adapter;
        AppSection appSection = (AppSection) ListUtils.getItem(i, fileAdapter.items);
        appSection.checked = !appSection.checked;
        fileAdapter.refreshItem(i);
        if (appSection.title.startsWith("安装残留")) {
            if (appSection.desc.startsWith("内部存储")) {
                for (int i2 = 0; i2 < fileAdapter.getItemCount(); i2++) {
                    AppSection appSection2 = (AppSection) ListUtils.getItem(i2, fileAdapter.items);
                    // Example: with SD path /storage/emulated/0, unchecking the internal header
                    // clears /storage/emulated/0/a.apk but leaves a row found under a tempList
                    // path.
                    if (!appSection2.path.isEmpty() && appSection2.path.startsWith(AppUtils.helper.getSdCardPath())) {
                        appSection2.checked = appSection.checked;
                        fileAdapter.refreshItem(i2);
                    }
                }
                return;
            }
            for (int i3 = 0; i3 < fileAdapter.getItemCount(); i3++) {
                AppSection appSection3 = (AppSection) ListUtils.getItem(i3, fileAdapter.items);
                if (!appSection3.path.isEmpty() && !appSection3.path.startsWith(AppUtils.helper.getSdCardPath())) {
                    appSection3.checked = appSection.checked;
                    fileAdapter.refreshItem(i3);
                }
            }
        }
    }

    @Override
    public void subscribe(ResultCallback taskResult) {
        Formats formats;
        StorageHelper storageHelper = AppUtils.helper;
        CleanActivity cleanActivity = this.activity;
        // The default label comes before case 2: mode 2 jumps to the scan pass and every other
        // mode runs the cleaning pass. Both end by calling taskResult.finish().
        switch (this.mode) {
            default:
                int i = 0;
                // The index published for a row is its current position in the adapter, read again
                // on each step.
                while (true) {
                    if (i >= cleanActivity.adapter.getItemCount()) {
                        break;
                    }
                    AppSection appSection = (AppSection) ListUtils.getItem(i, cleanActivity.adapter.items);
                    // Unchecked rows are skipped. The title tests put the longer prefix first:
                    // 卸载残留(/data/app before 卸载残留, 应用缓存(/data/data) before 应用缓存, 清除空目录(内部存储) before
                    // 清除空目录. The shorter prefix also matches the longer titles, so reordering
                    // would send rows to the wrong branch.
                    if (appSection.checked) {
                        // Type 2 rows are single apk files from the scan. The outcome goes into
                        // status, not desc. The index row is dropped only when the file is really
                        // gone, so a file that fails to delete stays indexed.
                        if (appSection.type == 2) {
                            File file = new File(appSection.path);
                            file.delete();
                            if (AppUtils.fileExists(file)) {
                                appSection.status = "删除失败";
                            } else {
                                appSection.status = "已删除";
                                MyDb.instance.createFileDao().deleteByPath(appSection.path);
                            }
                            taskResult.publish(i);
                        } else if (appSection.title.startsWith("卸载残留(/data/app")) {
                            appSection.desc = "清理中...";
                            taskResult.publish(i);
                            if (!storageHelper.isEnabled()) {
                                appSection.desc = "需root权限";
                            } else {
                                androidx.emoji2.text.w_2 execUtils = ShellHolder.shell;
                                execUtils.getClass();
                                // A /data/data entry is removed with rm -rf unless it contains a
                                // space, is blank, or equals the packageName of some hiddenList
                                // entry. The inner loop removes only after running off the end of
                                // hiddenList without a match.
                                for (String next : (List<String>) androidx.emoji2.text.w_2.k("ls '/data/data/'").output) {
                                    if (!next.contains(" ") && !next.trim().isEmpty()) {
                                        Iterator<AppInfo> it = ConfigStore.config.hiddenList.iterator();
                                        while (true) {
                                            if (!it.hasNext()) {
                                                ShellCommand.of(StringUtils.concat("rm -rf '/data/data/", next, "'")).execute(null);
                                                break;
                                            } else if (it.next().packageName.equals(next)) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The /data/app sweep runs only on API 21 and above.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    androidx.emoji2.text.w_2 execUtils2 = ShellHolder.shell;
                                    execUtils2.getClass();
                                    for (String next2 : (List<String>) androidx.emoji2.text.w_2.k("ls '/data/app/'").output) {
                                        if (!next2.contains(" ") && !next2.trim().isEmpty()) {
                                            Iterator<AppInfo> it2 = ConfigStore.config.hiddenList.iterator();
                                            while (true) {
                                                if (!it2.hasNext()) {
                                                    ShellCommand.of(StringUtils.concat("rm -rf '/data/app/", next2, "'")).execute(null);
                                                    break;
                                                } else if (it2.next().sourceDir.startsWith("/data/app/".concat(next2))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                appSection.desc = "清理完成";
                            }
                            // Published again so the row shows the final desc.
                            taskResult.publish(i);
                        } else if (appSection.title.startsWith("卸载残留")) {
                            appSection.desc = "清理中...";
                            taskResult.publish(i);
                            DecimalFormat format = Formats.sizeFormat;
                            formats = UtilHolder.instance;
                            // When formats.enabled is false nothing is removed, yet the desc still
                            // ends as 清理完成.
                            if (formats.enabled) {
                                // From an external cache dir such as
                                // /storage/emulated/0/Android/data/<own package>/cache, two parent
                                // steps give /storage/emulated/0/Android/data, the folder that
                                // holds every app's external data folder.
                                String parent = cleanActivity.context.getExternalCacheDir().getParentFile().getParent();
                                androidx.emoji2.text.w_2 execUtils3 = ShellHolder.shell;
                                execUtils3.getClass();
                                for (String next3 : (List<String>) androidx.emoji2.text.w_2.k("ls '" + parent + "/'").output) {
                                    if (!next3.trim().isEmpty()) {
                                        // Each ls line is split on spaces because one line can
                                        // carry several names. A name equal to a hiddenList
                                        // packageName is kept. Every other name is passed to
                                        // w_2.q, and its index rows are deleted.
                                        for (String str : next3.split(" ")) {
                                            Iterator<AppInfo> it3 = ConfigStore.config.hiddenList.iterator();
                                            while (true) {
                                                if (!it3.hasNext()) {
                                                    androidx.emoji2.text.w_2 execUtils4 = ShellHolder.shell;
                                                    execUtils4.getClass();
                                                    androidx.emoji2.text.w_2.q(parent + "/" + str);
                                                    MyDb instance = MyDb.instance;
                                                    // Index rows are removed for the directory
                                                    // itself and everything beneath it.
                                                    instance.createFileDao().deleteByPath(parent + "/" + str);
                                                    instance.createFileDao().deleteUnderPath(parent + "/" + str);
                                                    break;
                                                } else if (it3.next().packageName.equals(str)) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            appSection.desc = "清理完成";
                            taskResult.publish(i);
                        } else if (appSection.title.startsWith("应用缓存(/data/data)")) {
                            appSection.desc = "清理中...";
                            taskResult.publish(i);
                            if (!storageHelper.isEnabled()) {
                                appSection.desc = "清理/data/data，需root权限";
                            } else {
                                androidx.emoji2.text.w_2 execUtils5 = ShellHolder.shell;
                                execUtils5.getClass();
                                Iterator<String> it4 = androidx.emoji2.text.w_2.k("ls '/data/data/'").output.iterator();
                                while (it4.hasNext()) {
                                    for (String str2 : it4.next().split(" ")) {
                                        DecimalFormat format = Formats.sizeFormat;
                                        formats = UtilHolder.instance;
                                        // Skips this app's own package (formats.ownPackage) and
                                        // any name without a dot, so only package-style names lose
                                        // their cache and code_cache folders. The name is trimmed
                                        // only after the check.
                                        if (!str2.equals(formats.ownPackage) && str2.indexOf(".") != -1) {
                                            String trim = str2.trim();
                                            ShellCommand.of(StringUtils.concat("rm -rf '/data/data/", trim, "/cache'")).execute(null);
                                            ShellCommand.of("rm -rf '/data/data/" + trim + "/code_cache'").execute(null);
                                        }
                                    }
                                }
                                appSection.desc = "清理完成";
                            }
                            taskResult.publish(i);
                        } else if (appSection.title.startsWith("应用缓存")) {
                            appSection.desc = "清理中...";
                            taskResult.publish(i);
                            DecimalFormat format = Formats.sizeFormat;
                            formats = UtilHolder.instance;
                            if (formats.enabled) {
                                // Example: SD path /sdcard and storageRoot R give /sdcard/R/data.
                                String str3 = StringUtils.build(new StringBuilder().append(storageHelper.getSdCardPath()).append("/"), formats.storageRoot, "/data");
                                androidx.emoji2.text.w_2 execUtils6 = ShellHolder.shell;
                                execUtils6.getClass();
                                Iterator<String> it5 = androidx.emoji2.text.w_2.k("ls '" + str3 + "/'").output.iterator();
                                while (it5.hasNext()) {
                                    for (String str4 : it5.next().split(" ")) {
                                        // Only dotted names are visited. For each, the cache
                                        // folder goes to w_2.q, and only the index rows below that
                                        // folder are deleted, not the folder's own row.
                                        if (str4.indexOf(".") != -1) {
                                            String trim2 = str4.trim();
                                            System.out.println(str3 + "/" + trim2 + "/cache");
                                            androidx.emoji2.text.w_2 execUtils7 = ShellHolder.shell;
                                            execUtils7.getClass();
                                            androidx.emoji2.text.w_2.q(str3 + "/" + trim2 + "/cache");
                                            MyDb.instance.createFileDao().deleteUnderPath(str3 + "/" + trim2 + "/cache");
                                        }
                                    }
                                }
                            }
                            appSection.desc = "清理完成";
                            taskResult.publish(i);
                        } else if (appSection.title.startsWith("冗余文件")) {
                            appSection.desc = "清理中...";
                            taskResult.publish(i);
                            // The junk list is queried again at clean time rather than reusing the
                            // scan's list, so it may differ from the count shown. An index row is
                            // deleted only when its file no longer exists after delete.
                            Iterator<FileRecord> it6 = CleanActivity.queryJunkFiles().iterator();
                            while (it6.hasNext()) {
                                FileRecord fileRecord = it6.next();
                                new File(fileRecord.path).delete();
                                if (!AppUtils.fileExists(new File(fileRecord.path))) {
                                    MyDb instance2 = MyDb.instance;
                                    instance2.createFileDao().deleteByPath(fileRecord.path);
                                }
                            }
                            appSection.desc = "清理完成";
                            taskResult.publish(i);
                        } else if (appSection.title.startsWith("清除空目录(内部存储)")) {
                            appSection.desc = "清理中...";
                            taskResult.publish(i);
                            // Runs deleteDirectoryIfJunk from the SD card root.
                            CleanActivity.deleteDirectoryIfJunk(storageHelper.getSdCardPath());
                            appSection.desc = "清理完成";
                            taskResult.publish(i);
                        } else if (appSection.title.startsWith("清除空目录")) {
                            appSection.desc = "清理中...";
                            taskResult.publish(i);
                            // The remaining empty-dir title, the USB entry from the scan, runs
                            // deleteDirectoryIfJunk on each tempList path.
                            Iterator<String> it7 = ConfigStore.config.tempList.iterator();
                            while (it7.hasNext()) {
                                CleanActivity.deleteDirectoryIfJunk(it7.next());
                            }
                            appSection.desc = "清理完成";
                            taskResult.publish(i);
                        }
                    }
                    i++;
                }
                // Runs once after the last row has been visited.
                taskResult.finish();
                return;
            case 2:
                int defaultState = CleanActivity.DEFAULT_STATE;
                cleanActivity.getClass();
                // The internal apk section is built only when an SD card path is known. With an
                // empty path it is not published at all.
                if (!storageHelper.getSdCardPath().isEmpty()) {
                    AppSection appSection4 = new AppSection(1, "安装残留(安装过的apk文件)", true);
                    ArrayList arrayList2 = new ArrayList();
                    // Example: SD path /sdcard with extensions apk and xapk yields SELECT * FROM
                    // fileList WHERE path LIKE '/sdcard/%' and isDir=0 and (LOWER(name) LIKE
                    // '%.apk' OR LOWER(name) LIKE '%.xapk'). Empty extensions are skipped. Names
                    // are lowered before the match, so only lowercase extensions can match.
                    String str5 = "SELECT * FROM fileList WHERE path LIKE '" + storageHelper.getSdCardPath() + "/%' and isDir=0";
                    DecimalFormat format = Formats.sizeFormat;
                    String str6 = "";
                    Iterator<String> it9 = UtilHolder.instance.extensions.iterator();
                    while (it9.hasNext()) {
                        String next4 = it9.next();
                        if (!next4.isEmpty()) {
                            if (str6.isEmpty()) {
                                str6 = StringUtils.concat("LOWER(name) LIKE '%.", next4, "'");
                            } else {
                                str6 = str6 + " OR LOWER(name) LIKE '%." + next4 + "'";
                            }
                        }
                    }
                    List arrayList3 = null;
                    long j = 0;
                    Object[] objArr = new Object[0];
                    // The query text goes into a w_2 with no bind arguments and runs through the
                    // file DAO. Any exception leaves the list null, so the header reports zero
                    // files and zero bytes.
                    androidx.fragment.app.w_2 rawQuery = new androidx.fragment.app.w_2(StringUtils.append(str5, StringUtils.concat(" and (", str6, ")")), objArr);
                    try {
                        MyDb instance4 = MyDb.instance;
                        arrayList3 = instance4.createFileDao().query(rawQuery);
                    } catch (Exception unused) {
                    }
                    if (arrayList3 != null && !arrayList3.isEmpty()) {
                        Iterator it10 = arrayList3.iterator();
                        while (it10.hasNext()) {
                            FileRecord fileRecord2 = (FileRecord) it10.next();
                            System.out.println(fileRecord2.path);
                            try {
                                // Flag 1 is PackageManager.GET_ACTIVITIES. A null result or any
                                // exception skips the file.
                                PackageInfo packageArchiveInfo = UtilHolder.instance.packageManager.getPackageArchiveInfo(fileRecord2.path, 1);
                                if (packageArchiveInfo == null) {
                                    continue;
                                }
                                ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                                // only apks whose package is already installed are listed
                                boolean installed = false;
                                Iterator<AppInfo> it11 = ConfigStore.config.hiddenList.iterator();
                                while (it11.hasNext()) {
                                    if (it11.next().packageName.equals(applicationInfo.packageName)) {
                                        installed = true;
                                        break;
                                    }
                                }
                                if (!installed) {
                                    continue;
                                }
                            } catch (Exception unused2) {
                                continue;
                            }
                            // Each kept file becomes a type 2 row that carries its path, and its
                            // size adds into j for the header.
                            long j2 = fileRecord2.size;
                            AppSection appSection5 = new AppSection(2, fileRecord2.name, true);
                            appSection5.path = fileRecord2.path;
                            appSection5.desc = "文件大小：" + AppUtils.formatSize(j2);
                            arrayList2.add(appSection5);
                            j += j2;
                        }
                    }
                    // The header goes in at index 0 only after the loop, because its count and
                    // total need the whole list. Example: files of 1048576 and 3145728 bytes give
                    // 找到2个 and formatSize(4194304).
                    appSection4.desc = "内部存储   找到" + arrayList2.size() + "个，共占用：" + AppUtils.formatSize(j);
                    arrayList2.add(0, appSection4);
                    // The whole section, header first, is published as one list.
                    taskResult.publish(arrayList2);
                }
                ConfigStore appConfig2 = ConfigStore.config;
                // USB side: the same query and filter run once per tempList path, and all hits
                // merge into one section whose desc starts with U盘. onItemClick ties that header
                // to rows outside the SD path.
                if (appConfig2.tempList.size() > 0) {
                    ArrayList arrayList4 = new ArrayList();
                    long j3 = 0;
                    Iterator<String> it12 = appConfig2.tempList.iterator();
                    while (it12.hasNext()) {
                        String next5 = it12.next();
                        String concat = StringUtils.concat("SELECT * FROM fileList WHERE path LIKE '", next5, "/%' and isDir=0");
                        DecimalFormat format = Formats.sizeFormat;
                        String str7 = "";
                        Iterator<String> it13 = UtilHolder.instance.extensions.iterator();
                        while (it13.hasNext()) {
                            String next6 = it13.next();
                            if (!next6.isEmpty()) {
                                if (str7.isEmpty()) {
                                    str7 = StringUtils.concat("LOWER(name) LIKE '%.", next6, "'");
                                } else {
                                    str7 = str7 + " OR LOWER(name) LIKE '%." + next6 + "'";
                                }
                            }
                        }
                        Object[] objArr2 = new Object[0];
                        List arrayList5 = null;
                        androidx.fragment.app.w_2 rawQuery2 = new androidx.fragment.app.w_2(StringUtils.append(concat, StringUtils.concat(" and (", str7, ")")), objArr2);
                        try {
                            MyDb instance6 = MyDb.instance;
                            arrayList5 = instance6.createFileDao().query(rawQuery2);
                        } catch (Exception unused3) {
                        }
                        if (arrayList5 != null && !arrayList5.isEmpty()) {
                            Iterator it14 = arrayList5.iterator();
                            while (it14.hasNext()) {
                                FileRecord fileRecord3 = (FileRecord) it14.next();
                                try {
                                    PackageInfo packageArchiveInfo2 = UtilHolder.instance.packageManager.getPackageArchiveInfo(fileRecord3.path, 1);
                                    if (packageArchiveInfo2 == null) {
                                        continue;
                                    }
                                    ApplicationInfo applicationInfo2 = packageArchiveInfo2.applicationInfo;
                                    boolean installed2 = false;
                                    Iterator<AppInfo> it15 = ConfigStore.config.hiddenList.iterator();
                                    while (it15.hasNext()) {
                                        if (it15.next().packageName.equals(applicationInfo2.packageName)) {
                                            installed2 = true;
                                            break;
                                        }
                                    }
                                    if (!installed2) {
                                        continue;
                                    }
                                } catch (Exception unused4) {
                                    continue;
                                }
                                long j4 = fileRecord3.size;
                                AppSection appSection6 = new AppSection(2, fileRecord3.name, true);
                                appSection6.path = fileRecord3.path;
                                appSection6.desc = "文件大小：" + AppUtils.formatSize(j4);
                                arrayList4.add(appSection6);
                                j3 += j4;
                            }
                        }
                    }
                    AppSection appSection7 = new AppSection(1, "安装残留(安装过的apk文件)", true);
                    appSection7.desc = "U盘   找到" + arrayList4.size() + "个，共占用：" + AppUtils.formatSize(j3);
                    arrayList4.add(0, appSection7);
                    taskResult.publish(arrayList4);
                }
                // The storageRoot uninstall-leftover and cache sections are always published.
                // Their cleaning branches check formats.enabled instead.
                StringBuilder builder = new StringBuilder("卸载残留(/");
                DecimalFormat format = Formats.sizeFormat;
                formats = UtilHolder.instance;
                AppSection appSection8 = new AppSection(1, StringUtils.build(builder, formats.storageRoot, "/data)"), false);
                appSection8.desc = "";
                taskResult.publish(appSection8);
                AppSection appSection9 = new AppSection(1, StringUtils.build(new StringBuilder("应用缓存(/"), formats.storageRoot, "/data)"), false);
                appSection9.desc = "清理速度慢";
                taskResult.publish(appSection9);
                // The two /data sections are offered only when storageHelper.isEnabled(), matching
                // the root checks in the cleaning pass.
                if (storageHelper.isEnabled()) {
                    AppSection appSection10 = new AppSection(1, "应用缓存(/data/data)", false);
                    appSection10.desc = "需root，清理速度慢";
                    taskResult.publish(appSection10);
                    AppSection appSection11 = new AppSection(1, "卸载残留(/data/app，/data/data)", false);
                    appSection11.desc = "需root，有风险(不建议)";
                    taskResult.publish(appSection11);
                }
                AppSection appSection12 = new AppSection(1, "冗余文件(tmp,temp,log,cache)", true);
                long j5 = 0;
                // Count and size come from queryJunkFiles at scan time. Example: files of 100 and
                // 300 bytes report 发现2个文件 with formatSize(400).
                ArrayList queryJunkFiles = CleanActivity.queryJunkFiles();
                Iterator it16 = queryJunkFiles.iterator();
                while (it16.hasNext()) {
                    j5 += ((FileRecord) it16.next()).size;
                }
                appSection12.desc = "发现" + queryJunkFiles.size() + "个文件，总大小：" + AppUtils.formatSize(j5);
                taskResult.publish(appSection12);
                AppSection appSection13 = new AppSection(1, "清除空目录(内部存储)", true);
                appSection13.desc = "放心清理";
                taskResult.publish(appSection13);
                // This title falls to the generic 清除空目录 branch, which cleans every tempList path.
                AppSection appSection14 = new AppSection(1, "清除空目录(USB设备)", true);
                appSection14.desc = "放心清理";
                taskResult.publish(appSection14);
                taskResult.finish();
                return;
        }
    }
}
