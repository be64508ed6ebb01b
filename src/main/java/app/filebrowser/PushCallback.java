package app.filebrowser;

import com.hjq.toast.Toaster;

import callback.HttpResult;
import app.functional.Pair;
import app.util.ToastUtil;
import callback.ResponseCallback;

/**
 * Tag 0 reports through Toaster and any other tag through ToastUtil. A reply counts as success
 * only when its H string contains "OK".
 */
public final class PushCallback extends ResponseCallback {
    public final int tag;
    public final Pair pushItem;

    public PushCallback(Pair pushItem, int tag) {
        this.tag = tag;
        this.pushItem = pushItem;
    }

    @Override
    public final void onResponse(HttpResult progress) {
        switch (tag) {
            case 0:
                if (((String) progress.H).contains("OK"))
                    Toaster.showLong("成功推送到：" + pushItem.second);
                else Toaster.show("推送失败：" + pushItem.second);
                break;
            default:
                if (((String) progress.H).contains("OK"))
                    ToastUtil.showSuccess("成功推送命令给：" + pushItem.second, false);
                else ToastUtil.showError("推送失败：" + pushItem.second, true);
                break;
        }
    }

    @Override
    public final void onFailure() {
        switch (tag) {
            case 0:
                Toaster.show("推送失败：" + pushItem.second);
                break;
            default:
                ToastUtil.showError("推送失败：" + pushItem.second, true);
                break;
        }

    }
}
