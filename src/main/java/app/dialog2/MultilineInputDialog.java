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
	public CheckChangeListener helper;
	
	public MultilineInputDialog(Activity owner, Context ctx) {
		super(owner, ctx, R.layout.dialog_input_multiline, 0);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView = (TextView)findViewById(R.id.v_title);
		contentEdit = (EditText)findViewById(R.id.v_content);
		yesButton = (TextView)findViewById(R.id.v_btn_yes);
		yesButton.setOnClickListener(new com.google.android.material.datepicker.m_2(7, this));
		// Mode 1 moves down to yesButton only when the cursor is at the end of the text.
		contentEdit.setOnKeyListener(new KeyNavigationListener(1,  this));
	}
}
