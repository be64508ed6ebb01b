package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.filemanager.RemoteAccount;

/**
 * Login prompt prefilled from loginInfo, which must be non-null. tipText is always "" here, so the
 * error line starts hidden.
 */
public final class LoginDialog extends BaseDialog {

    public final RemoteAccount loginInfo;
    public final Callback2 callback;
    public final String tipText;
    public TextView titleView;
    public TextView errorText;
    public EditText passwordEdit;
    public EditText userEdit;

    public LoginDialog(Activity activity, Context context, RemoteAccount loginInfo, Callback2 callback) {
        super(activity, context, R.layout.dialog_login_wp);
        this.callback = callback;
        this.loginInfo = loginInfo;
        this.tipText = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.errorText = (TextView) this.findViewById(R.id.v_text_ts);
        String tip = tipText;
        // The tip line is shown only for non-empty text. Otherwise it is GONE so it leaves no gap.
        if (tip != null && !tip.isEmpty()) {
            this.errorText.setText(tip);
        } else {
            this.errorText.setVisibility(View.GONE);
        }

        this.userEdit = (EditText) this.findViewById(R.id.v_edit_user);
        this.passwordEdit = (EditText) this.findViewById(R.id.v_edit_password);
        this.titleView = (TextView) this.findViewById(R.id.v_btn_login);
        // Both edits and the button get key listeners with distinct indices 0, 1 and 2.
        this.userEdit.setOnKeyListener(new KeyNavListener(this, 0));
        this.passwordEdit.setOnKeyListener(new KeyNavListener(this, 1));
        this.userEdit.setText(this.loginInfo.user);
        this.passwordEdit.setText(this.loginInfo.password);
        this.titleView.setOnClickListener(new com.google.android.material.datepicker.m_2(17, this));
        this.titleView.setOnKeyListener(new KeyNavListener(this, 2));
    }
}
