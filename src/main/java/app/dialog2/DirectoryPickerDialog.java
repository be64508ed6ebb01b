/*
 * Lets the user browse to a folder: a horizontal path strip whose last entry is the current
 * folder, above a three-column grid of that folder's sub-folders. reload takes the last path
 * entry, lists its sub-folders on an IO thread through listDirectories, and hands the list or the
 * error to TaskCallback on the main thread. While that runs, the grid is empty and the loading
 * layout is shown. Back removes the last path entry and reloads until only one entry is left, then
 * closes the dialog. All views are bound in onCreate, so reload and showReadTip need it to have
 * run first.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.io.File;
import java.util.Arrays;
import app.filemanager.FileEntry;
import app.util.ConfigStore;
import java.util.ArrayList;

import app.filemanager.DirectoryAdapter;
import app.filemanager.PathSplitAdapter2;
import collection.ListUtils;
import app.filebrowser.PathHolder;

/**
 * 选择目录的对话框
 */
public final class DirectoryPickerDialog extends BaseDialog2 {
    public TextView confirmButton;
    public TextView newButton;
    public ConstraintLayout loadingLayout;
    public TvRecyclerView pathList;
    public final PathSplitAdapter2 pathAdapter = new PathSplitAdapter2();

    public LinearLayout readTipLayout;
    public ImageView readTipIcon;
    public TextView readTipText;
    public TextView titleView;
    public TvRecyclerView fileList;
    public final DirectoryAdapter fileAdapter = new DirectoryAdapter();
    // TaskCallback 1 reads the list adapter and the loading overlay under these names.
    public final DirectoryAdapter adapter = fileAdapter;
    public View loadingView;

    public PathHolder contentState;

    public DirectoryPickerDialog(Activity activity, Context appContext) {
        super(activity, appContext, R.layout.dialog_move_to_dir, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) this.findViewById(R.id.v_title);
        pathList = (TvRecyclerView) this.findViewById(R.id.v_path);
        pathList.setLayoutManager(new V7LinearLayoutManager(this.appContext, V7LinearLayoutManager.HORIZONTAL, false));

        // One listener class handles path clicks, folder clicks and both lists' border keys; its
        // second argument (0 to 3) tells the cases apart, the same way the integer codes do for
        // the three buttons below.
        pathAdapter.onItemClickListener = new PickerBorderListener(this, 0);

        pathList.setAdapter(pathAdapter);


        fileList = (TvRecyclerView) this.findViewById(R.id.v_file);
        fileList.setLayoutManager(new V7GridLayoutManager(this.appContext, 3));
        fileAdapter.onItemClickListener = new PickerBorderListener(this, 1);

        fileList.setAdapter(fileAdapter);

        confirmButton = (TextView) this.findViewById(R.id.v_btn_yes);
        newButton = (TextView) this.findViewById(R.id.v_btn_new);
        TextView reloadButton = (TextView) this.findViewById(R.id.v_btn_reload);
        reloadButton.setOnClickListener(new PickerButtonListener(this, 0));
        confirmButton.setOnClickListener(new PickerButtonListener(this, 1));
        newButton.setOnClickListener(new PickerButtonListener(this, 2));

        readTipLayout = (LinearLayout) findViewById(R.id.v_read_ts_lay);
        readTipIcon = (ImageView) findViewById(R.id.v_read_ts_ico);
        readTipText = (TextView) findViewById(R.id.v_read_ts_text);
        // The tip row and the loading overlay start hidden; reload shows the overlay, and
        // showReadTip switches the tip on and off.
        readTipLayout.setVisibility(View.GONE);

        loadingLayout = (ConstraintLayout) findViewById(R.id.v_loading);
        loadingLayout.setVisibility(View.GONE);
        loadingView = loadingLayout;

        pathList.setOnInBorderKeyEventListener(new PickerBorderListener(this, 2));
        fileList.setOnInBorderKeyEventListener(new PickerBorderListener(this, 3));
    }


    /**
     * Focus and selection move to the last path entry, the grid is emptied and the tip hidden
     * before the overlay appears, so folders from the previous level are not shown or clickable
     * while the new list loads.
     */
    public final void reload() {
        pathList.requestFocus();
        pathList.setSelection(pathAdapter.getDataSize() - 1);
        fileList.stopScroll();
        ArrayList items = new ArrayList<>();
        fileAdapter.setItems(items);


        showReadTip(0, "", false);
        loadingLayout.setVisibility(View.VISIBLE);
        FileEntry pathState = (FileEntry) ListUtils.elementAt(pathAdapter.getDataSize() - 1, pathAdapter.data);
        // 在后台线程读取目录内容，结果回到主线程处理
        io.reactivex.Observable.create(emitter -> emitter.onNext(listDirectories(pathState.path))).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TaskCallback(1, this));

    }

    @Override
    public final void onBackPressed() {
        // With more than one entry, back moves up one level: for the path root, Music, Pop it
        // removes Pop, selects Music at index 1 and lists Music again. With only the root left,
        // the dialog closes as usual.
        if (pathAdapter.getDataSize() > 1) {
            pathAdapter.removeAt(pathAdapter.getDataSize() - 1);
            pathList.setSelection(pathAdapter.getDataSize() - 1);

            pathList.requestFocus();
            reload();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sub-folders of path sorted by name; hidden ones only when hidden files are shown. A folder
     * that cannot be read gives an error.
     */
    public static ArrayList<FileEntry> listDirectories(String path) throws Exception {
        // listFiles returns null when the path is not a folder that can be listed. That null is
        // what becomes the exception reload's subscriber receives.
        File[] files = new File(path).listFiles();
        if (files == null) {
            throw new Exception("无法读取此目录");
        }
        // Names are compared ignoring case, so b, A, c becomes A, b, c. Sorting happens before
        // filtering, so the folders keep this order.
        Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        ArrayList<FileEntry> dirs = new ArrayList<>();
        for (File file : files) {
            // Plain files are dropped. A name starting with a dot passes only when
            // ConfigStore.config.fileHide is true.
            if (file.isDirectory() && (ConfigStore.config.fileHide || !file.getName().startsWith("."))) {
                FileEntry entry = new FileEntry(file.getName(), file.getPath());
                entry.directory = true;
                dirs.add(entry);
            }
        }
        return dirs;
    }

    public final void showTip(int ico, String text, boolean show) {
        showReadTip(ico, text, show);
    }

    /**
     * With show false only the row is hidden, and the icon and text keep their old values, which
     * is why reload can pass 0 and an empty string.
     */
    public final void showReadTip(int ico, String text, boolean show) {
        this.readTipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            this.readTipIcon.setImageResource(ico);
            this.readTipText.setText(text);
        }

    }
}
