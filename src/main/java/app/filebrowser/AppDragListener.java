package app.filebrowser;

import java.util.Collections;

import app.drag.DragConfig;
import app.util.ConfigStore;

/**
 * Reorders the home app grid while a tile is dragged: the grid shows ConfigStore.historyList, so
 * the dragged entry moves to its new position there and the entries between shift by one.
 */
public final class AppDragListener implements DragConfig.DragListener {
    @Override
    public void onItemDragMoving(int from, int to) {
        ConfigStore.config.historyList.add(to, ConfigStore.config.historyList.remove(from));
    }
}
