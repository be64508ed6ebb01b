/*
 * Builds the permission rows for one package from shell output and changes a permission when a row
 * is clicked. onCommandResult reads each "NAME: mode" line into a PermissionItem with a Chinese
 * status label. It fills in titles and descriptions from page lookups or fixed fallbacks, then
 * adds entries from the page's permissionItems that the output did not cover, and hands the list
 * to the adapter. onItemClick either edits the enabled notification listeners setting directly, or
 * sets a ToggleCallback on the shared shell and queues a PermissionToggleTask on
 * ShellCommand.executor. Both methods read and write state held by the PermissionListDialog page.
 */
package app.dialog2;

import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.emoji2.text.w_2;

import com.hjq.toast.Toaster;

import java.util.ArrayList;
import java.util.Iterator;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.filemanager.PermissionItem;
import collection.ListUtils;
import app.shell.ShellCommand;
import app.util.AppUtils;
import app.util.CommandCallback;
import app.util.CommandResult2;
import app.util.PermissionToggleTask;
import app.util.ShellHolder;
import app.util.ToastUtil;

/**
 * Keeps no state of its own beyond the page, so the result callback and the click listener both
 * work on the same page fields.
 */
public final class PermissionController implements CommandCallback, ItemClickListener {
   public final PermissionListDialog page;

   public PermissionController(PermissionListDialog page) { this.page = page; }

