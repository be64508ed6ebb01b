/*
 * A full-screen dialog with no title bar, for setting or entering a start-up password with the
 * remote's direction keys. All input arrives through the title view, which takes focus in onCreate
 * and carries the long-click, click and key listeners. The caller's ResultCallback learns the
 * outcome through onChecked.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

public final class StartPasswordDialog extends Dialog {
    public final boolean isSettingPassword;
    public String password = "";
    public String input = "";
    public final ResultCallback callback;

    public StartPasswordDialog(Context context, boolean setting, ResultCallback callback) {
        super(context, android.R.style.Theme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        this.setContentView(R.layout.dialog_start_password);
        this.isSettingPassword = setting;
        this.callback = callback;
    }

    /**
     * Shows one asterisk per character of the dialog's password, never the characters themselves:
     * a length of 4 shows ****.
     */
    public static void maskPassword(StartPasswordDialog dlg, TextView pwdv) {
        String inp = "";
        int l;
        l = dlg.password.length();
        for (int i = 0; i < l; ++i) {
            inp = inp + "*";
        }

        pwdv.setText(inp);
    }

    @Override
    public final void dismiss() {
        if (this.callback != null) {
            this.callback.onChecked(false);
        }

        super.dismiss();
    }

    /**
     * Calls super.dismiss directly, so the overridden dismiss does not also report false right
     * after true.
     */
    public final void confirm() {
        if (this.callback != null) {
            this.callback.onChecked(true);
        }

        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView titleView = findViewById(R.id.v_title);
        final TextView pwdv = findViewById(R.id.v_pwd);
        TextView ts = findViewById(R.id.v_ts);
        pwdv.setText("");
        titleView.requestFocus();
        // Setting mode shows how to enter a password with the keys; entry mode shows no hint.
        if (this.isSettingPassword) {
            titleView.setText("请设置管家启动密码");
            ts.setText("使用按键（上 下 左 右）来设置密码\n\n按OK键确认密码，输错了就长按按OK键");
        } else {
            titleView.setText("请输入管家启动密码");
            ts.setText("");
        }

        titleView.setOnLongClickListener(new ClearInputLongClickListener(this, pwdv));
        titleView.setOnClickListener(new PinClickListener(this, pwdv, titleView));
        titleView.setOnKeyListener(new DpadKeyListener(this, pwdv));
    }
}
