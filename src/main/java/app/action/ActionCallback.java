package app.action;

import app.dialog2.ConfirmCallback;

/**
 * Answers of the storage notices on the 文件管理 page. Mode 17 (no internal storage and no drive:
 * 知道了) only closes the notice. Mode 18 (eject a drive: 关闭管家 / 取消) ends the app on the
 * first button, so the drive is no longer in use when it is pulled out.
 */
public class ActionCallback implements ConfirmCallback {
    public final int mode;

    public ActionCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel2() {
        if (mode == 18) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
