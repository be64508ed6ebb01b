/*
 * Moves focus between the file manager's main list, file list and path list on remote arrow keys.
 * Modes 0 to 5 handle only up and down, and they react to both press and release events. Any other
 * mode acts only on key press and also handles left and right.
 */
package app.filebrowser;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

public final class FocusKeyListener implements View.OnKeyListener {
    public final FileManagerFragment fragment;
    /**
     * Modes 0 to 5 behave the same; any other value takes the default branch.
     */
    public final int mode;

    public FocusKeyListener(FileManagerFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 0:
                FileManagerFragment fileManagerFragment = this.fragment;
                // 19 is KEYCODE_DPAD_UP and 20 is KEYCODE_DPAD_DOWN. Other keys return false so
                // the view handles them as usual.
                if (keyCode == 19) {
                    fileManagerFragment.mainList.requestFocus();
                    return true;
                } else if (keyCode != 20) {
                    fileManagerFragment.getClass();
                    return false;
                } else {
                    // Down is consumed even when the file list is empty, so focus stays put
                    // instead of going to whatever view the default search finds.
                    if (fileManagerFragment.fileAdapter.getItemCount() > 0) {
                        fileManagerFragment.fileList.requestFocus();
                    }
                    return true;
                }
            case 1:
                FileManagerFragment fileManagerFragment2 = this.fragment;
                if (keyCode == 19) {
                    fileManagerFragment2.mainList.requestFocus();
                    return true;
                } else if (keyCode != 20) {
                    fileManagerFragment2.getClass();
                    return false;
                } else {
                    if (fileManagerFragment2.fileAdapter.getItemCount() > 0) {
                        fileManagerFragment2.fileList.requestFocus();
                    }
                    return true;
                }
            case 2:
                FileManagerFragment fileManagerFragment3 = this.fragment;
                if (keyCode == 19) {
                    fileManagerFragment3.mainList.requestFocus();
                    return true;
                } else if (keyCode != 20) {
                    fileManagerFragment3.getClass();
                    return false;
                } else {
                    if (fileManagerFragment3.fileAdapter.getItemCount() > 0) {
                        fileManagerFragment3.fileList.requestFocus();
                    }
                    return true;
                }
            case 3:
                FileManagerFragment fileManagerFragment4 = this.fragment;
                if (keyCode == 19) {
                    fileManagerFragment4.mainList.requestFocus();
                    return true;
                } else if (keyCode != 20) {
                    fileManagerFragment4.getClass();
                    return false;
                } else {
                    if (fileManagerFragment4.fileAdapter.getItemCount() > 0) {
                        fileManagerFragment4.fileList.requestFocus();
                    }
                    return true;
                }
            case 4:
                FileManagerFragment fileManagerFragment5 = this.fragment;
                if (keyCode == 19) {
                    fileManagerFragment5.mainList.requestFocus();
                    return true;
                } else if (keyCode != 20) {
                    fileManagerFragment5.getClass();
                    return false;
                } else {
                    if (fileManagerFragment5.fileAdapter.getItemCount() > 0) {
                        fileManagerFragment5.fileList.requestFocus();
                    }
                    return true;
                }
            case 5:
                FileManagerFragment fileManagerFragment6 = this.fragment;
                if (keyCode == 19) {
                    fileManagerFragment6.mainList.requestFocus();
                    return true;
                } else if (keyCode != 20) {
                    fileManagerFragment6.getClass();
                    return false;
                } else {
                    if (fileManagerFragment6.fileAdapter.getItemCount() > 0) {
                        fileManagerFragment6.fileList.requestFocus();
                    }
                    return true;
                }
            default:
                FileManagerFragment fileManagerFragment7 = this.fragment;
                fileManagerFragment7.getClass();
                // 0 is KeyEvent.ACTION_DOWN. Key releases fall through to false.
                if (event.getAction() == 0) {
                    // 22 is DPAD_RIGHT, the dead end, so it shakes. 21 is DPAD_LEFT, which moves
                    // to the path list.
                    if (keyCode == 22) {
                        AppUtils.shakeHorizontal(333, view);
                        return true;
                    } else if (keyCode == 21) {
                        fileManagerFragment7.pathList.requestFocus();
                        return true;
                    } else if (keyCode == 19) {
                        fileManagerFragment7.mainList.requestFocus();
                        return true;
                    } else if (keyCode == 20) {
                        // Down goes to the file list when it has items; otherwise it goes back to
                        // the path list and is still consumed.
                        if (fileManagerFragment7.fileAdapter.getItemCount() > 0) {
                            fileManagerFragment7.fileList.requestFocus();
                            return true;
                        }
                        fileManagerFragment7.pathList.requestFocus();
                        return true;
                    }
                }
                return false;
        }
    }
}
