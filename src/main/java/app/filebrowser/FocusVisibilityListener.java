/*
 * Shows a TextView only while the watched view has focus, and hides it with View.GONE when focus
 * leaves.
 */
package app.filebrowser;

import android.view.View;
import android.widget.TextView;

public final class FocusVisibilityListener implements View.OnFocusChangeListener {
    /**
     * All six branches act the same, so any mode value gives show-on-focus and hide-on-blur.
     */
    public final int mode;
    public final TextView target;

    public FocusVisibilityListener(TextView target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        View target = this.target;
        switch (mode) {
            case 0:
                if (hasFocus) {
                    target.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // GONE, unlike INVISIBLE, takes the label out of layout, so neighbouring views
                    // move into its space.
                    target.setVisibility(View.GONE);
                    return;
                }
            case 1:
                if (hasFocus) {
                    target.setVisibility(View.VISIBLE);
                    return;
                } else {
                    target.setVisibility(View.GONE);
                    return;
                }
            case 2:
                if (hasFocus) {
                    target.setVisibility(View.VISIBLE);
                    return;
                } else {
                    target.setVisibility(View.GONE);
                    return;
                }
            case 3:
                if (hasFocus) {
                    target.setVisibility(View.VISIBLE);
                    return;
                } else {
                    target.setVisibility(View.GONE);
                    return;
                }
            case 4:
                if (hasFocus) {
                    target.setVisibility(View.VISIBLE);
                    return;
                } else {
                    target.setVisibility(View.GONE);
                    return;
                }
            default:
                if (hasFocus) {
                    target.setVisibility(View.VISIBLE);
                    return;
                } else {
                    target.setVisibility(View.GONE);
                    return;
                }
        }
    }
}
