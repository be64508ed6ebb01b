/*
 * Lets the user choose between a new file and a new folder: a horizontal two-entry list under a
 * fixed title. A click closes the dialog and hands the chosen label to the PathCallback.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;


import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import app.filemanager.PathIconAdapter;

public final class CreateItemDialog extends BaseDialog {
    public final PathCallback callback;
    public TvRecyclerView listView;
    public PathIconAdapter typeAdapter;
    public final int itemType;
    public final String titleText;
    public CreateItemDialog(Activity activityContext, Context context, PathCallback callback) {
        super(activityContext, context, R.layout.dialog_list);
        // Fixed at 2, so the branch in onCreate always fills the list and sets its layout manager.
        itemType = 2;
        titleText = "新建(文件/文件夹)";
        this.callback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView)findViewById(R.id.v_text)).setText(titleText);
        listView = findViewById(R.id.v_list);
        typeAdapter = new PathIconAdapter();
        if(itemType == 2) {
            // Orientation 0 lays the two entries side by side.
            listView.setLayoutManager(new V7LinearLayoutManager(context, 0, false));
            typeAdapter.addItem("文件");
            typeAdapter.addItem("文件夹");
        }
        listView.setAdapter(typeAdapter);
        typeAdapter.onItemClickListener = (adapter, view, position) -> {
            // The chosen type, 文件 or 文件夹, goes to the callback and the dialog closes.
            dismiss();
            // Only position 0 maps to 文件; any other position yields 文件夹.
            callback.onPathPicked(position == 0 ? "文件" : "文件夹");
        };
        // D-pad presses at the list's edge go to BorderKeyListener, and focus scaling to
        // HoverScaleListener.
        listView.setOnInBorderKeyEventListener(new BorderKeyListener());
        listView.setOnItemListener(new HoverScaleListener());
    }
}
