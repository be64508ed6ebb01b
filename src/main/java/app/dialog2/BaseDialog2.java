/*
 * Base class for the app's dialogs, with two sizing paths chosen by mode. In mode 0 the
 * constructor loads the layout, makes the window full screen and closes the dialog when v_root is
 * tapped. In mode 1, onCreate sizes the window to the display width and a stored height, and show
 * then resizes it to the v_root view. When dimBackground is set, show fades the owner activity's
 * window and dismiss restores it through the same saved attributes object, so show must run before
 * dismiss. Both show paths set the status bar style when ConfigStore barMode is 0.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ytaogj.appmanagf.R;

import app.util.AppUtils;
import app.util.ConfigStore;

public abstract class BaseDialog2 extends Dialog {
    /**
     * Context that subclasses use for layout managers, FileProvider calls and status bar styling.
     */
    public Context appContext;

    /**
     * True for the two-argument constructor and for mode 0. False only for mode 1 built with the
     * four-argument constructor.
     */
    public final boolean dimBackground;

    public final Activity ownerActivity;

    public final int mode;

    /**
     * The owner activity's window attributes, taken in show. dismiss writes alpha and dimAmount
     * back into this same object, which stays null until a dimming show has run.
     */
    public WindowManager.LayoutParams savedLayoutParams;

    /**
     * Gives mode 1 with dimming and sets no layout. The subclass must call setContentView before
     * show, because show looks up v_root.
     */
    public BaseDialog2(Activity activity, Context context) {
        super(context, R.style.CustomDialogStyle);
        this.mode = 1;
        this.dimBackground = true;
        this.ownerActivity = activity;
        this.appContext = context;
    }

    /**
     * With true, the window gets the full display width and the height stored in ConfigStore
     * pendingInt. With false, it takes the measured size of v_root. Gravity 17 is Gravity.CENTER.
     */
    public void adjustWindowSize(boolean z) {
        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = 17;
        if (z) {
            attributes.width = point.x;
            attributes.height = ConfigStore.config.pendingInt;
        } else {
            View v = findViewById(R.id.v_root);
            attributes.height = v.getHeight();
            attributes.width = v.getWidth();
        }
        getWindow().setAttributes(attributes);
    }

    /**
     * Mode 0 restores the activity window before closing. Other modes close first and restore
     * afterwards. Both write alpha and dimAmount as 1.0.
     */
    @Override
    public void dismiss() {
        switch (this.mode) {
            case 0:
                if (this.dimBackground) {
                    this.savedLayoutParams.alpha = 1.0f;
                    this.savedLayoutParams.dimAmount = 1.0f;
                    this.ownerActivity.getWindow().setAttributes(this.savedLayoutParams);
                }
                super.dismiss();
                return;
            default:
                super.dismiss();
                if (this.dimBackground) {
                    this.savedLayoutParams.alpha = 1.0f;
                    this.savedLayoutParams.dimAmount = 1.0f;
                    this.ownerActivity.getWindow().setAttributes(this.savedLayoutParams);
                    return;
                }
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        switch (this.mode) {
            case 1:
                super.onCreate(bundle);
                adjustWindowSize(true);
                return;
            default:
                super.onCreate(bundle);
                return;
        }
    }

    @Override
    public void show() {
        switch (this.mode) {
            case 0:
                if (this.dimBackground) {
                    this.savedLayoutParams = this.ownerActivity.getWindow().getAttributes();
                    // Half transparency and a 0.3 dim are written into the activity's own
                    // attributes; dismiss later writes 1.0 back into this object.
                    this.savedLayoutParams.alpha = 0.5f;
                    this.savedLayoutParams.dimAmount = 0.3f;
                    this.ownerActivity.getWindow().setAttributes(this.savedLayoutParams);
                }
                if (ConfigStore.config.barMode == 0) {
                    AppUtils.setStatusBarStyle(getWindow(), this.appContext, 0, true);
                }
                super.show();
                return;
            default:
                // Posted so that the resize reads v_root after layout, when its width and height
                // are measured instead of zero.
                findViewById(R.id.v_root).post(() -> adjustWindowSize(false));
                if (ConfigStore.config.barMode == 0) {
                    AppUtils.setStatusBarStyle(getWindow(), this.appContext, 0, true);
                }
                if (this.dimBackground) {
                    this.savedLayoutParams = this.ownerActivity.getWindow().getAttributes();
                    this.savedLayoutParams.alpha = 0.5f;
                    this.savedLayoutParams.dimAmount = 0.3f;
                    this.ownerActivity.getWindow().setAttributes(this.savedLayoutParams);
                }
                super.show();
                return;
        }
    }

    /**
     * Mode 1 only stores the fields and leaves sizing to onCreate and show. Any other mode builds
     * the layout here.
     */
    public BaseDialog2(Activity activity, Context context, int resId, int mode) {
        super(context, R.style.CustomDialogStyle);
        this.mode = mode;
        switch (mode) {
            case 1:
                this.appContext = context;
                this.ownerActivity = activity;
                this.dimBackground = false;
                return;
            default:
                this.dimBackground = true;
                setContentView(resId);
                this.appContext = context;
                this.ownerActivity = activity;
                // Tapping the root view closes the dialog. The window is then set to MATCH_PARENT
                // (-1) in both directions and centred.
                findViewById(R.id.v_root).setOnClickListener(v -> dismiss());
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = -1;
                attributes.height = -1;
                attributes.gravity = 17;
                window.setAttributes(attributes);
                return;
        }
    }
}
