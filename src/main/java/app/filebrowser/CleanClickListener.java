/*
 * Click handler for the clean screen, bound to one CleanActivity and a mode fixed at construction.
 * Mode 0 closes the activity. Any other mode acts on the confirm button's current label: the start
 * label launches a background clean, and the done label closes the screen.
 */
package app.filebrowser;

import android.view.View;

import com.weltatro.appmanage.ui.CleanActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class CleanClickListener implements View.OnClickListener {
    public final int mode;
    public final CleanActivity owner;

    public CleanClickListener(CleanActivity cleanActivity, int mode) {
        this.mode = mode;
        this.owner = cleanActivity;
    }

    @Override
    public final void onClick(View view) {
        CleanActivity cleanActivity = this.owner;
        switch (this.mode) {
            case 0:
                cleanActivity.finish();
                return;
            default:
                // Cleaning runs on the Schedulers.io() scheduler. Labels other than
                // start or done are ignored, so clicks are ignored while cleaning is in progress.
                if (cleanActivity.confirmButton.getText().equals("开始清理")) {
                    // Results reach CleanObserver on the Android main thread. Labels are compared
                    // as exact strings, so the text set on the button must match these literals
                    // for a click to do anything.
                    Observable.create(new CleanItemHandler(cleanActivity, 3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CleanObserver(cleanActivity, 1));
                    return;
                } else {
                    if (cleanActivity.confirmButton.getText().equals("清理完成")) {
                        cleanActivity.finish();
                        return;
                    }
                    return;
                }
        }
    }
}
