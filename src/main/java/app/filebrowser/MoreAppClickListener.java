/*
 * Opens MoreAppActivity's detail dialog for the tapped position on both a click and a long click;
 * the long click returns true to report the press as handled.
 */
package app.filebrowser;

import android.view.View;

import com.weltatro.appmanage.ui.MoreAppActivity;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.adapter.ItemLongClickListener;

public final class MoreAppClickListener implements ItemLongClickListener, ItemClickListener {

    public final MoreAppActivity activity;

    public MoreAppClickListener(MoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(ItemHolder holder, View view, int position) {
        this.activity.showAppDetailDialog(position);
        return true;
    }

    @Override
    public void onItemClick(ItemHolder holder, View view, int position) {
        this.activity.showAppDetailDialog(position);
    }
}
