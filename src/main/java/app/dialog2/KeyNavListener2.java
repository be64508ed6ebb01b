/*
 * Routes D-pad keys for the SmbLoginDialog form or, when built with a FileTypeDialog, hands every
 * key to a FocusNavKeyListener. For the login form, kinds 1 to 6 chain focus downward through
 * ipEdit, portEdit, userEdit, passwordEdit, domainEdit, shareEdit and loginButton, and kind 0 ends
 * the chain with shake feedback. Up and down are consumed on both press and release, so the
 * platform's own focus search never moves focus as well. In kinds 1 to 6, left and right pass
 * through to the field.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

public final class KeyNavListener2 implements View.OnKeyListener {
    public final int kind;
    /**
     * Null when built for a FileTypeDialog; onKey delegates first in that case, so the kind
     * handlers never read it.
     */
    public final SmbLoginDialog target;
    /**
     * Set when the listener sits on a FileTypeDialog field; the keys then go to the file-type
     * form's own navigation.
     */
    public final FocusNavKeyListener fileTypeKeys;

    public KeyNavListener2(SmbLoginDialog dialog, int kind) {
        this.kind = kind;
        this.target = dialog;
        this.fileTypeKeys = null;
    }

    /**
     * Builds the FileTypeDialog variant; kind is passed on to FocusNavKeyListener, and this
     * class's own switch is skipped.
     */
    public KeyNavListener2(FileTypeDialog dialog, int kind) {
        this.kind = kind;
        this.target = null;
        this.fileTypeKeys = new FocusNavKeyListener(dialog, kind);
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (fileTypeKeys != null) {
            return fileTypeKeys.onKey(v, keyCode, event);
        }
        // Kind 6 and any kind outside 0 to 6 go to onKey6.
        switch (kind) {
            case 0:
                return onKey0(v, keyCode, event);
            case 1:
                return onKey1(v, keyCode, event);
            case 2:
                return onKey2(v, keyCode, event);
            case 3:
                return onKey3(v, keyCode, event);
            case 4:
                return onKey4(v, keyCode, event);
            case 5:
                return onKey5(v, keyCode, event);
            default:
                return onKey6(v, keyCode, event);
        }
    }

    /**
     * Last stop in the chain: up returns to shareEdit, and the other three directions are consumed
     * and only shake the view, so focus cannot leave that way. Actions run only on ACTION_DOWN,
     * but the key also counts as handled on release.
     */
    private boolean onKey0(View view, int keyCode, KeyEvent event) {
        SmbLoginDialog dialog = target;
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            handled = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ((View) dialog.shareEdit).requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            handled = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                AppUtils.shakeHorizontal(333, view);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            handled = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                AppUtils.shakeHorizontal(332, view);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            handled = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                AppUtils.shakeVertical(331, view);
            }
        }
        return handled;
    }

    /**
     * Top of the chain: down moves to portEdit, while up is consumed without moving, so focus
     * stays put.
     */
    private boolean onKey1(View view, int keyCode, KeyEvent event) {
        SmbLoginDialog dialog = target;
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                handled = true;
                dialog.portEdit.requestFocus();
            }
        }
        // Marks up and down as handled for every action, so ACTION_UP is swallowed too; left and
        // right return false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            handled = true;
        }
        return handled;
    }

    /**
     * Second stop: up returns to ipEdit, and down goes on to userEdit.
     */
    private boolean onKey2(View view, int keyCode, KeyEvent event) {
        SmbLoginDialog dialog = target;
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                handled = true;
                dialog.userEdit.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                handled = true;
                dialog.ipEdit.requestFocus();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            handled = true;
        }
        return handled;
    }

    /**
     * Third stop: between portEdit above and passwordEdit below.
     */
    private boolean onKey3(View view, int keyCode, KeyEvent event) {
        SmbLoginDialog dialog = target;
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                handled = true;
                dialog.passwordEdit.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                handled = true;
                dialog.portEdit.requestFocus();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            handled = true;
        }
        return handled;
    }

    /**
     * Fourth stop: between userEdit above and domainEdit below.
     */
    private boolean onKey4(View view, int keyCode, KeyEvent event) {
        SmbLoginDialog dialog = target;
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                handled = true;
                ((View) dialog.domainEdit).requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                handled = true;
                dialog.userEdit.requestFocus();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            handled = true;
        }
        return handled;

    }

    /**
     * Fifth stop: between passwordEdit above and shareEdit below.
     */
    private boolean onKey5(View view, int keyCode, KeyEvent event) {
        SmbLoginDialog dialog = target;
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                handled = true;
                ((View) dialog.shareEdit).requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                handled = true;
                dialog.passwordEdit.requestFocus();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            handled = true;
        }
        return handled;
    }

    /**
     * Sixth stop: down leaves the fields for loginButton, and up returns to domainEdit.
     */
    private boolean onKey6(View view, int keyCode, KeyEvent event) {
        SmbLoginDialog dialog = target;
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                handled = true;
                dialog.loginButton.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                handled = true;
                ((View) dialog.domainEdit).requestFocus();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            handled = true;
        }
        return handled;
    }
}
