package com.google.android.material.datepicker;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.ui.HomeActivity;
import com.weltatro.appmanage.ui.ShellActivity;

import app.dialog2.AppActionDialog;
import app.dialog2.BatchOperationDialog;
import app.dialog2.ConfirmListener;
import app.dialog2.FtpLoginDialog;
import app.dialog2.InputDialog;
import app.dialog2.LoginDialog;
import app.dialog2.MultiFileDialog;
import app.dialog2.MultilineInputDialog;
import app.dialog2.ProgressDialog;
import app.dialog2.SmbLoginDialog;

/**
 * The click handlers of the dialogs and of two activities, picked by kind; target is the dialog or
 * activity that set it. Kinds 2, 3, 10, 11, 12, 14 and 18 close their dialog.
 */
public final class m_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                // AppActionDialog: copies the package name to the clipboard.
                AppActionDialog dialog = (AppActionDialog) target;
                ((ClipboardManager) dialog.appContext.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("package", dialog.appEntry.packageName));
                Toaster.show("已复制包名：" + dialog.appEntry.packageName);
                return;
            }
            case 4:
                MultiFileDialog.notifyDismiss((MultiFileDialog) target);
                return;
            case 5:
                ((FtpLoginDialog) target).connect();
                return;
            case 6: {
                // InputDialog's cancel: closes, then tells its listener nothing was entered.
                InputDialog dialog = (InputDialog) target;
                dialog.dismiss();
                ((ConfirmListener) dialog.data).onResult("", false);
                return;
            }
            case 7: {
                // The text goes to the helper set by the opener once the dialog has closed.
                MultilineInputDialog dialog = (MultilineInputDialog) target;
                dialog.dismiss();
                dialog.helper.onResult(dialog.contentEdit.getText().toString(), true);
                return;
            }
            case 8:
                // The task stops at its next chunk; its observer then closes the dialog.
                ((ProgressDialog) target).callback.cancelled = true;
                ((TextView) view).setText("停止中");
                return;
            case 9:
                BatchOperationDialog.onConfirm((BatchOperationDialog) target);
                return;
            case 13:
                ((SmbLoginDialog) target).connect();
                return;
            case 15:
                ((InputDialog) target).connect();
                return;
            case 16: {
                // While the download runs the button reads 取消下载 and closes the dialog instead.
                SmbLoginDialog dialog = (SmbLoginDialog) target;
                if (dialog.passwordEdit.getText().toString().equals("取消下载")) {
                    dialog.dismiss();
                } else {
                    dialog.startDownload();
                }
                return;
            }
            case 17:
                ((LoginDialog) target).login();
                return;
            case 19:
                // HomeActivity's home button: the launcher comes to the front.
                ((HomeActivity) target).startActivity(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            case 20:
                ((ShellActivity) target).copyOutput();
                return;
            default:
                ((Dialog) target).dismiss();
                return;
        }
    }
}
