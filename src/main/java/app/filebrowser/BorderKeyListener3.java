/*
 * Moves focus from a TvRecyclerView edge to the hide-list view while the activity's overlay panel
 * is showing, and otherwise leaves border key events to the recycler's default handling.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.weltatro.appmanage.ui.ImmersiveActivity;

public final class BorderKeyListener3 implements TvRecyclerView.OnInBorderKeyEventListener {
        public final ImmersiveActivity activity;

        public BorderKeyListener3(ImmersiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onInBorderKeyEvent(final int keyCode, final View view) {
            // Only these two key codes qualify, and only while overlayPanel's visibility is 0
            // (View.VISIBLE); returning true consumes the key so the recycler does not act on it.
            if (keyCode == 0x82 || keyCode == 33) {
                var self = activity;
                if (self.overlayPanel.getVisibility() == 0) {
                    self.hideList.requestFocus();
                    return true;
                }
            }
            return false;
        }
    }
