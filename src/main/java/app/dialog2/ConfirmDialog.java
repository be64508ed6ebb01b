package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.filebrowser.FileMenuListener;

/**
 * Message with one or two buttons. The first button calls onCancel2 and the second onConfirm; a
 * lone first button (second text empty or null) calls onConfirm. The 3-argument form is the
 * 扫描 prompt, whose buttons go to DialogClickListener 0 (rebuild the index) and 1 (close).
 */
public final class ConfirmDialog extends BaseDialog2 {
    public final Object callback;
    public final String message;
    public final String subMessage;
    public final String firstText;
    public final String secondText;
    public final boolean scanPrompt;

    public ConfirmDialog(Activity activity, Context context, String message, String subMessage, String firstText, String secondText, ConfirmCallback callback) {
        super(activity, context, R.layout.dialog_confirm, 0);
        this.message = message;
        this.subMessage = subMessage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.callback = callback;
        this.scanPrompt = false;
    }

    public ConfirmDialog(Activity activity, Context context, FileMenuListener callback) {
        super(activity, context, R.layout.dialog_confirm, 0);
        this.message = "重新扫描所有存储设备，建立文件索引？\n\n文件较多时需要一些时间。";
        this.subMessage = null;
        this.firstText = "扫描";
        this.secondText = "取消";
        this.callback = callback;
        this.scanPrompt = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_text)).setText(message);
        TextView subView = findViewById(R.id.v_text2);
        if (subMessage == null || subMessage.isEmpty()) {
            subView.setVisibility(View.GONE);
        } else {
            subView.setText(subMessage);
        }
        TextView first = findViewById(R.id.v_btn_one);
        TextView second = findViewById(R.id.v_btn_two);
        first.setText(firstText);
        if (scanPrompt) {
            second.setText(secondText);
            first.setOnClickListener(new DialogClickListener(this, 0));
            second.setOnClickListener(new DialogClickListener(this, 1));
        } else if (secondText == null || secondText.isEmpty()) {
            second.setVisibility(View.GONE);
            first.setOnClickListener(new ConfirmClickListener(this, 1));
        } else {
            second.setText(secondText);
            first.setOnClickListener(new ConfirmClickListener(this, 0));
            second.setOnClickListener(new ConfirmClickListener(this, 1));
        }
        first.requestFocus();
    }
}
