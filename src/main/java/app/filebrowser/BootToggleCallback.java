package app.filebrowser;

import android.content.pm.ResolveInfo;

import com.weltatro.appmanage.ui.StartActivity;

import app.dialog2.ConfirmCallback;

/**
 * Answer of the warning shown before a system app's boot receiver is disabled: 确定 toggles the
 * receiver at position, 算了 leaves it as it is.
 */
public final class BootToggleCallback implements ConfirmCallback {
    public final StartActivity page;
    public final ResolveInfo data;
    public final boolean enabled;
    public final int position;

    public BootToggleCallback(StartActivity page, ResolveInfo data, boolean enabled, int position) {
        this.page = page;
        this.data = data;
        this.enabled = enabled;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        page.toggleBootStart(data, enabled, position);
    }

    @Override
    public void onCancel2() {
    }
}
