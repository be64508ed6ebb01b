package keys;

import android.view.KeyEvent;

/**
 * Something that may consume a key event; handleKeyEvent returns true when it did.
 */
public interface KeyEventHandler {
    boolean handleKeyEvent(KeyEvent keyEvent);
}
