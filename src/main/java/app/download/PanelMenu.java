package app.download;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The options menu of a DialogState panel: AppCompat's MenuBuilder under the name it uses.
 */
public class PanelMenu extends MenuBuilder {
    public PanelMenu(Context context) {
        super(context);
    }
}
