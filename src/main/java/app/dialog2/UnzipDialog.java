package app.dialog2;

import android.view.View;

import collection.ListUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.io.File;

import app.adapter.ItemHolder;
import app.filemanager.CheckableAdapter;
import app.filemanager.InfoItem;

/**
 * Collects the archive name, format, level and password for the given path.
 */
public final class UnzipDialog extends BaseDialog2 {
	/**
	 * These defaults match the items created checked in onCreate: ".zip(推荐)" and "标准".
	 */
	public String archiveExtension = ".zip";
	public String compressionLevel = "标准";
	public final SubmitListener callback;
	public final String archivePath;
	
	public UnzipDialog(Activity owner, Context ctx, String path, SubmitListener action) {
		super(owner, ctx);
		setContentView(R.layout.dialog_unfile);
		callback = action;
		archivePath = path;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout passLayout = (LinearLayout)findViewById(R.id.v_ll_passWord);
		LinearLayout levelLayout = (LinearLayout)findViewById(R.id.v_ll_Level);
		TvRecyclerView formatList = (TvRecyclerView)findViewById(R.id.v_review_gs);
		TvRecyclerView explainList = (TvRecyclerView)findViewById(R.id.v_review_Level);
		EditText fileNameEdit = (EditText)findViewById(R.id.v_edit);
		
		String zipPath = archivePath;
		File archiveFile = new File(zipPath);
		String archiveName = archiveFile.getName();
		int dotIndex = archiveName.lastIndexOf(".");
		
		// Files lose their extension in the suggested name
		if (new File(zipPath).isFile() && dotIndex > 2) {
			archiveName = archiveName.substring(0, dotIndex);
		}
		
		fileNameEdit.setText(archiveName);
		// Down from the name field moves focus to the format list.
		fileNameEdit.setOnKeyListener(new KeyNavigationListener(3, formatList));
		EditText passwordEdit = (EditText)findViewById(R.id.v_password);
		passwordEdit.setOnKeyListener(new PasswordKeyListener(this, explainList));
		// The password and level rows start hidden (8 is GONE).
		levelLayout.setVisibility(8);
		passLayout.setVisibility(8);
		// Both option lists run horizontally (orientation 0).
		formatList.setLayoutManager(new V7LinearLayoutManager(appContext, 0, false));
		ItemHolder formatAdapter = new CheckableAdapter();
		formatList.setAdapter(formatAdapter);
		formatAdapter.addItem(new InfoItem(".zip(推荐)", "", true));
		formatAdapter.addItem(new InfoItem(".tar", "", false));
		formatAdapter.addItem(new InfoItem(".7z", "", false));
		formatAdapter.onItemClickListener = (holder, view, position) -> {
			// Only the picked format stays checked. .zip has no password or level rows; .7z
			// offers both, .tar only the level.
			for (int i = 0; i < formatAdapter.getItemCount(); i++) {
				((InfoItem) ListUtils.getOrNull(i, formatAdapter.items)).checked = i == position;
			}
			formatAdapter.notifyDataSetChanged();
			String format = ((InfoItem) ListUtils.getOrNull(position, formatAdapter.items)).name;
			archiveExtension = format.startsWith(".zip") ? ".zip" : format;
			passLayout.setVisibility(archiveExtension.equals(".7z") ? View.VISIBLE : View.GONE);
			levelLayout.setVisibility(archiveExtension.equals(".zip") ? View.GONE : View.VISIBLE);
		};
		explainList.setLayoutManager(new V7LinearLayoutManager(appContext, 0, false));
		ItemHolder levelAdapter = new CheckableAdapter();
		explainList.setAdapter(levelAdapter);
		// Each level carries a numeric value string from "0" to "7".
		levelAdapter.addItem(new InfoItem("仅存储", "0", false));
		levelAdapter.addItem(new InfoItem("极速", "1", false));
		levelAdapter.addItem(new InfoItem("快速", "3", false));
		levelAdapter.addItem(new InfoItem("标准", "5", true));
		levelAdapter.addItem(new InfoItem("最大", "7", false));
		levelAdapter.onItemClickListener = (holder, view, position) -> {
			// Only the picked level stays checked; its label is kept.
			for (int i = 0; i < levelAdapter.getItemCount(); i++) {
				((InfoItem) ListUtils.getOrNull(i, levelAdapter.items)).checked = i == position;
			}
			levelAdapter.notifyDataSetChanged();
			compressionLevel = ((InfoItem) ListUtils.getOrNull(position, levelAdapter.items)).name;
		};
		findViewById(R.id.v_btn_yes).setOnClickListener(new app.filemanager.ItemClickListener(this, fileNameEdit, passwordEdit, 1));
		findViewById(R.id.v_btn_no).setOnClickListener(v -> dismiss());
	}
}
