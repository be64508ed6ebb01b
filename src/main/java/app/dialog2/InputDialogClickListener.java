/*
 * Handles the buttons of a WifiDirDialog, chosen by action: 0 closes the dialog and starts a
 * background job for the typed directory, 1 only closes it, and any other value reloads the
 * listing for the typed path.
 */
package app.dialog2;

import android.view.View;

public final class InputDialogClickListener implements View.OnClickListener {

    public final int action;// 0：确认，1：取消，其它：加载输入的目录
    public final WifiDirDialog dialog;

    public InputDialogClickListener(WifiDirDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0:
                {
                    dialog.dismiss();
                    androidx.fragment.app.w_2 tracker = dialog.callback;
                    // Every occurrence of a fixed label followed by a slash is removed from the
                    // typed text, so the job gets the path without that display label.
                    String target = dialog.textDir.getText().toString().replace("\u5185\u90e8\u5b58\u50a8/", "");
                    // The job runs on a new thread, so the click returns without blocking the UI.
                    new Thread(new androidx.emoji2.text.o_2(tracker, (String) tracker.H, target, 4)).start();
                    return;
                }
            case 1:
                dialog.dismiss();
                return;
            default:
                // Uses the same label removal as the confirm path, so both see the same path.
                dialog.loadDir(dialog.textDir.getText().toString().replace("\u5185\u90e8\u5b58\u50a8/", ""));
                return;
        }
    }
}
