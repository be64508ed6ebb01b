package app.dialog2;

import android.view.KeyEvent;
import android.view.View;

/**
 * Moves focus along a fixed column of fields in FileTypeDialog: list, apk, zip, image, video,
 * music, txt. mode is the field this listener sits on, 0 for apk through default for txt.
 */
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
                // Only key-down events move focus, so the matching key-up does nothing.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        dialog.zipEdit.requestFocus();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        dialog.checkList.requestFocus();
                    }
                }
                break;
            case 1:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        dialog.imageEdit.requestFocus();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        dialog.apkEdit.requestFocus();
                    }
                }
                break;
            case 2:
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        dialog.videoEdit.requestFocus();
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        dialog.zipEdit.requestFocus();
                    }
                }
                break;
            case 3:{
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        dialog.musicEdit.requestFocus();
                    } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        dialog.imageEdit.requestFocus();
                    }
                }
                break;
            }
            case 4:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        dialog.textEdit.requestFocus();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        dialog.videoEdit.requestFocus();
                    }
                }
                break;
            default:
                // txt is the last field, so only up is handled.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        dialog.musicEdit.requestFocus();
                    }
                }
        }
        // Always false, so the event also reaches default handling after focus moves.
        return false;
    }
}
