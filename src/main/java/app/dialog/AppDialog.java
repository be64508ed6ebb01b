package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ytaogj.appmanagf.R;

/**
 * Alert dialog built by ActionCallback.createDialog from DialogParams. The controller holds what
 * it shows: a title (or a custom title view) and an optional list.
 */
public class AppDialog extends AppCompatDialog {
    public final DialogController controller;

    public AppDialog(Context context, int theme) {
        super(context, resolveTheme(context, theme));
        this.controller = new DialogController(getContext(), this, getWindow());
    }

    /**
     * A theme resource id (package byte set) is used as given; anything else falls back to the
     * context theme's alertDialogTheme.
     */
    public static int resolveTheme(Context context, int theme) {
        if (((theme >>> 24) & 255) >= 1) {
            return theme;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogController c = this.controller;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (c.customView != null) {
            root.addView(c.customView);
        } else if (c.title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(c.title);
            titleView.setPadding(32, 24, 32, 8);
            titleView.setTextSize(20);
            c.titleView = titleView;
            root.addView(titleView);
        }
        if (c.listView != null) {
            c.listView.setAdapter(c.adapter);
            if (c.checkedItem > -1) {
                c.listView.setItemChecked(c.checkedItem, true);
                c.listView.setSelection(c.checkedItem);
            }
            root.addView(c.listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    /**
     * Key dispatch without the dialog's own shortcut handling; KeyEventForwarder calls it.
     */
    public boolean superDispatchKey(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
