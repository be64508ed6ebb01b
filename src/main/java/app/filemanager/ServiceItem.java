package app.filemanager;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;

/**
 * One row of ServiceListDialog: an accessibility service (info set) or a device admin receiver
 * (info null). enabled says whether it is switched on.
 */
public final class ServiceItem {
    public final AccessibilityServiceInfo info;
    public final ResolveInfo resolveInfo;
    public boolean enabled;

    public ServiceItem(AccessibilityServiceInfo info) {
        this.info = info;
        this.resolveInfo = info.getResolveInfo();
        this.enabled = false;
    }

    public ServiceItem(ResolveInfo resolveInfo) {
        this.info = null;
        this.resolveInfo = resolveInfo;
        this.enabled = false;
    }

    /**
     * "package/class" of the service or receiver.
     */
    public String componentName() {
        return new ComponentName(resolveInfo.serviceInfo != null ? resolveInfo.serviceInfo.packageName : resolveInfo.activityInfo.packageName,
                resolveInfo.serviceInfo != null ? resolveInfo.serviceInfo.name : resolveInfo.activityInfo.name).flattenToString();
    }
}
