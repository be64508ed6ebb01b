package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

/**
 * A multiline text prompt whose view fields stay null until onCreate runs.
 */
public final class MultilineInputDialog extends BaseDialog2 {
	public TextView titleView;
	public EditText contentEdit;
	public TextView yesButton;
	public ConfirmListener helper;
	
	public MultilineInputDialog(Activity owner, Context ctx) {
		super(owner, ctx, R.layout.dialog_input_multiline, 0);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView = (TextView)findViewById(R.id.v_title);
		contentEdit = (EditText)findViewById(R.id.v_content);
		yesButton = (TextView)findViewById(R.id.v_btn_yes);
		yesButton.setOnClickListener(v -> {
			// The text goes to the helper set by the opener once the dialog has closed.
			dismiss();
			helper.onResult(contentEdit.getText().toString(), true);
		});
		// Mode 1 moves down to yesButton only when the cursor is at the end of the text.
		contentEdit.setOnKeyListener(new KeyNavigationListener(1,  this));
	}
}
