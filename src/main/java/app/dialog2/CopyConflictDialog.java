package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.util.ArrayList;

import app.config.MethodCache;
import app.dbcheck.CallbackAdapter;
import app.filemanager.CopyAdapter;
import app.filemanager.FileEntry;

/**
 * Asks how to handle entries in copyData.pending marked "重复" (duplicate); the mimeType field
 * carries that mark.
 */
public final class CopyConflictDialog extends BaseDialog2 {
	public CopyAdapter adapter;
	public final Context dialogContext;
	public final MethodCache copyData;
	public final CopyActionListener callback;

	public CopyConflictDialog(Activity activity, Context context, MethodCache data, CopyActionListener callback) {
		super(activity, context);
		setContentView(R.layout.dialog_copy);
		dialogContext = context;
		copyData = data;
		this.callback = callback;
	}


	/**
	 * Relabels every duplicate as "跳过" (skip), and other entries keep their mark.
	 */
	public static void applySkip(CopyConflictDialog act) {
		int i = 0;

		while (i < ((ArrayList<FileEntry>) act.copyData.pending).size()) {
			if (((FileEntry) ((ArrayList<FileEntry>) act.copyData.pending).get(i)).mimeType.equals("重复")) {
				((FileEntry) ((ArrayList<FileEntry>) act.copyData.pending).get(i)).mimeType = "跳过";
			}

			++i;
		}

		// The dialog is closed before the callback is told the outcome.
		act.dismissDialog();
		act.callback.onConfirm();
	}

	/**
	 * Clears the duplicate mark to "" so those entries are no longer flagged.
	 */
	public static void applyOverwrite(CopyConflictDialog act) {
		for (int i = 0; i < ((ArrayList<FileEntry>) act.copyData.pending).size(); ++i) {
			if (((FileEntry) ((ArrayList<FileEntry>) act.copyData.pending).get(i)).mimeType.equals("重复")) {
				((FileEntry) ((ArrayList<FileEntry>) act.copyData.pending).get(i)).mimeType = "";
			}
		}

		act.dismissDialog();
		act.callback.onConfirm();
	}

	public static void applyCancel(CopyConflictDialog act) {
		act.dismissDialog();
		act.callback.onCancel();
	}

	// Ignores outside dismiss requests; the buttons close the dialog through dismissDialog()
	@Override
	public final void dismiss() {
	}

	/**
	 * The only path that actually closes the dialog, since dismiss() does nothing.
	 */
	public final void dismissDialog() {
		super.dismiss();
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.v_btn_cover).setOnClickListener(new CopyDialogClickListener(this, 0));
		findViewById(R.id.v_btn_skip).setOnClickListener(new CopyDialogClickListener(this, 1));
		findViewById(R.id.v_btn_cancel).setOnClickListener(new CopyDialogClickListener(this, 2));
		adapter = new CopyAdapter(new CallbackAdapter(3, this), (String) copyData.cache, (String) copyData.methodCache);

		// Only duplicate entries are listed, so the count in the message equals the number of
		// conflicts.
		for (int i = 0; i < ((ArrayList<FileEntry>) copyData.pending).size(); ++i) {
			if (((FileEntry) ((ArrayList<FileEntry>) copyData.pending).get(i)).mimeType.equals("重复")) {
				CopyAdapter target = adapter;
				FileEntry entry = ((ArrayList<FileEntry>) copyData.pending).get(i);
				target.items.add(entry);
				target.notifyItemInserted(target.items.size() - 1);
			}
		}

		TextView text = (TextView)findViewById(R.id.v_text);
		text.setText("存在" + adapter.items.size() + "个相同名字的文件，是否覆盖？");
		TvRecyclerView list = (TvRecyclerView)findViewById(R.id.v_list);
		list.setLayoutManager(new V7LinearLayoutManager(dialogContext, 1, false));
		list.setAdapter(adapter);
	}
}
