/*
 * Click handler for the two tab buttons of a PermissionListDialog. Mode 0 shows the dialog's
 * permissionItems, and any other mode shows pendingItems and refills them from a shell appops
 * query.
 */
package app.dialog2;

import android.view.View;

import app.util.ShellHolder;

public final class ButtonClickListener implements View.OnClickListener {
   public final int mode;
   public final PermissionListDialog owner;

   public ButtonClickListener(PermissionListDialog owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      // Mode 0 only swaps the adapter's list. Other modes clear pendingItems first so the list
      // starts empty, and PermissionController receives the output of the command for this
      // dialog's package.
      switch (this.mode) {
         case 0:
            PermissionListDialog dialog = this.owner;
            dialog.firstLayout.setActivated(true);
            dialog.secondLayout.setActivated(false);
            dialog.permissionAdapter.setItems(dialog.permissionItems);
            break;
      default:
         PermissionListDialog listDialog = this.owner;
         listDialog.firstLayout.setActivated(false);
         listDialog.secondLayout.setActivated(true);
         listDialog.pendingItems.clear();
         listDialog.permissionAdapter.setItems(listDialog.pendingItems);
         ShellHolder.shell.exec("cmd appops get " + listDialog.packageName, new PermissionController(listDialog));
      }
   }
}
