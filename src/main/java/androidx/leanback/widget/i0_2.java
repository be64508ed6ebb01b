package androidx.leanback.widget;

import android.app.Activity;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.dialog.DialogController;
import app.dialog2.MenuSettingDialog;
import app.filebrowser.DevicesClickListener;
import app.filebrowser.ToolsFragment;

/**
 * A listener with several uses, picked by kind: 2 updates DialogController's scroll indicators as
 * its content scrolls; 5 moves MenuSettingDialog to the next icon quality; 6 is ToolsFragment's
 * devices button; 7 and 8 are the return buttons of MoreAppActivity and StartActivity.
 */
public final class i0_2 implements View.OnClickListener, NestedScrollView.OnScrollChangeListener {
    public final int kind;
    public final Object target;

    public i0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5:
                ((MenuSettingDialog) target).nextQuality();
                return;
            case 6:
                new DevicesClickListener((ToolsFragment) target).onClick(view);
                return;
            default:
                ((Activity) target).finish();
                return;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        DialogController.setScrollIndicators(view, null, null);
    }
}
