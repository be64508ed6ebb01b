/*
 * Holds the parts of an alert-style dialog: the layout ids read from the theme's alert dialog
 * style, the title, icon, list and button views, and the dialog and window they belong to.
 * ActionCallback.createDialog fills in its title, icon, adapter and list view, and
 * ItemClickListener uses its dialog reference to report and dismiss on clicks. Static helpers
 * toggle scroll indicators, and resolvePanel picks or inflates a panel from two candidate views.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;
import androidx.core.widget.NestedScrollView;

import app.archive.extract.MessageHandler;

import com.ytaogj.appmanagf.R;

import styleables.Styleables;


public final class DialogController {
    public TextView titleView;
    public CharSequence title;
    public final Context mContext;
    public final AppDialog dialog;
    public final Window mWindow;
    public final MessageHandler mHandler;
    public final int dialogLayoutId;
    public final int listLayoutId;
    public final int singleChoiceItemLayoutId;
    public final int listItemLayoutId;
    public final boolean showTitle;
    public NestedScrollView scrollView;
    public View customView;
    public ListAdapter adapter;
    public ImageView iconView;
    public Drawable icon;
    public int iconId;
    public final NestedScrollView.OnScrollChangeListener scrollListener;
    public int checkedItem;
    public ListView listView;
    /**
     * The scrolling message area whose scroll position drives the indicators.
     */
    public View contentView;
    public Button neutralButton;
    public Button positiveButton;
    public Button negativeButton;
    public TextView messageView;

    public DialogController(Context context, AppDialog appDialog, Window window) {
        // iconId 0 means no resource icon, and checkedItem -1 means no list row is preselected.
        this.iconId = 0;
        this.checkedItem = -1;
        // Scrolling the message area shows or hides the top and bottom indicators.
        this.scrollListener = (view, scrollX, scrollY, oldScrollX, oldScrollY) -> setScrollIndicators(view, null, null);
        this.mContext = context;
        this.dialog = appDialog;
        this.mWindow = window;
        this.mHandler = new MessageHandler(appDialog);
        // Attributes are read by index into Styleables.ALERT_DIALOG, and the typed array must be
        // recycled after the last read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, Styleables.ALERT_DIALOG, R.attr.alertDialogStyle, 0);
        this.dialogLayoutId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.getResourceId(2, 0);
        this.listLayoutId = obtainStyledAttributes.getResourceId(4, 0);
        obtainStyledAttributes.getResourceId(5, 0);
        this.singleChoiceItemLayoutId = obtainStyledAttributes.getResourceId(7, 0);
        this.listItemLayoutId = obtainStyledAttributes.getResourceId(3, 0);
        // Defaults to true when the style does not set it.
        this.showTitle = obtainStyledAttributes.getBoolean(6, true);
        obtainStyledAttributes.getDimensionPixelSize(1, 0);
        obtainStyledAttributes.recycle();
        // Feature 1 is Window.FEATURE_NO_TITLE, requested here because window features must be set
        // before content is added.
        appDialog.getDelegate().requestWindowFeature(1);
    }

    /**
     * canScrollVertically(-1) checks for content above and (1) checks for content below. Each
     * indicator becomes VISIBLE (0) when more content lies that way and INVISIBLE (4) otherwise,
     * which keeps its space in the layout. Null indicators are skipped.
     */
    public static void setScrollIndicators(View view, View view2, View view3) {
        if (view2 != null) {
            view2.setVisibility(view.canScrollVertically(-1) ? 0 : 4);
        }
        if (view3 != null) {
            view3.setVisibility(view.canScrollVertically(1) ? 0 : 4);
        }
    }

    /**
     * Same as setScrollIndicators, under the name the posted indicator update uses.
     */
    public static void updateScrollIndicators(View view, View view2, View view3) {
        setScrollIndicators(view, view2, view3);
    }

    /**
     * With no first view the second is used, inflated if it is a stub. Otherwise the second view
     * is detached from its parent and the first is used, inflated if it is a stub. If both are
     * null the result is null.
     */
    public static ViewGroup resolvePanel(View view, View view2) {
        if (view == null) {
            if (view2 instanceof ViewStub) {
                view2 = ((ViewStub) view2).inflate();
            }
            return (ViewGroup) view2;
        }
        if (view2 != null) {
            ViewParent parent = view2.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view2);
            }
        }
        if (view instanceof ViewStub) {
            return (ViewGroup) ((ViewStub) view).inflate();
        }
        return (ViewGroup) view;
    }
}
