package app.util;

import androidx.emoji2.text.w_2;

/**
 * One privileged package action through w_2 (root or ADB), chosen by mode, for the package or
 * path in target: 1 uninstalls, 2 installs again a package removed for this user, 4 clears the
 * app's caches, 6 forcibly deletes its data, 7 clears its data (pm clear). The shell's I callback
 * gets 100 with the message on success, else 101 with the command's output.
 */
public final class SimpleRootTask implements Runnable {

    public final w_2 shell;
    public final String target;
    public final int mode;

    public SimpleRootTask(w_2 shell, String target, int mode) {
        this.shell = shell;
        this.target = target;
        this.mode = mode;
    }

    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    // A package name stands for its data folder under /data/data.
    private String dataDir() {
        return target.startsWith("/") ? target : "/data/data/" + target;
    }

    @Override
    public void run() {
        CommandResult2 result;
        String success;
        switch (mode) {
            case 1:
                result = w_2.k("pm uninstall " + quote(target));
                if (!result.getOutput().contains("Success")) {
                    result = w_2.k("pm uninstall --user 0 " + quote(target));
                }
                success = "卸载成功";
                break;
            case 2:
                result = w_2.k("pm install-existing " + quote(target));
                if (result.exitCode != 0 || result.getOutput().contains("rror")) {
                    result = w_2.k("cmd package install-existing " + quote(target));
                }
                success = "恢复安装成功";
                break;
            case 4:
                result = w_2.k("rm -rf " + quote(dataDir() + "/cache") + " " + quote(dataDir() + "/code_cache"));
                success = "缓存已清理";
                break;
            case 6:
                result = w_2.k("rm -rf " + quote(dataDir()) + "/*");
                success = "数据已强制清除";
                break;
            default:
                result = w_2.k("pm clear " + quote(target));
                success = "数据已清理";
                break;
        }
        String output = result.getOutput();
        boolean ok = result.exitCode == 0 && !output.contains("ailure") && !output.contains("rror:");
        if (ok) {
            shell.E(100, success);
        } else {
            shell.E(101, output.isEmpty() ? "执行失败" : output.trim());
        }
    }
}
