package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.ui.MyProgressViewTest;

import app.filemanager.FileItem;
import app.filemanager.RemoteAccount;
import app.drive.task.DriveTask;
import reactive.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

// The fields are shared by the SMB login layout (mode 0) and the download layout (mode 1).
public final class SmbLoginDialog extends BaseDialog2 {
    /**
     * In download mode, target holds a FileItem and shareEdit holds a String. In login mode,
     * target holds the ActionCallback.
     */
    public Object target;

    public TextView loginButton;

    public View portEdit;

    public TextView userEdit;

    public Object domainEdit;

    public Object shareEdit;

    public TextView passwordEdit;

    public RemoteAccount loginInfo;

    public TextView ipEdit;

    /**
     * 0 means the login layout and 1 means the download layout. The constructor fixes it, and it
     * is separate from the base dialog's mode.
     */
    public final int mode5;

    /**
     * Only valid in download mode. In login mode portEdit is an EditText, and the cast to the
     * progress view would throw ClassCastException.
     */
    public void startDownload() {
        this.passwordEdit.setText("取消下载");
        ((MyProgressViewTest) this.portEdit).setCurrentCount(0.0f);
        this.userEdit.setText("解析中");
        RemoteAccount remoteAccount = this.loginInfo;
        int type = remoteAccount.type;
        // Only account types 1 and 2 start a task. For other types the labels change but no task
        // runs.
        if (type == 1 || type == 2) {
            Observable observable;
            // Type 1 runs the task with code 1 and type 2 with code 3. Work runs on
            // Schedulers.io() and results arrive on the main thread.
            if (type == 1) {
                DriveTask task = new DriveTask((FileItem) this.target, remoteAccount, (String) this.shareEdit, 1);
                observable = Observable.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            } else {
                DriveTask task = new DriveTask((FileItem) this.target, remoteAccount, (String) this.shareEdit, 3);
                observable = Observable.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
            observable.subscribe(new TaskCallback(5, this));
        }
    }

    /**
     * Download mode marks its FileItem active after closing. Login mode must not cast
     * target, because there it holds an ActionCallback.
     */
    @Override
    public void dismiss() {
        switch (this.mode5) {
            case 1:
                super.dismiss();
                ((FileItem) this.target).active = true;
                return;
            default:
                super.dismiss();
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        switch (this.mode5) {
            case 0:
                super.onCreate(bundle);
                ((TextView) findViewById(R.id.v_title)).setText("SMB1、SMB2、SMB3");
                this.ipEdit = (EditText) findViewById(R.id.v_edit_ip);
                // Focus starts on the IP field.
                this.ipEdit.requestFocus();
                this.portEdit = (EditText) findViewById(R.id.v_edit_port);
                this.userEdit = (EditText) findViewById(R.id.v_edit_user);
                this.passwordEdit = (EditText) findViewById(R.id.v_edit_password);
                this.domainEdit = (EditText) findViewById(R.id.v_edit_domain);
                this.shareEdit = (EditText) findViewById(R.id.v_edit_share);
                this.loginButton = (TextView) findViewById(R.id.v_btn_login);
                ((EditText) this.ipEdit).setText(this.loginInfo.ip);
                ((EditText) this.portEdit).setText("" + this.loginInfo.port);
                ((EditText) this.userEdit).setText(this.loginInfo.user);
                ((EditText) this.passwordEdit).setText(this.loginInfo.password);
                ((EditText) this.domainEdit).setText(this.loginInfo.domain);
                ((EditText) this.shareEdit).setText(this.loginInfo.rootShare);
                this.loginButton.setOnClickListener(new com.google.android.material.datepicker.m_2(13, this));
                // The index identifies the view: 0 is the login button, and 1 to 6 are IP, port,
                // user, password, domain and share.
                this.loginButton.setOnKeyListener(new SmbKeyListener(this, 0));
                ((EditText) this.ipEdit).setOnKeyListener(new SmbKeyListener(this, 1));
                ((EditText) this.portEdit).setOnKeyListener(new SmbKeyListener(this, 2));
                ((EditText) this.userEdit).setOnKeyListener(new SmbKeyListener(this, 3));
                ((EditText) this.passwordEdit).setOnKeyListener(new SmbKeyListener(this, 4));
                ((EditText) this.domainEdit).setOnKeyListener(new SmbKeyListener(this, 5));
                ((EditText) this.shareEdit).setOnKeyListener(new SmbKeyListener(this, 6));
                return;
            // Download layout: the login-mode fields are reused for the file name, file size,
            // progress view, progress text and download button.
            default:
                super.onCreate(bundle);
                this.loginButton = (TextView) findViewById(R.id.v_file_name);
                this.ipEdit = (TextView) findViewById(R.id.v_file_size);
                this.portEdit = (MyProgressViewTest) findViewById(R.id.v_progress);
                this.userEdit = (TextView) findViewById(R.id.v_progress_text);
                this.passwordEdit = (TextView) findViewById(R.id.v_btn_down);
                this.passwordEdit.setOnClickListener(new com.google.android.material.datepicker.m_2(16, this));
                return;
        }
    }

    public SmbLoginDialog(Activity activity, Context context) {
        // Both constructors pass base mode 0, so the base sets the content view, full-screen size
        // and dimming.
        super(activity, context, R.layout.dialog_wp_down, 0);
        this.mode5 = 1;
    }

    public SmbLoginDialog(Activity activity, Context context, RemoteAccount remoteAccount, ActionCallback actionCallback) {
        super(activity, context, R.layout.dialog_smb_login, 0);
        this.mode5 = 0;

        this.target = actionCallback;
        this.loginInfo = remoteAccount;
    }
}
