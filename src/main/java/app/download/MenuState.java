package app.download;

import app.api.EditState;

/**
 * Holds the menu, the presenter that mode 0 of BackgroundTask closes, and an item id.
 */
public final class MenuState {
    public final EditState menu;
    public final MenuController presenter;
    public final int itemId;

    public MenuState(EditState menu, MenuController presenter, int itemId) {
        this.menu = menu;
        this.presenter = presenter;
        this.itemId = itemId;
    }
}
