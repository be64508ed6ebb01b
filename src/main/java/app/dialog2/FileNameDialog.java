/*
 * Asks for a file name, pre-filled with the given one, and hands the confirmed name to the
 * listener through ConfirmNameClickListener. The download button is always wired with mode 0. The
 * install button is shown and wired with mode 1 only when AppUtils.isImageFile accepts the name;
 * otherwise it is hidden and focus goes to download.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.ytaogj.appmanagf.R;

public final class FileNameDialog extends BaseDialog2 {

    public final String fileName;
    public final androidx.fragment.app.w_2 listener;
    public EditText nameEdit;
    public LinearLayout downloadButton;
    public LinearLayout installButton;


    public FileNameDialog(Activity activity, Context context, String fileName, androidx.fragment.app.w_2 listener) {
        super(activity, context);
        // The content view is set in the constructor, so the findViewById calls in onCreate can
        // find the layout's views.
        this.setContentView(R.layout.dialog_downfilename);
        this.listener = listener;
        this.fileName = fileName;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.nameEdit = this.findViewById(R.id.v_edit);
        nameEdit.setText(fileName);
        nameEdit.setOnKeyListener(new KeyNavigationListener(0, this));
        ((TextView) findViewById(R.id.v_text)).setText("下载文件");

        downloadButton = findViewById(R.id.v_btn_download);
        downloadButton.setOnClickListener(new ConfirmNameClickListener(this,0));

        installButton = findViewById(R.id.v_btn_install);

        // The name passed to the constructor decides this, not the edited text, so renaming in the
        // field never changes which buttons are shown.
        if(!AppUtils.isImageFile(fileName)){
            installButton.setVisibility(View.GONE);
            downloadButton.requestFocus();
        }else {
            installButton.requestFocus();
            installButton.setOnClickListener(new ConfirmNameClickListener(this,1));
        }


    }

}
