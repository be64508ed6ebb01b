/*
 * Base for full-window dialogs: it inflates the given layout and first sizes the window to match
 * its parent. Once the dialog is shown and laid out, it shrinks the window to the measured root
 * view, with the height capped by a configured limit. While the dialog is open and dimEnabled is
 * true, the host activity window is made translucent. Dismiss restores that window through the
 * attributes captured in show, so in that case show must run before dismiss.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ytaogj.appmanagf.R;

import app.util.ConfigStore;
import app.util.AppUtils;

public abstract class BaseDialog extends Dialog {
    public final Context context;
    public final View rootView;
    public final int gravity;
    public WindowManager.LayoutParams layoutParams;
    public final Activity activity;
    public boolean dimEnabled;

    public BaseDialog(Activity activity, Context context, int layoutId) {
        super(context, R.style.CustomDialogStyle);
        dimEnabled = true;
        gravity = Gravity.CENTER;

        setContentView(layoutId);
        rootView = findViewById(R.id.v_root);


        this.activity = activity;
        this.context = context;

        dimEnabled = true;
        sizeToContent(false);
    }

    public final void sizeToContent(boolean isBlackBackground) {
        Window window = getWindow();
        WindowManager.LayoutParams lparams = window.getAttributes();
        if (isBlackBackground) {
            View root = rootView;
            // A width of 0 means the root has not been laid out yet, so the window keeps its
            // current size; e.g. a root of 800x900 with a limit of 700 gives 800x700.
            if (root.getWidth() != 0) {
                lparams.width = root.getWidth();
                lparams.height = Math.min(root.getHeight(), ConfigStore.config.pendingInt);
            }
        } else {
            lparams.width = -1;
            lparams.height = -1;
        }

        lparams.gravity = gravity;
        window.setAttributes(lparams);
    }

    @Override
    public void dismiss() {
        if (dimEnabled) {
            layoutParams.alpha = 1.0F;
            layoutParams.dimAmount = 1.0F;
            activity.getWindow().setAttributes(layoutParams);
        }

        super.dismiss();
    }

    @Override
    public void show() {
        // Posted so that sizing runs after the root view's layout pass has measured it.
        rootView.post(() -> sizeToContent(true));
        if (dimEnabled) {
            layoutParams = activity.getWindow().getAttributes();
            layoutParams.alpha = 0.5F;
            layoutParams.dimAmount = 0.3F;
            activity.getWindow().setAttributes(layoutParams);
        }

        if (ConfigStore.config.barMode == 0) {
            AppUtils.setStatusBarStyle(getWindow(), context, 0, true);
        }

        super.show();
    }
}
