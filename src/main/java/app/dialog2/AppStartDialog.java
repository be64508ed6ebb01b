/*
 * Shows a dialog with a grid of launchable activities, one cell per ResolveEntry in the given
 * list. The constructor inflates the layout, picks a column count from the list size, binds an
 * OpenAppAdapter and adds focus-scale and border-key listeners. Clicking a cell builds an explicit
 * intent for that entry's package and class, starts it and closes the dialog; the first cell has
 * focus when the dialog opens.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.ytaogj.appmanagf.R;

import java.util.ArrayList;
import java.util.List;

import android.content.ComponentName;
import android.content.Intent;

import com.hjq.toast.Toaster;

import app.filemanager.OpenAppAdapter;
import app.filemanager.ResolveEntry;

public final class AppStartDialog extends BaseDialog2 {
    public final Context context;
    public final List items;
    public final TvRecyclerView grid;
    public final OpenAppAdapter adapter;

    public AppStartDialog(Activity activity, Context context, ArrayList list) {
        super(activity, context);
        setContentView(R.layout.dialog_app_start);
        this.context = context;
        items = list;
        grid = findViewById(R.id.v_list);
        grid.setHasFixedSize(true);
        grid.mHorizontalSpacingWithMargins = 20;
        // Column count by item count: under 7 items, one row with a column per item; over 10, six
        // columns. For 7 to 10 items neither division gives 0, so the last branch applies; e.g. 8
        // items gives 8/6 = 1 and 8/5 = 1, so 4 columns.
        if (list.size() < 7) {
            grid.setLayoutManager(new V7GridLayoutManager(context, list.size()));
        } else if (list.size() > 10) {
            grid.setLayoutManager(new V7GridLayoutManager(context, 6));
        } else if (list.size() / 6 == 0) {
            grid.setLayoutManager(new V7GridLayoutManager(context, 6));
        } else if (list.size() / 5 == 0) {
            grid.setLayoutManager(new V7GridLayoutManager(context, 5));
        } else {
            grid.setLayoutManager(new V7GridLayoutManager(context, 4));
        }

        adapter = new OpenAppAdapter();
        grid.setAdapter(adapter);
        adapter.replaceData(list);
        grid.setOnItemListener(new ItemScaleListener());
        grid.setOnInBorderKeyEventListener(new BorderKeyListener3());
        adapter.onItemClickListener = (holder, view, position) -> {
            // Starts the chosen launcher activity and closes the chooser.
            ResolveEntry entry = (ResolveEntry) list.get(position);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(entry.packageName, entry.className));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toaster.show("启动失败");
            }
            // Runs after success or failure, so the chooser closes either way.
            dismiss();
        };
        grid.setFocusable(true);
        grid.setSelection(0);
        grid.requestFocus();
    }
}
