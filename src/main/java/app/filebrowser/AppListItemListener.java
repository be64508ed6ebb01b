/*
 * Routes taps and long presses on the app list page back to its AppListFragment. A long press on
 * any row except the one at adapter.a() - 1 opens the app dialog. A tap on such a row opens that
 * dialog or launches the app, chosen by ConfigStore.config.clickApp. Tapping the row at
 * adapter.a() - 1 instead reorders the shared ConfigStore.config.cacheList and then opens
 * MoreAppActivity.
 */
package app.filebrowser;

import android.view.View;

import app.filemanager.AppInfo;
import app.util.ConfigStore;
import app.util.AppUtils;

import app.base.BaseActivity;

import collection.ListUtils;

import com.weltatro.appmanage.ui.MoreAppActivity;

public final class AppListItemListener implements app.adapter.ItemLongClickListener, app.adapter.ItemClickListener {
   public final AppListFragment fragment;

   public AppListItemListener(AppListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onItemLongClick(app.adapter.ItemHolder adapter, View view, int position) {
      AppListFragment owner = this.fragment;
      if (position != adapter.a() - 1) {
         owner.showAppDialog(position);
      }

      // Returns true even for the skipped row, so every long press is consumed.
      return true;
   }

   @Override
   public final void onItemClick(app.adapter.ItemHolder adapter, View view, int position) {
      AppListFragment owner = this.fragment;
      AppUtils.bounceView(view);
      AppInfo info = (AppInfo)ListUtils.getOrNull(position, owner.adapter.d);
      if (position == adapter.a() - 1) {
         // the last entry opens the full list: disabled or hidden apps go first, uninstalled ones last
         int index;
         // Removing at index and inserting at 0 shifts the earlier items right, so the next index
         // is still an unvisited item; the moved items end up reversed, e.g. [A, B*, C, D*]
         // becomes [D, B, A, C].
         for(index = 0; index < ConfigStore.config.cacheList.size(); ++index) {
            info = (AppInfo)ConfigStore.config.cacheList.get(index);
            if (!info.enabled || info.hidden) {
               ConfigStore.config.cacheList.remove(index);
               ConfigStore.config.cacheList.add(0, info);
            }
         }

         // Walking backwards and appending each moved item puts later ones first, e.g. [A*, B, C*]
         // becomes [B, C, A]; because this pass runs second, an app that is both hidden and not
         // installed ends up at the back.
         for(index = ConfigStore.config.cacheList.size() - 1; index >= 0; --index) {
            info = (AppInfo)ConfigStore.config.cacheList.get(index);
            if (info.notInstalled) {
               ConfigStore.config.cacheList.remove(index);
               ConfigStore.config.cacheList.add(info);
            }
         }

         try {
            ((BaseActivity)owner.activity).openActivity(MoreAppActivity.class);
         } catch (Exception e) {
         }
      } else if (!ConfigStore.config.clickApp) {
         owner.showAppDialog(position);
      } else {
         AppUtils.launchApp(owner.activity, owner.context, info);
      }

   }
}
