/*
 * Click handler for a ConfirmDialog's buttons: kind 0 confirms the clear action, and any other
 * kind only closes the dialog.
 */
package app.dialog2;

import android.view.View;

import app.filebrowser.FileMenuListener;
import app.util.UtilHolder;
import app.util.Formats;

import java.text.DecimalFormat;

public final class DialogClickListener implements View.OnClickListener {

    public final int kind;
    public final ConfirmDialog dialog;

    public DialogClickListener(ConfirmDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    DecimalFormat decimalFormat = Formats.decimalFormat;
                    // Confirm path: the cache-loaded flag is reset and the menu entry that opened
                    // the dialog is removed from the main list. dialog.callback must be a
                    // FileMenuListener here, or the cast throws ClassCastException.
                    UtilHolder.instance.cacheLoaded = false;
                    FileMenuListener action = (FileMenuListener) dialog.callback;
                    action.owner.mainAdapter.removeAt(action.position);
                    dialog.dismiss();
                    // The dialog closes before ClearCacheTask starts on its own thread, so the UI
                    // does not wait for the database work.
                    new Thread(new ClearCacheTask()).start();
                    return;
                }
            default:
                dialog.dismiss();
                return;
        }
    }
}
