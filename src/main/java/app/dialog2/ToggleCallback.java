package app.dialog2;

import app.filemanager.PermissionItem;
import app.util.StateCallback;

/**
 * Result of one permission toggle; the work is ToggleResultListener's.
 */
public final class ToggleCallback implements StateCallback {
    public final ToggleResultListener result;

    public ToggleCallback(PermissionListDialog owner, PermissionItem item, int position, int mode) {
        this.result = new ToggleResultListener(owner, item, position, mode);
    }

    @Override
    public void onStateChanged(String message, boolean success) {
        result.onStateChanged(message, success);
    }
}
