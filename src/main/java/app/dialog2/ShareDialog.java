/*
 * Shows how to send files to this device: a QR code image read from the app's files directory and
 * the host:port address as text, with the close button focused. The dialog listens on EventBus
 * while open and closes itself on a FileListEvent of type 9. dismiss unregisters it.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.ThreadMode;

import app.util.UtilHolder;
import app.util.ToastUtil;
import app.util.Formats;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import event.FileListEvent;

public final class ShareDialog extends BaseDialog {
    public ShareDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_share);
    }

    @Override
    public final void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        String path = this.activity.getFilesDir().getPath() + "/qrCode_share";
        // If qrCode_share is missing, the image view is hidden and a toast asks the user to type
        // the address manually.
        if (new File(path).exists()) {
            ((ImageView)this.findViewById(R.id.v_qrCode)).setImageURI(Uri.parse("file://" + path));
        } else {
            this.findViewById(R.id.v_qrCode).setVisibility(View.GONE);
            ToastUtil.showToast("二维码生成失败，请手动输入地址", false);
        }
        DecimalFormat format = Formats.decimalFormat;
        String address = UtilHolder.instance.getHostAddress() + ":" + UtilHolder.instance.port;
        TextView ipView = (TextView)this.findViewById(R.id.v_ip);
        StringBuilder text = new StringBuilder();
        text.append("方法一：直接扫码互传\n方法二：浏览器打开：");
        text.append(address);
        ipView.setText(text.toString());
        View btnClose = (TextView)this.findViewById(R.id.v_btn_close);
        btnClose.requestFocus();
        btnClose.setOnClickListener(v -> dismiss());
        // The warning checks UtilHolder.instance.ip, a different field from the host address shown
        // above. It only shows a message, and the dialog stays open.
        if (UtilHolder.instance.ip.startsWith("10.")) {
            ToastUtil.showMessage("IP不对，没有局域网无法使用");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(FileListEvent event) {
        // An event of type 9 closes the dialog.
        if (event.type == 9) {
            this.dismiss();
        }
    }
}
