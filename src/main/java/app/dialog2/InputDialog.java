package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.filemanager.DialogButtonListener;
import app.drive.task.ShareListTask;
import app.filemanager.RemoteAccount;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Serves two layouts: a text prompt (mode2 0) and a WebDAV login form (mode2 1).
 */
public final class InputDialog extends BaseDialog2 {
	public final int mode2;
	public final Object title;
	public Object initialValue;
	public Object hint;
	public Object okText;
	public Object cancelText;
	/**
	 * What each field holds depends on mode2. In mode 0, data holds the ConfirmListener. In mode
	 * 1, title holds the ConnectListener and data holds the RemoteAccount.
	 */
	public final Object data;
	// TaskCallback 4 reads the login button and the ConnectListener under these names (mode2 1).
	public Object btnConnect;
	public Object listener;

	public InputDialog(Activity owner, Context ctx, String t, String val, String hintText, String ok, String cancel, ConfirmListener l) {
		super(owner, ctx, R.layout.dialog_input, 0);
		mode2 = 0;
		title = t;
		initialValue = val;
		hint = hintText;
		okText = ok;
		cancelText = cancel;
		data = l;
	}

	/**
	 * Leaves the text fields null here, and onCreate fills them with the form's views.
	 */
	public InputDialog(Activity owner, Context ctx, RemoteAccount acc, ConnectListener l) {
		super(owner, ctx, R.layout.dialog_webdav, 0);
		mode2 = 1;
		title = l;
		listener = l;
		data = acc;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The casts below are valid only if mode2 matches the constructor that set the fields.
		switch(mode2) {
			case 0: {
				super.onCreate(savedInstanceState);
				TextView t = (TextView)findViewById(R.id.v_title);
				t.setText((String)title);
				TextView yes = (TextView)findViewById(R.id.v_btn_one);
				yes.setText((String)okText);
				// The confirm button takes the initial focus, not the text field.
				yes.requestFocus();
				TextView no = (TextView)findViewById(R.id.v_btn_two);
				String noText = (String)cancelText;
				// Without a cancel label the second button is hidden
				if(noText==null || noText.isEmpty()) {
					no.setVisibility(8);
				} else {
					no.setText(noText);
				}
				EditText e = (EditText)findViewById(R.id.v_edit);
				e.setText((String)initialValue);
				e.setHint((String)hint);
				
				e.setOnKeyListener(new FocusKeyListener2(yes, 0));
				yes.setOnClickListener(new DialogButtonListener(this, 1, e));
				no.setOnClickListener(v -> {
					dismiss();
					((ConfirmListener) data).onResult("", false);
				});
				break;
			}
			default: {
				super.onCreate(savedInstanceState);
				TextView t = (TextView)findViewById(R.id.v_title);
				t.setText("WebDAV");
				// From here the reused fields hold views: the ip, user and password edits and the
				// login button.
				initialValue = (EditText)findViewById(R.id.v_edit_ip);
				((EditText)initialValue).requestFocus();
				hint = (EditText)findViewById(R.id.v_edit_user);
				okText = (EditText)findViewById(R.id.v_edit_password);
				cancelText = (TextView)findViewById(R.id.v_btn_login);
				btnConnect = cancelText;
				
				((EditText)initialValue).setText(((RemoteAccount)data).ip);
				((EditText)hint).setText(((RemoteAccount)data).user);
				((EditText)okText).setText(((RemoteAccount)data).password);
				((TextView)cancelText).setOnClickListener(v -> connect());
				((TextView)cancelText).setOnKeyListener(new FocusKeyListener(this, 0));
				((EditText)initialValue).setOnKeyListener(new FocusKeyListener(this, 1));
				((EditText)hint).setOnKeyListener(new FocusKeyListener(this, 2));
				((EditText)okText).setOnKeyListener(new FocusKeyListener(this, 3));
			}
		}
	}

	/**
	 * WebDAV form: copies the fields into the account and checks it on an io thread
	 * (ShareListTask 9, the WebDAV check). TaskCallback 4 closes the dialog and tells the
	 * ConnectListener held in title.
	 */
	public final void connect() {
		RemoteAccount account = (RemoteAccount) data;
		account.ip = ((EditText) initialValue).getText().toString().trim();
		account.user = ((EditText) hint).getText().toString();
		account.password = ((EditText) okText).getText().toString();
		((TextView) cancelText).setText("连接中");
		Observable.create(new ShareListTask(9, account))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new TaskCallback(4, this));
	}
}
