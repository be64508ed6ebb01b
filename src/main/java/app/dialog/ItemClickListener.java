/*
 * Passes list row clicks to the dialog's click listener with the dialog and row position, then
 * dismisses the dialog unless it is in single-choice mode.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams builder;
    public final DialogController controller;

    public ItemClickListener(DialogParams params, DialogController dialogController) {
        this.builder = params;
        this.controller = dialogController;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        DialogParams params = this.builder;
        DialogInterface.OnClickListener onClickListener = params.clickListener;
        DialogController dialogController = this.controller;
        AppDialog dialog = dialogController.dialog;
        // Assumes clickListener is set; createDialog attaches this listener only when it is.
        onClickListener.onClick(dialog, i);
        if (!params.isSingleChoice) {
            dialogController.dialog.dismiss();
        }
    }
}
