/*
 * Dialog that only shows R.layout.dialog_fankui; the content is set in the constructor, so it
 * exists before show is called.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;

import com.ytaogj.appmanagf.R;

public final class FeedbackDialog extends BaseDialog2 {

    public FeedbackDialog(Activity context, Context callback) {
        super(context, callback);
        setContentView(R.layout.dialog_fankui);
    }
}
