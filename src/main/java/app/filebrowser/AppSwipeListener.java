package app.filebrowser;

import app.drag.DragConfig;

/**
 * Swipe on the home app grid. The grid's DragConfig never enables swiping, so a swipe changes
 * nothing.
 */
public final class AppSwipeListener implements DragConfig.SwipeListener {
    @Override
    public void onItemSwiped(int position, int direction) {
    }
}
