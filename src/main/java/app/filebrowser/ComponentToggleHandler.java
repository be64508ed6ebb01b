/*
 * Holds one owner typed as Object and casts it differently per callback: onChecked expects a
 * MessageHandler whose target is a HomeActivity, and onItemClick expects a StartActivity, so an
 * instance only works through the interface that matches its owner. onChecked finishes that
 * HomeActivity when the result is false. onItemClick toggles the boot-start state of the tapped
 * component and asks for confirmation first when an enabled system app would be changed.
 */
package app.filebrowser;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.view.View;

import app.archive.extract.MessageHandler;
import app.dialog2.ConfirmDialog;
import app.dialog2.ResultCallback;
import app.util.AppUtils;

import collection.ListUtils;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.ui.HomeActivity;
import com.weltatro.appmanage.ui.StartActivity;


public final class ComponentToggleHandler implements ResultCallback, app.adapter.ItemClickListener {
   public final Object owner;

   public ComponentToggleHandler(Object owner) {
      this.owner = owner;
   }

   @Override
   public final void onChecked(boolean confirmed) { MessageHandler handler = (MessageHandler)this.owner;
      if (!confirmed) {
         HomeActivity activity = (HomeActivity)handler.target;
         activity.lastBackTime = 0L;
         activity.finish();
      }

   }

   @Override
   public final void onItemClick(app.adapter.ItemHolder adapter, View itemView, final int position) { StartActivity page = (StartActivity)this.owner;
      AppUtils.disableClickFor(333, itemView);
      if (!androidx.emoji2.text.w_2.x()) {
         // The toast says there is no permission to change the state and that root or adb is
         // needed; nothing else happens.
         Toaster.show("无权限更改状态(需root或adb)");
      } else {
         final ResolveInfo data = (ResolveInfo)ListUtils.getOrNull(position, page.adapter.d);
         // A last row whose ResolveInfo carries no activityInfo is not a component, so instead of
         // a toggle it goes through y and p with page.systemApps.
         if (position == page.adapter.a() - 1 && data.activityInfo == null) {
            page.adapter.y(position);
            page.adapter.p(page.systemApps);
         } else {
            ComponentName componentName = new ComponentName(data.activityInfo.packageName, data.activityInfo.name);
            int componentEnabledSetting = page.getPackageManager().getComponentEnabledSetting(componentName);
            // 0 = default state, 1 = explicitly enabled
            final boolean enabled = componentEnabledSetting == 1 || componentEnabledSetting == 0;
            // only enabled system apps (FLAG_SYSTEM) ask for confirmation first
            if ((data.activityInfo.applicationInfo.flags & 1) == 0 || !enabled) {
               page.toggleBootStart(data, enabled, position);
               return;
            }

             // The dialog warns that disabling boot start for a system app is dangerous.
             // BootToggleCallback gets the same data, state and position that the direct path
             // passes to toggleBootStart.
             new ConfirmDialog(page.baseActivity, page.baseActivity, "此应用是系统应用，你确定要禁止此APP的开机自启动？？？\n\n这是非常危险的！！！如果你执意要这样做我也不拦你！！！", "", "算了", "确定", new BootToggleCallback(page, data, enabled, position)).show();
         }

      } }
}
