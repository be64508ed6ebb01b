/*
 * Dialog that lists the file copy failures given by the caller in a vertical TvRecyclerView, with
 * a divider between rows and one button that closes it.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.util.List;

import app.filemanager.FileErrorAdapter;
import app.res.DrawableUtils;

public final class CopyErrorDialog extends BaseDialog {

    public TvRecyclerView recyclerView;
    public FileErrorAdapter adapter;
    /**
     * Kept from the constructor and passed to the adapter only in onCreate, so it must be filled
     * before the dialog is first shown.
     */
    public final List items;

    public CopyErrorDialog(Activity activity, Context context, List items) {
        super(activity, context, R.layout.dialog_file_copy_error);
        this.items = items;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The confirm button is the only way this dialog closes itself.
        findViewById(R.id.v_btn_yes).setOnClickListener(v -> dismiss());

        recyclerView = (TvRecyclerView) findViewById(R.id.v_list);
        adapter = new FileErrorAdapter();
        recyclerView.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // The items are set before the adapter is attached, so the first layout already shows the
        // whole list.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        androidx.recyclerview.widget.u_2 itemDecoration = new androidx.recyclerview.widget.u_2(context);
        itemDecoration.d(DrawableUtils.getDrawable(context, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);

        adapter.onItemClickListener = (holder, view, position) -> {
            // Rows only show the failures; a click does nothing.
        };
    }
}
