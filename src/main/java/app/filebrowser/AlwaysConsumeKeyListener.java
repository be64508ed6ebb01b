/*
 * Always returns true from the TvRecyclerView border key callback, so every key that reaches a
 * list edge is reported as handled.
 */
package app.filebrowser;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class AlwaysConsumeKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {
    @Override
    public final boolean onInBorderKeyEvent(int i, View view) {
        return true;
    }
}
