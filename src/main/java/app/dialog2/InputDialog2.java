/*
 * Collects a name for new file, new folder or rename, with the title set by mode3; only rename
 * pre-fills the field with the item's name. The first button passes this dialog and the edit text
 * to a DialogButtonListener with mode 4, and the second button just closes the dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.filemanager.DialogButtonListener;
import app.filemanager.FileEntry;

import com.ytaogj.appmanagf.R;

public final class InputDialog2 extends BaseDialog2 {
    public final FileEntry item;
    // 0: new file, 1: new folder, 2: rename
    public final int mode3;
    public final ItemCallback callback;

    public InputDialog2(Activity activity, Context context, FileEntry item, int mode3, ItemCallback callback) {
        super(activity, context);
        setContentView(R.layout.dialog_input);
        this.item = item;
        this.mode3 = mode3;
        this.callback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView oneButton = findViewById(R.id.v_btn_one);
        EditText editText = findViewById(R.id.v_edit);

        TextView titleText = findViewById(R.id.v_title);

        // A mode3 other than 0, 1 or 2 keeps the layout's own title and leaves the field empty.
        if (mode3 == 0) {
            titleText.setText("新建文件");
        } else if (mode3 == 1) {
            titleText.setText("新建文件夹");
        } else if (mode3 == 2) {
            titleText.setText("重命名");
            editText.setText(this.item.name);
        }

        // Key handling on the field is tied to the first button with mode 1 of FocusKeyListener2.
        editText.setOnKeyListener(new FocusKeyListener2(oneButton, 1));
        oneButton.setOnClickListener(new DialogButtonListener(this, 4, editText));

        findViewById(R.id.v_btn_two).setOnClickListener(v -> dismiss());
    }
}
