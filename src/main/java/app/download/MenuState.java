/*
 * Holds, unchanged after construction, a popup window, the MenuBuilder that mode 0 of
 * BackgroundTask closes, and an item id.
 */
package app.download;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;

public final class MenuState {
    public final MenuPopupWindow menu;
    public final MenuBuilder presenter;
    public final int itemId;

    public MenuState(MenuPopupWindow menu, MenuBuilder presenter, int itemId) {
        this.menu = menu;
        this.presenter = presenter;
        this.itemId = itemId;
    }
}
