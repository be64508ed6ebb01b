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
import app.drive.task.ShareListTask;
import com.hjq.toast.Toaster;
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
     * Download mode: a DownloadCallback telling TaskCallback 5 whether to install or open the file.
     */
    public Object downloadCallback;

    // TaskCallback 3 and 5 read these names: the connect button in login mode; the download
    // button, status text, progress view, save folder and account in download mode.
    public TextView btnConnect;
    public TextView btnRetry;
    public TextView textStatus;
    public View progressView;
    public Object saveDir;
    public RemoteAccount request;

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
        this.request = remoteAccount;
        this.saveDir = this.shareEdit;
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
     * Download mode marks its FileItem stopped (checked) after closing, which ends a running download. Login mode must not cast
     * target, because there it holds an ActionCallback.
     */
    @Override
    public void dismiss() {
        switch (this.mode5) {
            case 1:
                super.dismiss();
                ((FileItem) this.target).checked = true;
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
                this.btnConnect = this.loginButton;
                ((EditText) this.ipEdit).setText(this.loginInfo.ip);
                ((EditText) this.portEdit).setText("" + this.loginInfo.port);
                ((EditText) this.userEdit).setText(this.loginInfo.user);
                ((EditText) this.passwordEdit).setText(this.loginInfo.password);
                ((EditText) this.domainEdit).setText(this.loginInfo.domain);
                ((EditText) this.shareEdit).setText(this.loginInfo.rootShare);
                this.loginButton.setOnClickListener(v -> connect());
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
                this.btnRetry = this.passwordEdit;
                this.textStatus = this.userEdit;
                this.progressView = this.portEdit;
                this.passwordEdit.setOnClickListener(v -> {
                    // The button starts the download, and while it runs it reads 取消下载 and
                    // closes the dialog instead.
                    if (this.passwordEdit.getText().toString().equals("取消下载")) {
                        dismiss();
                    } else {
                        startDownload();
                    }
                });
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

    /**
     * Login mode: copies the form into loginInfo and checks the share on an io thread
     * (ShareListTask 8). TaskCallback 3 closes the dialog and tells the ActionCallback in target.
     */
    public final void connect() {
        RemoteAccount account = this.loginInfo;
        account.ip = this.ipEdit.getText().toString().trim();
        try {
            account.port = Integer.parseInt(((EditText) this.portEdit).getText().toString().trim());
        } catch (NumberFormatException e) {
            Toaster.show("端口号错误");
            return;
        }
        account.user = this.userEdit.getText().toString();
        account.password = this.passwordEdit.getText().toString();
        account.domain = ((EditText) this.domainEdit).getText().toString().trim();
        account.rootShare = ((EditText) this.shareEdit).getText().toString().trim();
        this.loginButton.setText("连接中");
        Observable.create(new ShareListTask(8, account))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskCallback(3, this));
    }
}
