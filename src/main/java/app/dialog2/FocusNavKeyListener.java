/*
 * Moves focus up and down the fields of FileTypeDialog with the D-pad, with the mode selecting
 * which neighbours apply. Together the modes form one chain: checkList, apkEdit, zipEdit,
 * imageEdit, videoEdit, musicEdit, textEdit. Mode 0 leads up to checkList and down to zipEdit,
 * each following mode shifts one step along, and the default case has only an up move, to
 * musicEdit.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.View;

public final class FocusNavKeyListener implements View.OnKeyListener {
    public final int mode;
    public final FileTypeDialog dialog;

    public FocusNavKeyListener(FileTypeDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        FileTypeDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                // Only key-down events move focus; the matching key-up returns false and takes the
                // default path.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The result of requestFocus is returned, so if the target cannot take
                        // focus the key is left unconsumed.
                        return dialog.zipEdit.requestFocus();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return dialog.checkList.requestFocus();
                    }
                }
                break;
            case 1:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return dialog.imageEdit.requestFocus();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return dialog.apkEdit.requestFocus();
                    }
                }
                break;
            case 2:
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return dialog.videoEdit.requestFocus();
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return dialog.zipEdit.requestFocus();
                    }
                }
                break;
            case 3:{
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return dialog.musicEdit.requestFocus();
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return dialog.imageEdit.requestFocus();
                    }
                }
                break;
            }
            case 4:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return dialog.textEdit.requestFocus();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return dialog.videoEdit.requestFocus();
                    }
                }
                break;
            // The default case covers every mode above 4 and handles only up, leaving down
            // unconsumed.
            default:
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return dialog.musicEdit.requestFocus();
                    }
                }
        }
        // False when focus was not moved here, so the event reaches default handling.
        return false;
    }
}
