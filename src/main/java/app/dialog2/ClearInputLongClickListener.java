/*
 * Long-press handler for PIN input: it clears host.password and the shown text, then asks the user
 * by toast to type again.
 */
package app.dialog2;

import android.view.View;
import android.widget.TextView;

import com.hjq.toast.Toaster;

public final class ClearInputLongClickListener implements View.OnLongClickListener {
    public final StartPasswordDialog host;

    public final TextView inputView;

    public ClearInputLongClickListener(StartPasswordDialog pinState, TextView textView) {
        this.host = pinState;
        this.inputView = textView;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.host.password = "";
        this.inputView.setText("");
        Toaster.show("请重新输入");
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
