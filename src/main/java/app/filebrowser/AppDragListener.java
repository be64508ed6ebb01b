package app.filebrowser;

import java.util.Collections;

import app.drag.DragConfig;
import app.util.ConfigStore;

/**
 * Reorders the home app grid while a tile is dragged: the grid shows ConfigStore.historyList, so
 * the two entries swap places there.
 */
public final class AppDragListener implements DragConfig.DragListener {
    @Override
    public void onItemDragMoving(int from, int to) {
        Collections.swap(ConfigStore.config.historyList, from, to);
    }
}
