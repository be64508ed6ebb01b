/*
 * Plain dialog asking for an extraction password. Button one hands the text field to a
 * DialogButtonListener in mode 6, and button two dismisses the dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.dbcheck.CallbackAdapter;
import app.filemanager.DialogButtonListener;

import com.ytaogj.appmanagf.R;

public final class PasswordInputDialog extends Dialog {
   public final CallbackAdapter listener;

   public PasswordInputDialog(Context context, CallbackAdapter listener) {
      super(context);
      // The content view is set in the constructor, so the views already exist when onCreate looks
      // them up.
      this.setContentView(R.layout.dialog_input);
      this.listener = listener;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ((TextView)this.findViewById(R.id.v_title)).setText("输入解压密码");
      TextView btnOne = (TextView)this.findViewById(R.id.v_btn_one);
      EditText passwordEdit = (EditText)this.findViewById(R.id.v_edit);
      // FocusKeyListener2 on the edit field is given button one and mode 2.
      passwordEdit.setOnKeyListener(new FocusKeyListener2(btnOne, 2));
      btnOne.setOnClickListener(
              new DialogButtonListener(this, 6, passwordEdit));
      this.findViewById(R.id.v_btn_two).setOnClickListener(v -> dismiss());
   }
}