   @Override
   public void onCommandResult(CommandResult2 result) {
      PermissionListDialog self = this.page;

      // A non-zero exit code only shows a toast; the adapter keeps the list it already has.
      if (result.exitCode != 0) {
         Toaster.show("获取权限报错");
      } else {
         // Records every full permission name already added, so the second pass below adds no
         // second row for a name the shell output listed.
         ArrayList<String> haveperms = new ArrayList<String>();
         // This is the page's own pendingItems list, not a copy, so rows already in it stay and
         // are handed to the adapter with the new ones.
         ArrayList<PermissionItem> items = self.pendingItems;
         Iterator iterator = result.lines.iterator();

         // Each line has the form "NAME: mode"
         while (iterator.hasNext()) {
            String st = (String) iterator.next();
            // Lines without ": " are skipped, and split must give exactly two parts, so "CAMERA:
            // allow" becomes ["CAMERA", "allow"] while a line with a second ": " is dropped.
            if (!st.isEmpty() && st.contains(": ")) {
               String[] mike = st.split(": ");
               if (mike.length != 2) {
                  continue;
               }

               // Modes are matched by prefix, so a mode followed by extra text still maps; any
               // mode outside the four keeps the unknown label.
               String status = "不知道";
               if (mike[1].startsWith("allow")) {
                  status = "已允许";
               } else if (mike[1].startsWith("deny")) {
                  status = "已拒绝";
               } else if (mike[1].startsWith("ignore")) {
                  status = "忽略";
               } else if (mike[1].startsWith("default")) {
                  status = "默认";
               }

               // The op name is turned into a full name, so "CAMERA" becomes
               // "android.permission.CAMERA"; title and description start empty.
               PermissionItem note = new PermissionItem("android.permission." + mike[0], "", "", "", status);

               try {
                  // Fallback labels are applied only when loadPermissionInfo throws; on success
                  // the item keeps what that call set.
                  self.loadPermissionInfo(note);
               } catch (Exception e) {
                  // Only a description that is null, the text "null" or empty is replaced, and the
                  // first matching rule wins: the page's own package prefix, three fixed names,
                  // then a lookup in knownPermissions.
                  if (note.description == null || note.description.equals("null") || note.description.isEmpty()) {
                     if (note.permission.startsWith(self.packageName)) {
                        note.title = "应用自身权限";
                        note.description = "此应用自己定义的权限（可放心授权）";
                     } else if (note.permission.equals("android.permission.WRITE_SECURE_SETTINGS")) {
                        note.title = "修改系统安全设置";
                        note.description = "允许修改系统安全设置";
                     } else if (note.permission.equals("android.permission.GET_APP_OPS_STATS")) {
                        note.title = "APPOPS权限管理";
                        note.description = "允许应用使用APPOPS管理权限";
                     } else if (note.permission.contains("moe.shizuku.manager.permission")) {
                        note.title = "调用Shizuku";
                        note.description = "允许调用Shizuku功能";
                     } else {
                        String replen;
                        if (note.permission.startsWith("android.permission.")) {
                           // 19 is the length of "android.permission.", so
                           // "android.permission.CAMERA" gives "CAMERA", which becomes the title
                           // when no readable title exists.
                           replen = note.permission.substring(19);
                           if (note.title.isEmpty() || note.title.equals("null") || note.title.startsWith("android.permission.")) {
                              note.title = replen;
                           }
                        } else {
                           replen = "";
                        }

                        // knownPermissions is searched by full name first, then by the short name
                        // when one exists.
                        int index = self.knownPermissions.indexOf(note.permission);
                        if (index == -1 && !replen.isEmpty()) {
                           index = self.knownPermissions.indexOf(replen);
                        }

                        // The description follows the permission name in the list
                        if (index != -1 && index + 1 < self.knownPermissions.size()) {
                           // The size check keeps a name in the last slot from reading past the
                           // end; then the description stays as it was.
                           note.description = (String) self.knownPermissions.get(index + 1);
                        }
                     }
                  }

                  // Logged for every failed lookup, whether or not a fallback label was found.
                  Log.d("Permission", "此系统没有此权限：" + note.permission);
               }

               // Parsed rows are added even when the mode is unknown or the lookup failed.
               haveperms.add(note.permission);
               items.add(note);
            }
         }

         // Second pass: page entries the shell output did not list are added with status from
         // their granted flag, allowed when true and unknown otherwise.
         for (PermissionItem reuse : self.permissionItems) {
            if (!haveperms.contains(reuse.permission)) {
               // APPOPS-labelled entries are copied under their own name, except names containing
               // PACKAGE_USAGE_STATS, which are left out.
               if (reuse.riskLabel.contains("APPOPS")) {
                  if (!reuse.permission.contains("PACKAGE_USAGE_STATS")) {
                     haveperms.add(reuse.permission);
                     items.add(new PermissionItem(reuse.permission, reuse.title, reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
                  }
               } else if (reuse.permission.contains("COARSE_LOCATION") && !haveperms.contains("android.permission.COARSE_LOCATION")) {
                  haveperms.add("android.permission.COARSE_LOCATION");
                  items.add(new PermissionItem("android.permission.COARSE_LOCATION", "访问大致位置信息（以网络为依据）", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("FINE_LOCATION") && !haveperms.contains("android.permission.FINE_LOCATION")) {
                  haveperms.add("android.permission.FINE_LOCATION");
                  items.add(new PermissionItem("android.permission.FINE_LOCATION", "访问确切位置信息(以 GPS 和网络为依据)", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("WRITE_EXTERNAL_STORAGE") && !haveperms.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                  haveperms.add("android.permission.WRITE_EXTERNAL_STORAGE");
                  items.add(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE", "修改或删除您的SD卡中的文件", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("READ_EXTERNAL_STORAGE") && !haveperms.contains("android.permission.READ_EXTERNAL_STORAGE")) {
                  haveperms.add("android.permission.READ_EXTERNAL_STORAGE");
                  items.add(new PermissionItem("android.permission.READ_EXTERNAL_STORAGE", "读取您的SD卡中的文件", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("SYSTEM_ALERT_WINDOW") && !haveperms.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
                  haveperms.add("android.permission.SYSTEM_ALERT_WINDOW");
                  items.add(new PermissionItem("android.permission.SYSTEM_ALERT_WINDOW", "此应用可显示在其它应用上方", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("CALL_PHONE") && !haveperms.contains("android.permission.CALL_PHONE")) {
                  haveperms.add("android.permission.CALL_PHONE");
                  items.add(new PermissionItem("android.permission.CALL_PHONE", "拨打电话", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("GET_ACCOUNTS") && !haveperms.contains("android.permission.GET_ACCOUNTS")) {
                  haveperms.add("android.permission.GET_ACCOUNTS");
                  items.add(new PermissionItem("android.permission.GET_ACCOUNTS", "查找设备上的账号", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("RECORD_AUDIO") && !haveperms.contains("android.permission.RECORD_AUDIO")) {
                  haveperms.add("android.permission.RECORD_AUDIO");
                  items.add(new PermissionItem("android.permission.RECORD_AUDIO", "录音", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("CAMERA") && !haveperms.contains("android.permission.CAMERA")) {
                  haveperms.add("android.permission.CAMERA");
                  items.add(new PermissionItem("android.permission.CAMERA", "使用摄像头", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("REQUEST_INSTALL_PACKAGES") && !haveperms.contains("android.permission.REQUEST_INSTALL_PACKAGES")) {
                  haveperms.add("android.permission.REQUEST_INSTALL_PACKAGES");
                  items.add(new PermissionItem("android.permission.REQUEST_INSTALL_PACKAGES", "请求安装应用包", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("REQUEST_DELETE_PACKAGES") && !haveperms.contains("android.permission.REQUEST_DELETE_PACKAGES")) {
                  haveperms.add("android.permission.REQUEST_DELETE_PACKAGES");
                  items.add(new PermissionItem("android.permission.REQUEST_DELETE_PACKAGES", "请求删除应用包", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("WRITE_SETTINGS") && !haveperms.contains("android.permission.WRITE_SETTINGS")) {
                  haveperms.add("android.permission.WRITE_SETTINGS");
                  items.add(new PermissionItem("android.permission.WRITE_SETTINGS", "修改系统设置", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("FOREGROUND_SERVICE") && !haveperms.contains("android.permission.START_FOREGROUND")) {
                  haveperms.add("android.permission.START_FOREGROUND");
                  items.add(new PermissionItem("android.permission.START_FOREGROUND", "可以运行前台服务", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("WIFI_SCAN") && !haveperms.contains("android.permission.WIFI_SCAN")) {
                  haveperms.add("android.permission.WIFI_SCAN");
                  items.add(new PermissionItem("android.permission.WIFI_SCAN", "查看WLAN信息", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("GET_USAGE_STATS") && !haveperms.contains("android.permission.GET_USAGE_STATS")) {
                  haveperms.add("android.permission.GET_USAGE_STATS");
                  items.add(new PermissionItem("android.permission.GET_USAGE_STATS", "查看应用使用状态", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("READ_CLIPBOARD") && !haveperms.contains("android.permission.READ_CLIPBOARD")) {
                  haveperms.add("android.permission.READ_CLIPBOARD");
                  items.add(new PermissionItem("android.permission.READ_CLIPBOARD", "读取剪贴板内容", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("VIBRATE") && !haveperms.contains("android.permission.VIBRATE")) {
                  haveperms.add("android.permission.VIBRATE");
                  items.add(new PermissionItem("android.permission.VIBRATE", "控制振动", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("WRITE_CLIPBOARD") && !haveperms.contains("android.permission.WRITE_CLIPBOARD")) {
                  haveperms.add("android.permission.WRITE_CLIPBOARD");
                  items.add(new PermissionItem("android.permission.WRITE_CLIPBOARD", "写入剪贴板内容", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("TOAST_WINDOW") && !haveperms.contains("android.permission.TOAST_WINDOW")) {
                  haveperms.add("android.permission.TOAST_WINDOW");
                  items.add(new PermissionItem("android.permission.TOAST_WINDOW", "在屏幕上短时间显示消息", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("WAKE_LOCK") && !haveperms.contains("android.permission.WAKE_LOCK")) {
                  haveperms.add("android.permission.WAKE_LOCK");
                  items.add(new PermissionItem("android.permission.WAKE_LOCK", "阻止平板进入休眠状态", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("USE_FINGERPRINT") && !haveperms.contains("android.permission.USE_FINGERPRINT")) {
                  haveperms.add("android.permission.USE_FINGERPRINT");
                  items.add(new PermissionItem("android.permission.USE_FINGERPRINT", "使用指纹硬件", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               } else if (reuse.permission.contains("BIND_ACCESSIBILITY_SERVICE") && !haveperms.contains("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                  haveperms.add("android.permission.BIND_ACCESSIBILITY_SERVICE");
                  items.add(new PermissionItem("android.permission.BIND_ACCESSIBILITY_SERVICE", "确保无障碍服务只有系统可以绑定", reuse.description, reuse.riskLabel, reuse.granted ? "已允许" : "不知道"));
               }
            }
         }

         // The adapter receives the list only after both passes.
         self.adapter.setList(items);
      }
   }

   @Override
   public void onItemClick(ItemHolder holder, View v, int pos) {
      PermissionListDialog self = this.page;
      w_2 shell = ShellHolder.shell;

      String mstr;
      // When w_2.x() returns false, only a toast is shown and nothing is changed.
      if (!w_2.x()) {
         Toaster.show("需要 root 或 adb 才可更改权限");
      } else {
         AppUtils.disableClick(v);
         AppUtils.bounceView(v);
         // The row is looked up by position in the adapter's current data.
         PermissionItem permissionItem = (PermissionItem) ListUtils.getOrNull(pos, self.adapter.data);
         if (self.toggle.isActivated()) {
            // Notification-listener rows with a non-empty key skip the toggle task. The change
            // goes through the notification command and the secure setting, and the method then
            // returns.
            if (permissionItem.permission.startsWith("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE") && !permissionItem.key.isEmpty()) {
               if (permissionItem.granted) {
                  // The key may start with the package name; stripping it lets both forms match,
                  // e.g. package "a.b" and key "a.b.Svc" give ".Svc", so "a.b/a.b.Svc" and
                  // "a.b/.Svc" both count.
                  String servicestr = permissionItem.key.startsWith(self.packageName) ? permissionItem.key.substring(self.packageName.length()) : permissionItem.key;

                  // Walking backwards keeps the remaining indices valid while matches are removed;
                  // one disallow command runs for each removed entry.
                  for (int i = self.enabledListeners.size() - 1; i >= 0; --i) {
                     mstr = (String) self.enabledListeners.get(i);
                     if (mstr.equals(self.packageName + "/" + permissionItem.key) || mstr.equals(self.packageName + "/" + servicestr)) {
                        self.enabledListeners.remove(i);
                        ShellHolder.shell.f("cmd notification disallow_listener " + self.packageName + "/" + permissionItem.key, (CommandCallback) null);
                     }
                  }

                  try {
                     mstr = "";

                     // The remaining entries are joined with ":" into the setting value; an empty
                     // list writes an empty string.
                     for (Iterator iterator = self.enabledListeners.iterator(); iterator.hasNext(); ) {
                        String item = (String) iterator.next();
                        if (mstr.isEmpty()) {
                           mstr = item;
                           continue;
                        }
                        mstr = mstr + ":" + item;
                     }

                     // If this write throws, granted is left as it was and a toast is shown; the
                     // list edits and commands above are not undone.
                     Settings.Secure.putString(self.context.getContentResolver(), "enabled_notification_listeners", mstr);
                     permissionItem.granted = !permissionItem.granted;
                     self.adapter.notifyItemChanged(pos);
                  } catch (Exception e) {
                     ToastUtil.show("授权失败，无权限");
                  }
               } else {
                  try {
                     // The new component goes first and each existing entry is appended after ":",
                     // e.g. "p/K" with ["x/Y"] gives "p/K:x/Y".
                     mstr = self.packageName + "/" + permissionItem.key;
                     shell.f("cmd notification allow_listener " + mstr, (CommandCallback) null);

                     String item;
                     for (Iterator iterator = self.enabledListeners.iterator(); iterator.hasNext(); mstr = mstr + ":" + item) {
                        item = (String) iterator.next();
                     }

                     Settings.Secure.putString(self.context.getContentResolver(), "enabled_notification_listeners", mstr);
                     // Kept in the list too, so that taking it back in this dialog finds it.
                     self.enabledListeners.add(self.packageName + "/" + permissionItem.key);
                     permissionItem.granted = !permissionItem.granted;
                     self.adapter.notifyItemChanged(pos);
                  } catch (Exception e) {
                     ToastUtil.show("授权失败，无权限");
                  }
               }

               // Notification-listener rows end here, so the general toggle below never runs for
               // them.
               return;
            }

            // Activated toggle: the target is the opposite of granted and is passed before package
            // and permission; ToggleCallback gets 0 as its last argument.
            mstr = permissionItem.permission;
            boolean mmode = !permissionItem.granted;
            // The callback is set on the shared shell before the task is queued.
            shell.I = new ToggleCallback(self, permissionItem, pos, 0);
            ShellCommand.executor.execute(new PermissionToggleTask(shell, mmode, self.packageName, mstr));
         } else {
            // Inactive toggle: the same target, passed after package in the other constructor
            // order; ToggleCallback gets 1 as its last argument.
            mstr = permissionItem.permission;
            boolean mode = !permissionItem.granted;
            shell.I = new ToggleCallback(self, permissionItem, pos, 1);
            ShellCommand.executor.execute(new PermissionToggleTask(shell, mstr, self.packageName, mode));
         }
      }
   }
}
