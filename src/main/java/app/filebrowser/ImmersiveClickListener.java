/*
 * Click handler for the immersive screen: mode 0 closes the activity, and any other mode dismisses
 * the overlay panel.
 */
package app.filebrowser;

import android.view.View;

import com.weltatro.appmanage.ui.ImmersiveActivity;

public final class ImmersiveClickListener implements View.OnClickListener {
    public final int mode;
    public final ImmersiveActivity activity;

    public ImmersiveClickListener(ImmersiveActivity immersiveActivity, int i) {
        this.mode = i;
        this.activity = immersiveActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            default:
                ImmersiveActivity immersiveActivity = this.activity;
                // Focus moves to the app list while the overlay is set to GONE, so the remote is
                // not left on the hidden panel.
                immersiveActivity.appList.requestFocus();
                immersiveActivity.overlayPanel.setVisibility(View.GONE);
                return;
        }
    }
}
