/*
 * Builds a package or file command, passes it to w_2.k and reads the returned CommandResult2. It
 * then calls shell.E with 100 and a success text, or with 101 and a readable reason. Mode 0
 * creates a file or folder, mode 1 disables or enables an app, and any other mode hides or unhides
 * it. Each target is single-quoted before it joins the command. Failures are recognised by
 * searching the output for known phrases.
 */
package app.util;

import android.util.Log;

import androidx.emoji2.text.w_2;

import com.weltatro.appmanage.db.MyDb;


public class PackageCommandTask implements Runnable {

    public final int mode;
    public final w_2 shell;
    public final String target; // 包名或路径
    public final boolean enabledFlag;

    public PackageCommandTask(w_2 shell, String target, boolean flag, int mode) {
        this.mode = mode;
        this.shell = shell;
        this.target = target;
        this.enabledFlag = flag;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                mkdir();
                break;
            case 1:
                disableOrEnable();
                break;
            default:
                hide();
        }
    }

    // 用单引号包裹参数，防止被 shell 解释
    private static String shellQuote(String value) {
        // Ends the quote, adds an escaped quote and reopens it: a'b becomes 'a'\''b', and null
        // becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    // 创建文件/文件夹
    private void mkdir() {
        // enabledFlag true makes a folder; false makes an empty file.
        String prefix = enabledFlag ? "mkdir " : "touch ";
        String quotedPath = shellQuote(target);
        CommandResult2 resultState = w_2.k(prefix + quotedPath);

        String resultMsg;
        if (resultState.exitCode == 0) {
            resultMsg = "新建成功";
            // Ownership and mode are set only after success, and their results are not checked.
            w_2.k("chown sdcard_rw:sdcard_rw " + quotedPath);
            w_2.k("chmod -R 777 " + quotedPath);
        } else {
            resultMsg = resultState.getOutput();
            if (resultMsg.contains("No space left on device")) {
                resultMsg = "空间存储不足";
            } else if (resultMsg.contains("Read-only")) {
                resultMsg = "无权限在此目录新建";
            } else if (resultMsg.contains("File exists")) {
                resultMsg = "已存在";
            } else if (resultMsg.contains("File name too long")) {
                resultMsg = "名称过长";
            } else if (resultMsg.contains("Permission")) {
                resultMsg = "无权限在此目录新建";
            }
            // Empty output with no match falls back to a generic failure text.
            if (resultMsg.isEmpty()) {
                resultMsg = "创建失败";
            }
        }

        // Success is detected by the exact message text, so changing that string means changing
        // both places.
        if (resultMsg.equals("新建成功")) {

            // The new path goes into the file index when it lies under a tracked root.
            MyDb.addIfTracked(target);
            shell.E(100, "新建成功");
        } else {
            shell.E(101, resultMsg);
        }
    }

    // 禁用或启用应用
    private void disableOrEnable() {
        // enabledFlag true selects disable; false selects enable.
        String action = enabledFlag ? "disable" : "enable";
        String command = "pm " + action + " " + shellQuote(target);
        CommandResult2 result = w_2.k(command);
        String resultMsg = result.getOutput();

        // On a non-zero exit, or output containing "rror:" (Error: or error:), it retries with the
        // -user form of the action. If that form is reported unknown, the first output is kept.
        if (result.exitCode != 0 || resultMsg.contains("rror:")) {
            command = "pm " + action + "-user " + shellQuote(target);
            resultMsg = w_2.k(command).getOutput();
            if (resultMsg.contains("known command")) {
                resultMsg = result.getOutput();
            }
        }

        // Success needs "new state" in the output and neither "ailure" nor "rror:"; any failure
        // not matched below reaches the caller as raw output.
        if (resultMsg.contains("ailure") || resultMsg.contains("rror:") || !resultMsg.contains("new state")) {
            if (resultMsg.contains("Unknown package")) {
                resultMsg = "此应用不存在";
            } else if (resultMsg.contains("not found") || resultMsg.contains("known command")) {
                resultMsg = AppUtils.helper.isEnabled() ? "此系统无法禁用服务组件" : "此系统无法用adb禁用服务组件，需要root权限";
            } else if (resultMsg.contains("android.permission.MANAGE_USERS") || resultMsg.contains("Neither user 2000") || resultMsg.contains("Permission") || resultMsg.contains("Killed")) {
                resultMsg = "无权限，此功能需要root权限";
            } else if (resultMsg.contains("pm by system default")) {
                resultMsg = "此系统把pm命令禁用了";
            } else if (resultMsg.contains("cannot change component")) {
                resultMsg = AppUtils.helper.isEnabled() ? "此系统无法禁用服务组件" : "此系统无法用adb禁用服务组件，需要root权限";
            } else if (resultMsg.contains("Cannot disable a protected package")) {
                resultMsg = "此应用受设备管理员保护，无法禁用";
            }
        } else {
            resultMsg = "设置成功";
        }

        if (resultMsg.equals("设置成功")) {
            shell.E(100, resultMsg);
        } else {
            shell.E(101, resultMsg);
        }
    }

    // 隐藏/解除
    private void hide() {
        // enabledFlag true hides; false unhides.
        String state = enabledFlag ? "hide" : "unhide";
        String command = "pm " + state + " " + shellQuote(target);
        Log.e("隐藏/解除", command);
        CommandResult2 result = w_2.k(command);
        String resultMsg = result.getOutput();

        // Success needs "new hidden state"; unlike enable and disable, there is no retry.
        if (resultMsg.contains("Failure") || resultMsg.contains("Error:") || !resultMsg.contains("new hidden state")) {
            if (resultMsg.contains("known package")) {
                resultMsg = "此应用不存在";
            } else if (resultMsg.contains("not found") || resultMsg.contains("known command")) {
                resultMsg = "命令不存在，无法使用此功能";
            } else if (resultMsg.contains("android.permission.MANAGE_USERS")
                    || resultMsg.contains("Neither user 2000")
                    || resultMsg.contains("Permission")
                    || resultMsg.contains("Killed")) {
                resultMsg = "无权限，此功能需要root权限";
            } else if (resultMsg.contains("pm by system default")) {
                resultMsg = "此系统把pm命令禁用了";
            } else if (resultMsg.contains("Shell cannot change component")) {
                resultMsg = "此系统无法隐藏应用";
            }
        } else {
            resultMsg = "设置成功";
        }

        if (resultMsg.equals("设置成功")) {
            shell.E(100, resultMsg);
        } else {
            shell.E(101, resultMsg);
        }
    }
}
