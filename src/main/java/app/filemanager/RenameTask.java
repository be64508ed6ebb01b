package app.filemanager;

import androidx.emoji2.text.w_2;

import java.io.File;

import app.util.CommandResult2;

/**
 * Renames path to newName in the same folder through the privileged shell (mv). The result goes to
 * the shell's state callback: 100 with "重命名成功", or 101 with the reason.
 */
public final class RenameTask implements Runnable {

    public final w_2 shell;

    public final String path;

    public final String newName;

    public RenameTask(w_2 shell, String path, String newName) {
        this.shell = shell;
        this.path = path;
        this.newName = newName;
    }

    // 用单引号包裹参数，防止被 shell 解释
    private static String quote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    @Override
    public void run() {
        String target = new File(path).getParent() + "/" + newName;
        // mv would replace an existing file of that name, so an existing target is refused.
        if (new File(target).exists()) {
            shell.E(101, "已存在");
            return;
        }
        CommandResult2 result = w_2.k("mv " + quote(path) + " " + quote(target));
        if (result.exitCode == 0) {
            shell.E(100, "重命名成功");
            return;
        }
        String message = result.getOutput();
        if (message.contains("No space left on device")) {
            message = "空间存储不足";
        } else if (message.contains("Read-only") || message.contains("Permission")) {
            message = "无权限重命名";
        } else if (message.contains("File name too long")) {
            message = "名称过长";
        } else if (message.isEmpty()) {
            message = "重命名失败";
        }
        shell.E(101, message);
    }
}
