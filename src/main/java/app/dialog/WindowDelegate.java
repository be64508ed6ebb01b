package app.dialog;

import android.view.KeyEvent;

/**
 * The window owner behind a DialogWindowFrame: it sees keys first and opens and closes the
 * frame's panels.
 */
public interface WindowDelegate {
    boolean dispatchKeyEvent(KeyEvent keyEvent);

    DialogState getPanelState(int featureKind);

    void closePanel(DialogState state, boolean animate);
}
