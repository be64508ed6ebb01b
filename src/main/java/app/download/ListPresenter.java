package app.download;

import android.content.Context;

import androidx.appcompat.view.menu.ListMenuPresenter;

/**
 * Shows a DialogState panel's menu as a list: AppCompat's ListMenuPresenter under the name it
 * uses.
 */
public class ListPresenter extends ListMenuPresenter {
    public ListPresenter(Context context, int itemLayoutRes) {
        super(context, itemLayoutRes);
    }
}
