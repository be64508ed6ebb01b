/*
 * Checks the file name typed into a FileNameDialog and passes it on to the dialog's listener. Both
 * branches run the same checks; the only difference is the flag they pass, false for mode 0 and
 * true otherwise. An empty or rejected name shows a toast and leaves the dialog open for editing.
 */
package app.dialog2;

import android.view.View;

import app.util.ToastUtil;

public final class ConfirmNameClickListener implements View.OnClickListener {
    public final FileNameDialog dialog;
    // 0: download only, otherwise download and install
    public final int mode;

    public ConfirmNameClickListener(FileNameDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FileNameDialog dialog;
        switch (this.mode) {
            case 0:
                dialog = this.dialog;
                // Trimming first means a name of only spaces, such as "   ", becomes empty and is
                // rejected by the next check.
                String fileName = dialog.nameEdit.getText().toString().trim();
                if (fileName.isEmpty()) {
                    ToastUtil.show("文件名不能为空");
                    break;
                } else if (fileName.contains("١") || fileName.contains("/") || fileName.contains(":") || fileName.contains("*") || fileName.contains("?") || fileName.contains("\\") || fileName.contains("\"") || fileName.contains("<") || fileName.contains("|") || fileName.contains(">")) {
                    // Any single listed character rejects the name; for example "a/b.apk" contains
                    // "/", so a toast is shown and nothing is passed on.
                    ToastUtil.show("文件名不能带有特殊符号");
                    break;
                } else {
                    // The listener gets the name before the dialog closes, and only for a valid
                    // name.
                    dialog.listener.I(fileName, false);
                    dialog.dismiss();
                    break;
                }
            // Covers every mode other than 0, including the 1 that FileNameDialog sets on its
            // install button.
            default:
                dialog = this.dialog;
                String fileName2 = dialog.nameEdit.getText().toString().trim();
                if (fileName2.isEmpty()) {
                    ToastUtil.show("文件名不能为空");
                    break;
                } else if (fileName2.contains("١") || fileName2.contains("/") || fileName2.contains(":") || fileName2.contains("*") || fileName2.contains("?") || fileName2.contains("\\") || fileName2.contains("\"") || fileName2.contains("<") || fileName2.contains("|") || fileName2.contains(">")) {
                    ToastUtil.show("文件名不能带有特殊符号");
                    break;
                } else {
                    dialog.listener.I(fileName2, true);
                    dialog.dismiss();
                    break;
                }
        }
    }
}
