package app.dialog2;

import android.util.Log;

import app.shell.ShellResult;
import app.shell.ErrorListener;
import app.shell.ShellCommand;
import app.util.CommandCallback;
import app.util.CommandResult2;
import app.util.ToastUtil;

/**
 * Checks a FilePermissionDialog's file through two steps. When the first command finishes,
 * onCommandResult runs ls -ld on the file path and hands the reply to a new listener for the same
 * dialog. onResult parses that listing and compares its mode column with the dialog's
 * permissionString. It then shows a toast and closes the dialog.
 */
public final class PermissionQueryListener implements CommandCallback, ErrorListener {
    public final FilePermissionDialog owner;

    public PermissionQueryListener(FilePermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandResult(CommandResult2 commandResult) {
        // 用单引号包裹路径，避免路径中的特殊字符被 shell 解释
        String quotedPath = "'" + String.valueOf(this.owner.filePath).replace("'", "'\\''") + "'";
        // The incoming commandResult is not read; only the quoted path goes into the new command.
        ShellCommand.create("ls -ld " + quotedPath).execute(new PermissionQueryListener(owner));
    }

    @Override
    public void onResult(ShellResult shellResult) {
        FilePermissionDialog dialog = this.owner;
        if (shellResult.isSuccess()) {
            String output = shellResult.getOutput().toString();
            // Runs of spaces are collapsed so that split(" ") gives one field per column; for
            // example "a   b" becomes "a b".
            while (output.contains("  ")) {
                output = output.replace("  ", " ");
            }
            // A leading "[" is dropped so that the mode string is the first field.
            if (output.startsWith("[")) {
                output = output.substring(1);
            }
            Log.e("查询权限", output);
            String[] split = output.split(" ");
            // A valid line has at least 6 fields and a 10-character first field, such as
            // drwxr-xr-x.
            if (split.length < 6 || split[0].length() != 10) {
                ToastUtil.showError("查询权限失败！");
            } else if (split[0].equals(dialog.permissionString)) {
                ToastUtil.showWarning("无法修改此{目录/文件}权限！");
            } else {
                ToastUtil.showSuccess("成功修改权限！");
            }
        } else {
            ToastUtil.showError("查询权限失败！");
        }
        // Every branch, including failures, ends by closing the dialog.
        dialog.dismiss();
    }
}
