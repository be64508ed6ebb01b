package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.a1_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.filemanager.ActionMenuAdapter;
import app.filemanager.RemoteAccount;
import app.filebrowser.FileTransferHandler;

/**
 * Two-column action grid. menuAdapter is created in onCreate, so it is null until the dialog is
 * first shown. Nothing is added to it in this class.
 */
public final class FileMenuDialog extends BaseDialog2 {
    public RecyclerView menuList;
    public ActionMenuAdapter menuAdapter;
    public RemoteAccount selectedItem;
    public FileTransferHandler menuHandler;

    public q4.c fileOperator;

    public FileMenuDialog(Activity activityContext, Context context) {
        super(activityContext, context, R.layout.dialog_wp_file_menu, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuList = findViewById(R.id.v_menu);
        menuList.setLayoutManager(new GridLayoutManager(dialogContext, 2));
        menuAdapter = new ActionMenuAdapter();
        menuList.setAdapter(menuAdapter);
        menuAdapter.onItemClickListener = new a1_2(21, this);
    }
}
