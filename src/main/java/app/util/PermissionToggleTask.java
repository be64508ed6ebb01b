package app.util;

import androidx.emoji2.text.w_2;

/**
 * Changes one permission of a package through root or ADB and reports to the shell's listener I
 * (100 with the output on success, 101 with a message on failure). The constructor order picks
 * the route: (shell, grant, package, permission) grants or revokes a runtime permission (the
 * permissions tab), (shell, op, package, allow) sets an appops mode (the appops tab).
 */
public final class PermissionToggleTask implements Runnable {
    public final w_2 shell;
    public final String packageName;
    public final String permission;
    public final boolean enable;
    public final boolean appops;

    public PermissionToggleTask(w_2 shell, boolean grant, String packageName, String permission) {
        this.shell = shell;
        this.enable = grant;
        this.packageName = packageName;
        this.permission = permission;
        this.appops = false;
    }

    public PermissionToggleTask(w_2 shell, String permission, String packageName, boolean allow) {
        this.shell = shell;
        this.permission = permission;
        this.packageName = packageName;
        this.enable = allow;
        this.appops = true;
    }

    // 用单引号包裹参数，防止被 shell 解释
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    @Override
    public void run() {
        String command;
        if (appops) {
            // appops names the operation without the "android.permission." prefix, e.g.
            // android.permission.SYSTEM_ALERT_WINDOW becomes SYSTEM_ALERT_WINDOW.
            String op = permission.startsWith("android.permission.") ? permission.substring(19) : permission;
            command = "cmd appops set " + shellQuote(packageName) + " " + shellQuote(op) + (enable ? " allow" : " deny");
        } else {
            command = "pm " + (enable ? "grant " : "revoke ") + shellQuote(packageName) + " " + shellQuote(permission);
        }
        CommandResult2 result = w_2.k(command);
        String output = result.getOutput();
        if (result.exitCode == 0 && !output.contains("rror") && !output.contains("xception")) {
            shell.E(100, output);
            return;
        }
        String message;
        if (output.contains("not a changeable permission type") || output.contains("is not a changeable")) {
            message = "此权限不可更改";
        } else if (output.contains("Unknown package")) {
            message = "此应用不存在";
        } else if (output.contains("has not requested permission")) {
            message = "此应用没有申请此权限";
        } else if (output.contains("Permission") || output.contains("Neither user 2000")) {
            message = "无权限，此功能需要root权限";
        } else if (output.isEmpty()) {
            message = "更改失败";
        } else {
            message = output;
        }
        shell.E(101, message);
    }
}
