/*
 * Result handler for a permission toggle in a PermissionListDialog. On success it flips the item's
 * granted flag and redraws only that row. Mode 0 changes just the flag, while other modes also set
 * the status text to match. On failure the item is left as it was and the message is shown as a
 * toast.
 */
package app.dialog2;

import app.filemanager.PermissionItem;
import app.util.StateCallback;
import app.util.ToastUtil;

public final class ToggleResultListener implements StateCallback {
   public final int mode;
   public final PermissionListDialog owner;
   public final PermissionItem item;
   public final int position;

   public ToggleResultListener(PermissionListDialog owner, PermissionItem item, int position, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.item = item;
      this.position = position;
   }

   @Override
   public final void onStateChanged(String message, boolean success) {
      switch (this.mode) {
         case 0:
            PermissionListDialog dialog = this.owner;
            if (success) {
               PermissionItem current = this.item;
               current.granted = !current.granted;
               dialog.permissionAdapter.notifyItemChanged(this.position);
            } else {
               ToastUtil.show(message, false);
            }
            break;
         default:
            PermissionListDialog listDialog = this.owner;
            if (success) {
               PermissionItem target = this.item;
               boolean granted = !this.item.granted;
               target.granted = granted;
               // Status follows the new flag: a granted item toggled off becomes "已拒绝", and one
               // toggled on becomes "已允许".
               this.item.status = this.item.granted ? "已允许" : "已拒绝";
               listDialog.permissionAdapter.notifyItemChanged(this.position);
            } else {
               ToastUtil.show(message, false);
            }
      }

   }
}
