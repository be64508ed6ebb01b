package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.util.AppUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles keys pressed at the edge of the download list. Returning true consumes the key so focus
 * stays put. Returning false lets the normal focus search move on.
 */
public final class ListBorderKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
    public final DownloadFragment owner;

    public ListBorderKeyListener(DownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, View focused) {
        if (direction == View.FOCUS_LEFT) {//向左
            AppUtils.shakeHorizontal(333, focused);
            return true;
        }
        if (direction == View.FOCUS_DOWN) {//向下滚动
            // Down is blocked only when the list is empty. Otherwise it passes on.
            if (owner.downloadAdapter.itemCount() == 0) {
                AppUtils.shakeVertical(333, focused);
                return true;
            }
            return false;
        }
        if (direction == View.FOCUS_UP) {//向上滚动
            // Up at the edge is always consumed here and announced on the bus as "up".
            EventBus.getDefault().post("up");
            return true;
        }
        if (direction == View.FOCUS_RIGHT) {//向右
            if (owner.downloadAdapter.itemCount() == 0) {//列表空的，转而滚动标签
                owner.functionList.setSelection(0);
                owner.functionList.requestFocus();
                return true;
            }
        }
        // Right with a non-empty list also falls through to here.
        return false;
    }
}
