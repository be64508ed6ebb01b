package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.hjq.toast.Toaster;
import com.ytaogj.appmanagf.R;

import app.filemanager.RebootAdapter;
import app.filemanager.RebootOption;
import app.res.DrawableUtils;

import java.util.ArrayList;

/**
 * Lists reboot and power-off commands, and each label appears with several alternative command
 * forms.
 */
public final class RebootDialog extends BaseDialog2 {
	public TvRecyclerView rebootList;
	public RebootAdapter adapter;
	
	public RebootDialog(Activity owner, Context ctx) {
		super(owner, ctx, R.layout.dialog_reboot, 0);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rebootList = (TvRecyclerView)findViewById(R.id.v_list);
		adapter = new RebootAdapter();
		// Orientation 1 is vertical.
		rebootList.setLayoutManager(new V7LinearLayoutManager(appContext, 1, false));
		// The order here is the list order, and the first entry is the one selected when the
		// dialog opens.
		ArrayList<RebootOption> rebootOptions = new ArrayList<>();
		rebootOptions.add(new RebootOption("重启","adb reboot"));
		rebootOptions.add(new RebootOption("关机", "adb reboot -p"));
		rebootOptions.add(new RebootOption("重启","adb shell reboot"));
		rebootOptions.add(new RebootOption("关机", "adb shell reboot -p"));
		rebootOptions.add(new RebootOption("重启","adb shell svc power reboot"));
		rebootOptions.add(new RebootOption("关机", "adb shell svc power shutdown"));
		rebootOptions.add(new RebootOption("recovery","adb reboot recovery"));
		rebootOptions.add(new RebootOption("bootloader","adb reboot bootloader"));

		// The adapter gets its items before it is attached, and focus and selection 0 are set
		// afterwards, so the first row starts focused.
		adapter.setItems(rebootOptions);
		rebootList.setAdapter(adapter);
		rebootList.requestFocus();
		rebootList.setSelection(0);
		androidx.recyclerview.widget.u_2 menuDividerItemDecoration = new androidx.recyclerview.widget.u_2(appContext);
		menuDividerItemDecoration.d(DrawableUtils.getDrawable(appContext, R.drawable.divider));
		rebootList.addItemDecoration(menuDividerItemDecoration);
		adapter.onItemClickListener = (holder, view, position) -> runCommand(rebootOptions.get(position).detail);
		rebootList.setOnInBorderKeyEventListener(new BorderKeyListener4());
		rebootList.setOnItemListener(new ItemScaleListener3());
	}

	/**
	 * Runs the chosen command on the device through root or the ADB link, on a worker thread.
	 * The "adb shell " or "adb " prefix only names the route, so it is dropped first.
	 */
	public final void runCommand(String command) {
		if (!androidx.emoji2.text.w_2.x()) {
			Toaster.show("需要 root 或 adb 方可使用此功能");
			return;
		}
		String cmd = command.startsWith("adb shell ") ? command.substring(10) : command.startsWith("adb ") ? command.substring(4) : command;
		new Thread(() -> androidx.emoji2.text.w_2.k(cmd)).start();
		dismiss();
	}
}
