package app.dialog2;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad navigation of the SMB login form; the work is KeyNavListener2's.
 */
public final class SmbKeyListener implements View.OnKeyListener {
    public final KeyNavListener2 keys;

    public SmbKeyListener(SmbLoginDialog dialog, int kind) {
        this.keys = new KeyNavListener2(dialog, kind);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keys.onKey(v, keyCode, event);
    }
}
