/*
 * Shows the entries of the shared config item list in a TvRecyclerView and reports the chosen one.
 * A click closes the dialog and passes the first element of the Pair at that position to
 * callback.onPathPicked. Selected rows are scaled by FocusScaleItemListener, and
 * ScreenBorderKeyListener receives key events at the list's borders.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.filebrowser.FileBrowserListener;
import app.filemanager.IpAdapter;
import app.util.ConfigStore;
import app.functional.Pair;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

/**
 * Lists the entries of ConfigStore.config.itemList. The dialog itself is handed to the item
 * listener.
 */
public final class IpListDialog extends BaseDialog2 {
    public IpAdapter adapter;
    public TvRecyclerView list;
    public final FileBrowserListener callback;
    public final Context context;

    public IpListDialog(Activity activity, Context context, FileBrowserListener callback) {
        super(activity, context);
        setContentView(R.layout.dialog_ip);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.list = findViewById(R.id.v_list);
        this.adapter = new IpAdapter();
        this.list.setLayoutManager(new V7LinearLayoutManager(context, 1, false));
        this.list.setAdapter(adapter);


        // The adapter gets the shared list itself, and the click handler below reads the same list
        // again at click time.
        adapter.setItems(ConfigStore.config.itemList);
        adapter.onItemClickListener = (holder, view, position) -> {
            // The chosen device address goes to the listener and the dialog closes.
            dismiss();
            // The cast assumes each entry is a Pair whose first element is a String; the position
            // must still match the list at the moment of the click.
            callback.onPathPicked((String) ((Pair) ConfigStore.config.itemList.get(position)).first);
        };
        this.list.setOnInBorderKeyEventListener(new ScreenBorderKeyListener());
        this.list.setOnItemListener(new FocusScaleItemListener());
    }
}
