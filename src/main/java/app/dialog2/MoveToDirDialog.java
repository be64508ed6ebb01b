/*
 * Folder picker over a remote account, built as a mode 0 BaseDialog2. A horizontal breadcrumb list
 * (pathAdapter) holds the path, and a three-column grid (fileAdapter) lists the folders of its
 * last entry. startLoading clears the grid, shows the loading overlay and runs a FileTask chosen
 * by account type on an io thread, delivering the results on the main thread to TaskCallback 7.
 * Back removes one breadcrumb and reloads until only one is left. request must be set before the
 * first load, since its type picks the task.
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

import java.util.ArrayList;

import org.slf4j.Logger;

import app.filemanager.FileItem;
import app.drive.task.FileTask;
import app.filebrowser.FileTransferHandler;
import app.filemanager.DirHorizontalAdapter;
import app.filemanager.PathSplitAdapter;
import app.filemanager.RemoteAccount;
import app.smb.WebDavTransfer;
import collection.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class MoveToDirDialog extends BaseDialog2 {

    public TvRecyclerView fileList;

    public TvRecyclerView pathList;

    public final PathSplitAdapter pathAdapter;

    public TextView title;

    /**
     * Account whose type selects the FileTask code in startLoading.
     */
    public RemoteAccount request;

    public final DirHorizontalAdapter fileAdapter;

    public ConstraintLayout loadingLayout;

    public LinearLayout loadingTipLayout;

    public ImageView loadingTipIcon;

    public TextView loadingTipText;

    /**
     * Not read or written anywhere in this class.
     */
    public FileTransferHandler configHolder;

    public TextView yesButton;

    public TextView newButton;

    // TaskCallback 7 reads the folder adapter and the loading overlay under these names.
    public final DirHorizontalAdapter adapter;

    public View loadingView;

    public MoveToDirDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_move_to_dir, 0);
        this.pathAdapter = new PathSplitAdapter();
        this.fileAdapter = new DirHorizontalAdapter();
        this.adapter = this.fileAdapter;
    }

    public final void startLoading() {
        this.pathList.requestFocus();
        // Selects the last breadcrumb, which is the folder about to be listed.
        this.pathList.setSelection(this.pathAdapter.getDataSize() - 1);
        this.fileList.stopScroll();
        // The grid is emptied first so the previous folder's entries are not shown while the new
        // list loads.
        ArrayList emptyList = new ArrayList<>();
        this.fileAdapter.setList(emptyList);
        // Hides any earlier tip row (false), then the overlay is shown.
        setLoadingState(0, "", false);
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The folder to list is the last breadcrumb.
        FileItem folder = (FileItem) ListUtils.getOrNull(this.pathAdapter.getDataSize() - 1, this.pathAdapter.data);
        RemoteAccount remoteAccount = this.request;
        int type = remoteAccount.type;
        Observable observable;
        // Account type maps to task code: 1 gives 4, 2 gives 5, 3 gives 9, 4 gives 7, 5 gives 8, 7
        // gives 10. Any other type returns before a task starts.
        if (type == 1) {
            FileTask task = new FileTask(remoteAccount, folder, 4);
            observable = Observable.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else if (type == 2) {
            FileTask task = new FileTask(remoteAccount, folder, 5);
            observable = Observable.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else if (type == 3) {
            FileTask task = new FileTask(remoteAccount, folder, 9);
            observable = Observable.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else if (type == 4) {
            FileTask task = new FileTask(remoteAccount, folder, 7);
            observable = Observable.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else if (type == 5) {
            FileTask task = new FileTask(remoteAccount, folder, 8);
            observable = Observable.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            if (type != 7) {
                return;
            }
            Logger logger = WebDavTransfer.logger;
            FileTask task = new FileTask(remoteAccount, folder, 10);
            observable = Observable.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        observable.subscribe(new TaskCallback(7, this));

    }

    public final void showTip(int icon, String str, boolean z) {
        setLoadingState(icon, str, z);
    }

    /**
     * Same as startLoading.
     */
    public final void loadCurrentDir() {
        startLoading();
    }

    /**
     * z alone sets visibility. Icon and text change only when the tip is shown, so a hidden tip
     * keeps its last content.
     */
    public final void setLoadingState(int icon, String str, boolean z) {
        this.loadingTipLayout.setVisibility(z ? View.VISIBLE : View.GONE);
        if (z) {
            this.loadingTipIcon.setImageResource(icon);
            this.loadingTipText.setText(str);
        }

    }

    @Override
    public final void onBackPressed() {
        // Each back press removes the last breadcrumb, so crumbs a, b, c become a, b, and that
        // folder is listed. With one crumb left, the dialog's normal back handling runs.
        if (this.pathAdapter.getDataSize() > 1) {
            this.pathAdapter.removeAt(this.pathAdapter.getDataSize() - 1);
            this.pathList.setSelection(this.pathAdapter.getDataSize() - 1);
            this.pathList.requestFocus();
            startLoading();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.title = (TextView) findViewById(R.id.v_title);
        this.pathList = (TvRecyclerView) findViewById(R.id.v_path);
        // Orientation 0 is horizontal, so the crumbs run in one row.
        this.pathList.setLayoutManager(new V7LinearLayoutManager(this.appContext, 0, false));
        this.pathList.setAdapter(this.pathAdapter);
        this.fileList = (TvRecyclerView) findViewById(R.id.v_file);
        this.fileList.setLayoutManager(new V7GridLayoutManager(this.appContext, 3));
        this.fileList.setAdapter(this.fileAdapter);
        this.yesButton = (TextView) findViewById(R.id.v_btn_yes);
        this.newButton = (TextView) findViewById(R.id.v_btn_new);
        TextView textView = (TextView) findViewById(R.id.v_btn_reload);
        // The reload, yes and new buttons share FolderActionListener as actions 0, 1 and 2.
        textView.setOnClickListener(new FolderActionListener(this, 0));
        this.yesButton.setOnClickListener(new FolderActionListener(this, 1));
        this.newButton.setOnClickListener(new FolderActionListener(this, 2));
        this.loadingTipLayout = (LinearLayout) findViewById(R.id.v_read_ts_lay);
        this.loadingTipIcon = (ImageView) findViewById(R.id.v_read_ts_ico);
        this.loadingTipText = (TextView) findViewById(R.id.v_read_ts_text);
        // The tip row and loading overlay start hidden; startLoading shows the overlay.
        this.loadingTipLayout.setVisibility(View.GONE);
        this.loadingLayout = (ConstraintLayout) findViewById(R.id.v_loading);
        this.loadingLayout.setVisibility(View.GONE);
        // Alias under the name that TaskCallback 7 reads.
        this.loadingView = this.loadingLayout;
        // Actions 0 and 1 handle clicks on crumbs and folders; 2 and 3 handle the two lists'
        // border key events.
        this.pathAdapter.onItemClickListener = new FileActionListener2(this, 0);
        this.fileAdapter.onItemClickListener = new FileActionListener2(this, 1);
        this.pathList.setOnInBorderKeyEventListener(new FileActionListener2(this, 2));
        this.fileList.setOnInBorderKeyEventListener(new FileActionListener2(this, 3));

    }
}
