package app.filemanager;

import android.content.Intent;
import android.net.Uri;

import androidx.emoji2.text.w_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.dialog2.BatchOperationDialog;
import app.util.CommandResult2;

/**
 * The work behind BatchOperationDialog's confirm button: runs the dialog's action on each app in
 * turn, on a worker thread, and shows each row's state through postResult; what 0 then marks the
 * batch done. A cancel stops it before the next app. The actions: 卸载 uninstalls (pm uninstall
 * through root or the ADB link, otherwise the system's uninstall screen asks), 重置 clears all of
 * the app's data (pm clear), 缓存 clears its caches, 提取 copies its APK into the dialog's
 * downloadDir as label_version.apk.
 */
public final class AppBatchTask implements Runnable {

    public final BatchOperationDialog dialog;

    public AppBatchTask(BatchOperationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        List apps = dialog.apps;
        for (int i = 0; i < apps.size() && !dialog.cancelled; i++) {
            AppInfo app = ((AppTaskItem) apps.get(i)).app;
            dialog.postResult(i, dialog.type + "中...");
            dialog.postResult(i, runOne(app));
        }
        dialog.handler.sendEmptyMessage(0);
    }

    private String runOne(AppInfo app) {
        String pkg = app.packageName;
        switch (dialog.type) {
            case "卸载": {
                if (w_2.x()) {
                    CommandResult2 result = w_2.k("pm uninstall " + pkg);
                    return result.getOutput().contains("Success") ? "已卸载" : "卸载失败";
                }
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.appContext.startActivity(intent);
                return "待确认卸载";
            }
            case "重置": {
                CommandResult2 result = w_2.k("pm clear " + pkg);
                return result.getOutput().contains("Success") ? "已重置" : "重置失败";
            }
            case "缓存": {
                CommandResult2 result = w_2.k("rm -rf /data/data/" + pkg + "/cache/* /data/data/" + pkg + "/code_cache/* /sdcard/Android/data/" + pkg + "/cache/*");
                return result.exitCode == 0 ? "已清理" : "清理失败";
            }
            case "提取":
                return extract(app);
            default:
                return "不支持";
        }
    }

    // 安装包复制到 downloadDir；同名文件已存在时加 (1)
    private String extract(AppInfo app) {
        if (dialog.downloadDir.isEmpty() || app.sourceDir == null || !new File(app.sourceDir).canRead()) {
            return "提取失败";
        }
        String version = "";
        try {
            version = dialog.appContext.getPackageManager().getPackageInfo(app.packageName, 0).versionName;
        } catch (Exception e) {
            // Not installed any more: the name keeps an empty version.
        }
        File target = new File(dialog.downloadDir, app.label + "_" + version + ".apk");
        if (target.exists()) {
            target = new File(dialog.downloadDir, app.label + "_" + version + "(1).apk");
        }
        try {
            InputStream in = new FileInputStream(app.sourceDir);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[65536];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return "已提取";
        } catch (Exception e) {
            target.delete();
            return "提取失败";
        }
    }
}
