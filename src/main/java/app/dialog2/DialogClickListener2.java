/*
 * Click handler for MenuSettingDialog. Mode 0 unchecks the focused directionBox and shows a toast
 * saying this mode is not for TV use. Any other mode checks the column selection before a restart.
 */
package app.dialog2;

import android.view.View;

import com.hjq.toast.Toaster;

import app.dbcheck.CallbackAdapter;
import app.filemanager.CheckableItem;
import app.util.ToastUtil;

import java.util.List;

public final class DialogClickListener2 implements View.OnClickListener {

    public final int mode;

    public final MenuSettingDialog dialog;

    public DialogClickListener2(MenuSettingDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        MenuSettingDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                if (dialog.directionBox.hasFocus()) {
                    dialog.directionBox.setChecked(false);
                    Toaster.show("此模式不支持电视使用");
                }
                return;
            default:
                // One checked item is enough: the dialog closes and a ConfirmDialog, wired to
                // CallbackAdapter mode 5, asks whether to restart. With none checked, only a toast
                // is shown and the dialog stays open.
                for (CheckableItem item : (List<CheckableItem>) dialog.adapter.data) {
                    if (item.checked) {
                        dialog.dismiss();
                        CallbackAdapter callback = new CallbackAdapter(5, this.dialog);
                        new ConfirmDialog(dialog.ownerActivity, dialog.appContext, "您好！修改此配置需要重启应用管家，是否继续？", "", "确定并关闭", "", callback).show();
                        return;
                    }
                }
                ToastUtil.showMessage("您好！至少需要显示一个栏目");
                return;
        }
    }
}
