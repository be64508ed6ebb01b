/*
 * Handles clicks on the update dialog's buttons: mode 0 dismisses the dialog, and any other mode
 * downloads the update apk into the app's cache directory. For a download, the target path is
 * built in the dialog's message field and the dialog swaps its yes button for a progress view. A
 * BackgroundTask on a new thread then runs the transfer with the update info's summary and label,
 * and reports through a tracker whose results reach the dialog via a CallbackAdapter.
 */
package app.dialog2;

import android.view.View;

import app.download.BackgroundTask;
import app.dbcheck.CallbackAdapter;
import app.drive.task.TransferInfo;
import strings.StringUtils;
import app.util.AppUtils;

import java.io.File;

public final class ApkDownloadListener implements View.OnClickListener {

    public final int mode;
    public final UpdateDialog dialog;
    public ApkDownloadListener(UpdateDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                break;
            default:
                UpdateDialog updateDialog = this.dialog;
                // Disables the clicked view for 1000 ms before any download work starts.
                AppUtils.disableClickFor(1000, v);
                try {
                    // getExternalCacheDir() returns null when external storage is unavailable, and
                    // the resulting exception falls back to the internal cache directory with
                    // forced cleared.
                    updateDialog.message = updateDialog.appContext.getExternalCacheDir().getPath();
                    updateDialog.forced = true;
                } catch (Exception ignored) {
                    updateDialog.message = updateDialog.appContext.getCacheDir().getPath();
                    updateDialog.forced = false;
                }
                try {
                    // mkdir creates only the final path element, and both its result and any
                    // exception are ignored, so the download proceeds even if the directory could
                    // not be made.
                    new File(updateDialog.message).mkdir();
                } catch (Exception ignored) {
                }
                // message now holds the full file path, e.g. a cache dir of /x/cache becomes
                // /x/cache/updata.apk, and is read back as path below.
                updateDialog.message = StringUtils.joinParts(
                        new StringBuilder(), updateDialog.message, "/updata.apk");
                // Focus moves to the no button before the yes button becomes GONE, so a visible
                // view keeps focus.
                updateDialog.noButton.requestFocus();
                updateDialog.yesButton.setVisibility(View.GONE);
                updateDialog.progressView.setVisibility(View.VISIBLE);
                updateDialog.progressText.setText("");
                updateDialog.progressText.setVisibility(View.VISIBLE);
                androidx.fragment.app.w_2 tracker = new androidx.fragment.app.w_2(13);
                TransferInfo info = updateDialog.updateInfo;
                String description = info.summary;
                String label = info.label;
                String path = updateDialog.message;
                tracker.I = new CallbackAdapter(6, updateDialog);
                // BackgroundTask reports to H on the main thread; MessageHandler kind 3 passes it on to I.
                tracker.H = new app.archive.extract.MessageHandler(tracker, android.os.Looper.getMainLooper(), 3);
                new Thread(new BackgroundTask(
                        tracker, description, label, path, 1)).start();
                break;
        }
    }
}
