/*
 * Acts on the popup menu of the account row at position in the file browser's workspace list.
 * Rename opens an InputDialog with the current name. Modify opens the login dialog that matches
 * the account's type. Delete removes the entry from the stored wpList, saves the config and drops
 * the row, keeping selectedTaskIndex on the open account.
 */
package app.filebrowser;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.dialog2.FtpLoginDialog;
import app.dialog2.InputDialog;
import app.dialog2.LoginDialog;
import app.dialog2.SmbLoginDialog;
import app.filemanager.RemoteAccount;
import app.util.ConfigStore;

import collection.ListUtils;

import com.ytaogj.appmanagf.R;

import java.util.ArrayList;

public final class WorkspaceMenuClick implements PopupMenu.OnMenuItemClickListener {
   public final FileBrowserFragment fragment;
   public final int position;

   public WorkspaceMenuClick(FileBrowserFragment fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
      FileBrowserFragment owner = this.fragment;
      RemoteAccount account = (RemoteAccount)ListUtils.getOrNull(position, owner.taskAdapter.d);
      if (item.getItemId() == R.id.menu_wp_rename) {
          new InputDialog(owner.activity, owner.context, "修改名称", account.name, "请输入名称", "确定", "取消", new AccountEditCallback(owner, account, position)).show();
      } else if (item.getItemId() == R.id.menu_wp_modify) {
         // Types 1 and 2 use LoginDialog with callback mode 1, and 3 uses SmbLoginDialog with mode
         // 3. Types 4 and 5 use FtpLoginDialog with mode 2, and 7 uses an InputDialog with mode 4.
         // Type 6 and any other type open nothing.
         switch(account.type) {
         case 1:
         case 2:
            (new LoginDialog(owner.activity, owner.context, account, new AccountEditCallback(owner, position, account, 1))).show();
            break;
         case 3:
            (new SmbLoginDialog(owner.activity, owner.context, account, new AccountEditCallback(owner, position, account, 3))).show();
            break;
         case 4:
         case 5:
            (new FtpLoginDialog(owner.activity, owner.context, account, new AccountEditCallback(owner, position, account, 2))).show();
            break;
         case 6:
         default:
            break;
         case 7:
            (new InputDialog(owner.activity, owner.context, account, new AccountEditCallback(owner, position, account, 4))).show();
         }
      } else if (item.getItemId() == R.id.menu_wp_delete) {
         // Deleting the open account first empties the path and file lists.
         if (position == owner.selectedTaskIndex) {
            owner.pathAdapter.A(new ArrayList());
            owner.fileAdapter.A(new ArrayList());
         }

         ConfigStore store = ConfigStore.config;
         try {
            // The same position indexes both the on-screen list and the stored wpList array, so
            // the two must keep the same order. If reading or saving fails, the row is still
            // removed.
            com.google.gson.JsonArray wpList = store.settings.get("wpList").getAsJsonArray();
            wpList.remove(position);
            store.settings.add("wpList", wpList);
            store.saveConfig();
         } catch (Exception e) {
         }
         owner.taskAdapter.y(position);
         // An account above the open one has gone, so the open one moved up a row.
         if (position < owner.selectedTaskIndex) {
            // For example, with the open account at index 3, deleting position 1 leaves the open
            // account at 2.
            owner.selectedTaskIndex--;
         }
      }

      return true;
   }
}
