// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions; no registry serves that
// library): the answer to XXPermissions.with(..).permission(..).request(callback).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all is true when every asked permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when Android will no longer ask for one of them (do-not-ask-again). */
    void onDenied(List<String> permissions, boolean never);
}
