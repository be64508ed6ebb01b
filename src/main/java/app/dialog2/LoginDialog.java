/*
 * Login form for a RemoteAccount. onCreate fills the user and password fields from the account and
 * wires D-pad navigation through KeyNavListener modes 0, 1 and 2. The login button calls login(),
 * which writes the form back into the same account object and runs the sign-in off the main
 * thread.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.drive.task.ShareListTask;
import app.filemanager.RemoteAccount;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class LoginDialog extends BaseDialog {

    public final RemoteAccount loginInfo;
    public final Callback2 callback;
    /**
     * This is always the empty string, so onCreate hides the tip view.
     */
    public final String tipText;
    public TextView titleView;
    public TextView errorText;
    public EditText passwordEdit;
    public EditText userEdit;
    // TaskCallback 6 reads the login button and the callback under these names.
    public TextView btnLogin;
    // KeyNavListener moves focus between these: user field, password field, login button.
    public View topView;
    public View middleView;
    public View bottomView;
    /**
     * This is the same object as callback; both fields hold the constructor argument.
     */
    public final Callback2 listener;

    public LoginDialog(Activity activity, Context context, RemoteAccount loginInfo, Callback2 callback) {
        super(activity, context, R.layout.dialog_login_wp);
        this.callback = callback;
        this.listener = callback;
        this.loginInfo = loginInfo;
        this.tipText = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.errorText = (TextView) this.findViewById(R.id.v_text_ts);
        String tip = tipText;
        if (tip != null && !tip.isEmpty()) {
            this.errorText.setText(tip);
        } else {
            this.errorText.setVisibility(View.GONE);
        }

        this.userEdit = (EditText) this.findViewById(R.id.v_edit_user);
        this.passwordEdit = (EditText) this.findViewById(R.id.v_edit_password);
        this.titleView = (TextView) this.findViewById(R.id.v_btn_login);
        // titleView and btnLogin refer to the same login button view.
        this.btnLogin = this.titleView;
        this.topView = this.userEdit;
        this.middleView = this.passwordEdit;
        this.bottomView = this.titleView;
        this.userEdit.setOnKeyListener(new KeyNavListener(this, 0));
        this.passwordEdit.setOnKeyListener(new KeyNavListener(this, 1));
        // The fields start from loginInfo, and login() stores the form back there, so reopening
        // with the same account shows the last input.
        this.userEdit.setText(this.loginInfo.user);
        this.passwordEdit.setText(this.loginInfo.password);
        this.titleView.setOnClickListener(v -> login());
        this.titleView.setOnKeyListener(new KeyNavListener(this, 2));
    }

    /**
     * Copies the form into loginInfo and logs in on an io thread: 蓝奏云 (type 1) with
     * ShareListTask 1, 123网盘 with 3. TaskCallback 6 closes the dialog and runs the callback.
     */
    public final void login() {
        // The user name is trimmed but the password is taken as typed, so spaces in a password are
        // kept.
        this.loginInfo.user = this.userEdit.getText().toString().trim();
        this.loginInfo.password = this.passwordEdit.getText().toString();
        // The button text becomes a busy label while the task runs on Schedulers.io, and the
        // result is delivered on the main thread.
        this.titleView.setText("登录中");
        Observable.create(new ShareListTask(this.loginInfo.type == 1 ? 1 : 3, this.loginInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskCallback(6, this));
    }
}
