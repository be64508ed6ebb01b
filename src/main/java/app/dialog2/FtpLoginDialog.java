/*
 * Login form for an FTP or FTPS RemoteAccount. onCreate copies the account's address, port, user,
 * password, transfer mode, security mode and encoding into the views and wires their listeners.
 * connect() writes the edited values back into that same account object and starts the login
 * check, so whoever holds the account reference sees the edits. Key handling is split over
 * GridKeyListener instances, one per focusable view, and radio changes go to
 * RadioSelectionListener.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.drive.task.ShareListTask;
import app.filemanager.RemoteAccount;
import com.hjq.toast.Toaster;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


public final class FtpLoginDialog extends BaseDialog2 {
   /**
    * Account edited in place; type 4 is titled FTP and type 5 FTPS.
    */
   public final RemoteAccount connection;
   public final ActionCallback2 callback;
   public TextView loginButton;
   // TaskCallback 2 reads the button and the callback under these names.
   public TextView btnConnect;
   public final ActionCallback2 listener;
   public RadioGroup modeGroup;
   public RadioGroup securityGroup;
   public EditText ipField;
   public EditText portField;
   public EditText userField;
   public EditText passwordField;
   public Spinner encodingSpinner;

   public FtpLoginDialog(Activity activity, Context context, RemoteAccount connection, ActionCallback2 callback) {
      super(activity, context, com.ytaogj.appmanagf.R.layout.dialog_ftp_login, 0);
      this.callback = callback;
      this.listener = callback;
      this.connection = connection;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      TextView titleView = (TextView)this.findViewById(com.ytaogj.appmanagf.R.id.v_title);
      RemoteAccount account = this.connection;
      int type = account.type;
      // Any other type leaves the layout's own title text unchanged.
      if (type == 4) {
         titleView.setText("FTP");
      } else if (type == 5) {
         titleView.setText("FTPS");
      }

      this.ipField = (EditText)this.findViewById(com.ytaogj.appmanagf.R.id.v_edit_ip);
      this.ipField.requestFocus();
      this.portField = (EditText)this.findViewById(com.ytaogj.appmanagf.R.id.v_edit_port);
      this.userField = (EditText)this.findViewById(com.ytaogj.appmanagf.R.id.v_edit_user);
      this.passwordField = (EditText)this.findViewById(com.ytaogj.appmanagf.R.id.v_edit_password);
      this.encodingSpinner = (Spinner)this.findViewById(com.ytaogj.appmanagf.R.id.v_spinner);
      this.modeGroup = (RadioGroup)this.findViewById(com.ytaogj.appmanagf.R.id.v_radioGroup);
      this.securityGroup = (RadioGroup)this.findViewById(com.ytaogj.appmanagf.R.id.v_radioGroup_security);
      this.loginButton = (TextView)this.findViewById(com.ytaogj.appmanagf.R.id.v_btn_login);
      this.btnConnect = this.loginButton;
      this.ipField.setText(this.connection.ip);
      this.portField.setText(String.valueOf(this.connection.port));
      this.userField.setText(this.connection.user);
      this.passwordField.setText(this.connection.password);
      RadioGroup group;
      if (this.connection.passiveMode) {
         group = this.modeGroup;
         group.check(com.ytaogj.appmanagf.R.id.v_radio_passive);
      } else {
         group = this.modeGroup;
         group.check(com.ytaogj.appmanagf.R.id.v_radio_active);
      }

      // Only type 5 makes the security choice visible, but the group is still checked below for
      // every type so it matches the account.
      if (this.connection.type == 5) {
         this.securityGroup.setVisibility(View.VISIBLE);
      }

      if (this.connection.securityMode) {
         group = this.securityGroup;
         group.check(com.ytaogj.appmanagf.R.id.v_radio_explicit);
      } else {
         group = this.securityGroup;
         group.check(com.ytaogj.appmanagf.R.id.v_radio_implicit);
      }

      // Listeners are attached after the initial check() calls, so restoring the account's values
      // does not trigger them.
      this.modeGroup.setOnCheckedChangeListener(new RadioSelectionListener(this, 0));
      this.securityGroup.setOnCheckedChangeListener(new RadioSelectionListener(this, 1));
      // Index 0 is the automatic choice; the rest are charset names matched exactly against the
      // account's ftpEncoding.
      String[] encodingArray = new String[]{
              "自动", "UTF-8", "UTF-8-BOM", "GBK", "GB2312", "GB18030",
              "BIG5", "BIG5-HKSCS", "UTF-16", "UTF-16BE", "UTF-16LE",
              "EUC-KR", "EUC-JP", "Shift_JIS", "CESU-8",
              "ISO-2022-JP", "ISO-2022-KR", "ISO-8859-1", "ISO-8859-2",
              "ISO-8859-3", "ISO-8859-4", "ISO-8859-5", "ISO-8859-6",
              "ISO-8859-7", "ISO-8859-8", "ISO-8859-9", "ISO-8859-10",
              "ISO-8859-11", "ISO-8859-12", "ISO-8859-13", "ISO-8859-14",
              "ISO-8859-15", "KOI8-R", "KOI8-U", "Windows-1250",
              "Windows-1251", "Windows-1252", "Windows-1253", "Windows-1254",
              "Windows-1255", "Windows-1256", "Windows-1257", "Windows-1258"
      };

      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.appContext, android.R.layout.simple_spinner_item, encodingArray);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.encodingSpinner.setAdapter(adapter);
      String initialEncoding = this.connection.ftpEncoding;

      // The match is exact and case-sensitive: "GBK" selects index 3, while "gbk" or a null value
      // matches nothing and leaves the spinner on its default first item.
      for (int i = 0; i < encodingArray.length; i++) {
         if (encodingArray[i].equals(initialEncoding)) {
            this.encodingSpinner.setSelection(i);
            break;
         }
      }

      this.encodingSpinner.setOnItemSelectedListener(new ItemSelectedListener());
      // Each focusable view gets a GridKeyListener with its own mode: 0 for the button and 1 to 4
      // for the fields in form order.
      this.loginButton.setOnClickListener(v -> connect());
      this.loginButton.setOnKeyListener(new GridKeyListener(this, 0));
      this.ipField.setOnKeyListener(new GridKeyListener(this, 1));
      this.portField.setOnKeyListener(new GridKeyListener(this, 2));
      this.userField.setOnKeyListener(new GridKeyListener(this, 3));
      this.passwordField.setOnKeyListener(new GridKeyListener(this, 4));
   }

   /**
    * Copies the form into the account and checks the login on an io thread: FTP (type 4) with
    * ShareListTask 5, FTPS with 6. TaskCallback 2 closes the dialog and tells the callback.
    */
   public final void connect() {
      // The ip is written before the port is checked, so a bad port still leaves the trimmed ip in
      // the account.
      this.connection.ip = this.ipField.getText().toString().trim();
      // parseInt rejects empty or non-numeric text such as "21a". The toast then shows, and the
      // method returns before user, password, encoding or the button label change.
      try {
         this.connection.port = Integer.parseInt(this.portField.getText().toString().trim());
      } catch (NumberFormatException e) {
         Toaster.show("端口号错误");
         return;
      }
      // User and password are not trimmed, so leading or trailing spaces are kept as typed.
      this.connection.user = this.userField.getText().toString();
      this.connection.password = this.passwordField.getText().toString();
      // The spinner's text is stored as is, including the automatic entry at index 0.
      this.connection.ftpEncoding = this.encodingSpinner.getSelectedItem().toString();
      this.loginButton.setText("连接中");
      // Any type other than 5 uses task mode 5.
      Observable.create(new ShareListTask(this.connection.type == 5 ? 6 : 5, this.connection))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new TaskCallback(2, this));
   }
}
