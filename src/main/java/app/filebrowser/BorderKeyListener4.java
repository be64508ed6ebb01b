/*
 * Handles border key events: 17 and 66 shake the view sideways, 33 posts "up" on the default
 * EventBus, and both of these cases consume the event; any other value returns false.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import app.util.AppUtils;

public final class BorderKeyListener4 implements TvRecyclerView.OnInBorderKeyEventListener {

    @Override
    public final boolean onInBorderKeyEvent(int keyCode, View view) {
        if (keyCode != 17 && keyCode != 66) {
            if (keyCode == 33) {
                EventBus.getDefault().post("up");
                return true;
            }
        } else {
            AppUtils.shakeHorizontal(555, view);
            return true;
        }
        return false;
    }
}
