package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.a1_2;

import app.filemanager.OpenAppAdapter;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ytaogj.appmanagf.R;

/**
 * Dialog built on R.layout.dialog_wp_open. path and label start as empty strings, not null, so
 * they can be read before anything assigns them.
 */
public final class OpenAppDialog extends BaseDialog {
    public TvRecyclerView recyclerView;
    public OpenAppAdapter adapter;
    public String path = "";
    public String label = "";

    public OpenAppDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_wp_open, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.v_list);

        adapter = new OpenAppAdapter();
        recyclerView.setAdapter(adapter);
        // The listener is attached after the adapter is created, because it is set on that adapter
        // instance.
        adapter.listener = new a1_2(22, this);
    }
}
