package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.drive.task.FileTaskCallback;
import app.filemanager.FileEntry;
import app.net2.PostRequest;
import okhttp3.MediaType;

/**
 * Picks the folder on another device (its share server on port 9898) that the selected files are
 * sent to. textDir shows "内部存储/" plus the remote path and can be edited; 确定 sends there
 * (InputDialogClickListener 0), 读取 lists the typed path (2). The folder list comes from
 * FileTaskCallback, which fills fileList and hides progressBar when the reply has been read.
 */
public final class WifiDirDialog extends BaseDialog2 {
    public final String host;
    public final androidx.fragment.app.w_2 callback;
    public final ArrayList<FileEntry> fileList = new ArrayList<>();
    public EditText textDir;
    public ProgressBar progressBar;
    public RecyclerView folderList;
    public FolderAdapter adapter;

    public WifiDirDialog(Activity activity, Context context, String host, androidx.fragment.app.w_2 callback) {
        super(activity, context, R.layout.dialog_wifi_dir, 0);
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.v_title)).setText("传送到 " + host);
        textDir = findViewById(R.id.v_edit);
        folderList = findViewById(R.id.v_list);
        folderList.setLayoutManager(new LinearLayoutManager(appContext));
        adapter = new FolderAdapter();
        folderList.setAdapter(adapter);
        // The spinner is made here so that hiding it, which the reply callback does before it
        // fills fileList, also schedules the list refresh after the callback has returned.
        progressBar = new ProgressBar(appContext) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                if (visibility != View.VISIBLE && adapter != null) {
                    post(() -> adapter.notifyDataSetChanged());
                }
            }
        };
        ((FrameLayout) findViewById(R.id.v_loading)).addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17));
        findViewById(R.id.v_btn_yes).setOnClickListener(new InputDialogClickListener(this, 0));
        findViewById(R.id.v_btn_no).setOnClickListener(new InputDialogClickListener(this, 1));
        findViewById(R.id.v_btn_reload).setOnClickListener(new InputDialogClickListener(this, 2));
        loadDir("");
        findViewById(R.id.v_btn_yes).requestFocus();
    }

    /**
     * Lists the sub-folders of path on the other device; an empty path is its internal storage.
     */
    public final void loadDir(String path) {
        textDir.setText("内部存储/" + path);
        fileList.clear();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        PostRequest post = new PostRequest("http://" + host + ":9898/dir");
        try {
            post.content = "path=" + URLEncoder.encode(path, "UTF-8");
        } catch (Exception e) {
            post.content = "path=" + path;
        }
        post.mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
        post.execute(new FileTaskCallback(this, path));
    }

    /**
     * One row per remote folder; a click opens it.
     */
    public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(16, 12, 16, 12);
            row.setTextColor(Color.WHITE);
            row.setFocusable(true);
            row.setClickable(true);
            row.setBackgroundResource(R.drawable.h4_button);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileEntry entry = fileList.get(position);
            TextView row = (TextView) holder.itemView;
            row.setText(entry.dateText.isEmpty() ? entry.name : entry.name + "    " + entry.dateText);
            row.setOnClickListener(v -> loadDir(entry.path));
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }
    }
}
