/*
 * Wraps an AppDialog as a KeyEventHandler so that key events reach its superDispatchKey, and
 * returns whether that call handled the event.
 */
package app.dialog;

import android.view.KeyEvent;

import keys.KeyEventHandler;

public final class KeyEventForwarder implements KeyEventHandler {
    public final AppDialog handler;

    public KeyEventForwarder(AppDialog dialog) {
        this.handler = dialog;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        return this.handler.superDispatchKey(keyEvent);
    }
}
