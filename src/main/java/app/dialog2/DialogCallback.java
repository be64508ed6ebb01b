package app.dialog2;

/**
 * Told what the app action menu did: onCancel for 移位, onResult after an uninstall (false when it
 * failed), onDismiss when the app list must be refreshed after the menu closes.
 */
public interface DialogCallback {
    void onCancel();

    void onResult(boolean success);

    void onDismiss();
}
