/*
 * Moves focus between the fields of an FtpLoginDialog on D-pad keys, with mode selecting which
 * behaviour applies. The modes lead focus along IP field, port field, user field, password field
 * and mode group; mode 0 sends Up to the mode group and answers the other directions with a shake.
 * Key codes follow KeyEvent: 19 Up, 20 Down, 21 Left, 22 Right; action 0 is ACTION_DOWN.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

public final class GridKeyListener implements View.OnKeyListener {
    public final int mode;
    public final FtpLoginDialog grid;

    public GridKeyListener(FtpLoginDialog dialog, int i) {
        this.mode = i;
        this.grid = dialog;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0: {
                FtpLoginDialog grid = this.grid;
                // Mode 0 consumes all four directions on press and release, so default focus
                // search cannot move focus; the shake runs only on the press. Other keys return
                // false.
                if (keyCode != 19) {
                    if (keyCode != 21) {
                        if (keyCode != 22) {
                            if (keyCode != 20) {
                                return false;
                            }
                            if (keyEvent.getAction() == 0) {
                                AppUtils.shakeVertical(331, view);
                            }
                        } else if (keyEvent.getAction() == 0) {
                            AppUtils.shakeHorizontal(332, view);
                        }
                    } else if (keyEvent.getAction() == 0) {
                        AppUtils.shakeHorizontal(333, view);
                    }
                    return true;
                } else {
                    if (keyEvent.getAction() == 0) {
                        grid.modeGroup.requestFocus();
                    }
                    return true;
                }
            }
            case 1: {
                FtpLoginDialog grid = this.grid;
                // Mode 1 moves only down, to the port field; Up and the release of Down are still
                // consumed, so Up leaves focus where it is.
                if (keyEvent.getAction() != 0 || keyCode != 20) {
                    return keyCode == 20 || keyCode == 19;
                }
                grid.portField.requestFocus();
                return true;
            }
            case 2: {
                FtpLoginDialog grid = this.grid;
                if (keyEvent.getAction() == 0) {
                    if (keyCode != 20) {
                        if (keyCode != 19) {
                            return false;
                        }
                        grid.ipField.requestFocus();
                        return true;
                    }
                    grid.userField.requestFocus();
                    return true;
                }
                // The release of Up or Down is consumed too, so the framework does not act on
                // either half of the key press.
                return keyCode == 20 || keyCode == 19;
            }
            case 3: {
                FtpLoginDialog grid = this.grid;
                if (keyEvent.getAction() == 0) {
                    if (keyCode != 20) {
                        if (keyCode != 19) {
                            return false;
                        }
                        grid.portField.requestFocus();
                        return true;
                    }
                    grid.passwordField.requestFocus();
                    return true;
                }
                return keyCode == 20 || keyCode == 19;
            }
            // Any mode other than 0 to 3 lands here: Up goes to the user field and Down to the
            // mode group.
            default: {
                FtpLoginDialog grid = this.grid;
                if (keyEvent.getAction() == 0) {
                    if (keyCode != 20) {
                        if (keyCode != 19) {
                            return false;
                        }
                        grid.userField.requestFocus();
                        return true;
                    }
                    grid.modeGroup.requestFocus();
                    return true;
                }
                return keyCode == 20 || keyCode == 19;
            }
        }
    }
}
