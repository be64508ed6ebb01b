/*
 * Reports the result of an operation by mode: mode 0 toasts success on completion and the failure
 * message on error. Any other mode expects the share link to arrive as the error message. An error
 * whose message starts with "http" is copied to the clipboard and shown, while any other error, or
 * a normal completion, is reported as a failure.
 */
package app.filebrowser;

import app.ftp.FtpFileUtils;
import android.content.ClipData;
import android.content.ClipboardManager;

import com.hjq.toast.Toaster;

import app.util.ToastUtil;
import app.util.UtilHolder;

public final class ResultObserver implements io.reactivex.Observer {

    public final int mode;

    public ResultObserver(int m) {
        super();
        this.mode = m;
    }

    @Override
    public final void onError(Throwable t) {
        switch (this.mode) {
            case 0: {
                ToastUtil.showMessage("修改失败：" + t.getMessage(), false);
                break;
            }
            default: {
                String message = t.getMessage();
                // The null check keeps an error without a message on the failure toast instead of
                // throwing.
                if (message != null && message.startsWith("http")) {
                    ((ClipboardManager) UtilHolder.instance.appContext.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("label", message));
                    Toaster.show("已复制\n" + message);
                } else {
                    ToastUtil.showError("获取分享地址失败");
                }
                break;
            }
        }
    }

    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0: {
                ToastUtil.showResult("修改成功", true);
                break;
            }
            default: {
                ToastUtil.showError("获取分享地址失败");
                break;
            }
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }
}
