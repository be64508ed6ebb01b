package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.weltatro.appmanage.ui.HomeActivity;

/**
 * HomeActivity's package receiver (kind 1): keeps the app lists in step with installs, updates,
 * removals and enable/disable changes. An install or update goes to updateAppInfo as opt 0 and a
 * removal as opt 1, both through the activity's handler (messages 0 and 1); a change of enabled
 * state is applied at once as opt 2. The removal half of an update (EXTRA_REPLACING) is skipped,
 * since the REPLACED broadcast that follows refreshes the entry.
 */
public final class PackageReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public PackageReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String action = intent.getAction();
        if (data == null || action == null) {
            return;
        }
        String packageName = data.getSchemeSpecificPart();
        HomeActivity activity = (HomeActivity) target;
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                if (!replacing) {
                    activity.handler.sendMessage(Message.obtain(activity.handler, 0, packageName));
                }
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                activity.handler.sendMessage(Message.obtain(activity.handler, 0, packageName));
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                if (!replacing) {
                    activity.handler.sendMessage(Message.obtain(activity.handler, 1, packageName));
                }
                break;
            case Intent.ACTION_PACKAGE_CHANGED:
                activity.updateAppInfo(2, packageName);
                break;
            default:
                break;
        }
    }
}
