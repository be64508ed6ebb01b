package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/**
 * What ActionCallback.createDialog puts into an AppDialog: title or custom title view, icon,
 * list adapter with its click listener and choice mode, and a key listener.
 */
public final class DialogParams {
    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public ListAdapter adapter;
    public int checkedItem = -1;
    public DialogInterface.OnClickListener clickListener;
    public boolean isSingleChoice;
    public DialogInterface.OnKeyListener keyListener;

    public DialogParams(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
