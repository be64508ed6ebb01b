/*
 * Handles item clicks on the lists of an ImmersiveActivity and turns the choices into an immersive
 * setting string passed to sendDelayedStatus. The mode given at construction picks the role: 0 for
 * the overlay that gives one app a position, 1 for the app list, 2 for the mode list, and any
 * other value for the scope list. The activity's modeIndex, scopeIndex and hideIndex, and the
 * selected and position fields of appItems, are state shared by these branches. A mode or scope
 * change clears every app's choice, so the new string starts from the bare mode and scope.
 */
package app.filebrowser;

import android.view.View;

import com.weltatro.appmanage.ui.ImmersiveActivity;

import java.util.Iterator;

import app.filemanager.FileItem;
import collection.ListUtils;
import strings.StringUtils;
import text.PathJoiner;
import app.util.AppUtils;

public final class ImmersiveModeListener implements app.adapter.ItemClickListener {

    /**
     * Activity whose lists, adapters, indexes and appItems every branch reads and updates.
     */
    public final ImmersiveActivity activity;
    /**
     * Picks the switch branch in onItemClick.
     */
    public final int mode;

    public ImmersiveModeListener(ImmersiveActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(app.adapter.ItemHolder itemHolder, View view, int i) {
        String status;
        int listenerMode = this.mode;
        ImmersiveActivity activity = this.activity;
        switch (listenerMode) {
            case 0:
                // Focus returns to the app list before the overlay is hidden with visibility 8
                // (View.GONE).
                activity.appList.requestFocus();
                activity.overlayPanel.setVisibility(8);
                ((PendingItem) ListUtils.get(activity.hideIndex, activity.appAdapter.d)).position = i;
                activity.appAdapter.d(activity.hideIndex);
                String fullApps = "";
                String statusApps = fullApps;
                String navigationApps = statusApps;
                // Every app is regrouped by position on each click, so the string reflects all
                // assignments and not only the one just changed; position 0 joins no group.
                for (int index = 0; index < activity.appItems.size(); index++) {
                    PendingItem pendingItem = (PendingItem) activity.appItems.get(index);
                    int position = pendingItem.position;
                    if (position == 1) {
                        fullApps = StringUtils.concat(fullApps, pendingItem.path, ",");
                    } else if (position == 2) {
                        statusApps = StringUtils.concat(statusApps, pendingItem.path, ",");
                    } else if (position == 3) {
                        navigationApps = StringUtils.concat(navigationApps, pendingItem.path, ",");
                    }
                }
                // A ':' is inserted only between non-empty groups. For example, with apps in full
                // and navigation but none in status, the result is the full part, ':', then the
                // navigation part; with no assignments the result is empty.
                if (!fullApps.isEmpty()) {
                    status = "immersive.full=" + fullApps;
                } else {
                    status = "";
                }
                if (!statusApps.isEmpty()) {
                    if (!status.isEmpty()) {
                        status = status + ":";
                    }
                    status = StringUtils.concat(status, "immersive.status=", statusApps);
                }
                if (!navigationApps.isEmpty()) {
                    if (!status.isEmpty()) {
                        status = status + ":";
                    }
                    status = StringUtils.concat(status, "immersive.navigation=", navigationApps);
                }
                activity.sendDelayedStatus(status);
                return;
            case 1:
                int defaultId = ImmersiveActivity.DEFAULT_ID;
                AppUtils.bounceView(view);
                // modeIndex 4 assigns per-app positions instead of toggling. The click records
                // hideIndex, clears all four overlay rows, checks only the row at the app's stored
                // position, and opens the overlay.
                if (activity.modeIndex == 4) {
                    activity.hideIndex = i;
                    activity.overlayPanel.setVisibility(0);
                    ((FileItem) ListUtils.get(0, activity.hideAdapter.d)).checked = false;
                    ((FileItem) ListUtils.get(1, activity.hideAdapter.d)).checked = false;
                    ((FileItem) ListUtils.get(2, activity.hideAdapter.d)).checked = false;
                    ((FileItem) ListUtils.get(3, activity.hideAdapter.d)).checked = false;
                    ((FileItem) ListUtils.getOrNull(((PendingItem) ListUtils.getOrNull(i, activity.appAdapter.items)).position, activity.hideAdapter.items)).checked = true;
                    activity.hideAdapter.notifyDataSetChanged();
                    activity.hideList.requestFocus();
                    // Selection starts on the app's current position, so the overlay opens on its
                    // present choice.
                    activity.hideList.setSelection(((PendingItem) ListUtils.get(i, activity.appAdapter.d)).position);
                    return;
                }
                ((PendingItem) ListUtils.getOrNull(i, activity.appAdapter.items)).selected = !((PendingItem) ListUtils.getOrNull(i, activity.appAdapter.items)).selected;
                activity.appAdapter.d(i);
                // After item i is toggled, the value is rebuilt from all selected items, starting
                // from a prefix chosen by modeIndex: 1 full, 2 status, 3 navigation, and empty
                // otherwise.
                String value = "";
                int modeIndex = activity.modeIndex;
                if (modeIndex == 1) {
                    value = "immersive.full=";
                } else if (modeIndex == 2) {
                    value = "immersive.status=";
                } else if (modeIndex == 3) {
                    value = "immersive.navigation=";
                }
                int scopeIndex = activity.scopeIndex;
                // Scope 2 lists only the chosen apps after the prefix, each added with ','. Scopes
                // 0 and 1 start from "apps" or "*" and add each selected app through
                // PathJoiner.builderWith with ",-".
                if (scopeIndex == 2) {
                    Iterator iterator = activity.appItems.iterator();
                    while (iterator.hasNext()) {
                        PendingItem item = (PendingItem) iterator.next();
                        if (item.selected) {
                            String joined = StringUtils.build(PathJoiner.builder(value), item.path, ",");
                            value = joined;
                        }
                    }
                } else {
                    // For example, modeIndex 2 with scopeIndex 1 starts from "immersive.status=*".
                    value = scopeIndex == 1 ? value.concat("*") : value.concat("apps");
                    Iterator iterator2 = activity.appItems.iterator();
                    while (iterator2.hasNext()) {
                        PendingItem item2 = (PendingItem) iterator2.next();
                        if (item2.selected) {
                            String path = item2.path;
                            StringBuilder builder = PathJoiner.builderWith(value, ",-");
                            builder.append(path);
                            value = builder.toString();
                        }
                    }
                }
                activity.sendDelayedStatus(value);
                return;
            case 2:
                int currentMode = activity.modeIndex;
                // Clicking the mode already selected does nothing. The old mode and scope rows are
                // unchecked while modeIndex and scopeIndex still hold the old values; assigning
                // first would uncheck the new rows instead.
                if (currentMode != i) {
                    ((FileItem) ListUtils.get(currentMode, activity.modeAdapter.d)).checked = false;
                    activity.modeAdapter.d(activity.modeIndex);
                    ((FileItem) ListUtils.get(activity.scopeIndex, activity.scopeAdapter.d)).checked = false;
                    activity.scopeAdapter.d(activity.scopeIndex);
                    activity.modeIndex = i;
                    ((FileItem) ListUtils.get(i, activity.modeAdapter.d)).checked = true;
                    activity.modeAdapter.d(activity.modeIndex);
                    // Any mode change resets the scope to row 0.
                    activity.scopeIndex = 0;
                    ((FileItem) ListUtils.get(0, activity.scopeAdapter.d)).checked = true;
                    activity.scopeAdapter.d(activity.scopeIndex);
                    // Every app loses its selection and position, so the list and the string both
                    // start clean for the new mode.
                    Iterator iterator3 = activity.appItems.iterator();
                    while (iterator3.hasNext()) {
                        PendingItem item3 = (PendingItem) iterator3.next();
                        item3.selected = false;
                        item3.position = 0;
                    }
                    activity.appAdapter.A(activity.appItems);
                    // Modes 1 to 3 send scope 0's base string and show the scope panel and app
                    // list; e.g. i of 2 sends "immersive.status=apps".
                    if (i == 1) {
                        activity.statusText.setText("下面已勾选的除外");
                        activity.secondaryLayout.setVisibility(0);
                        activity.appList.setVisibility(0);
                        activity.sendDelayedStatus("immersive.full=apps");
                        return;
                    } else if (i == 2) {
                        activity.statusText.setText("下面已勾选的除外");
                        activity.secondaryLayout.setVisibility(0);
                        activity.appList.setVisibility(0);
                        activity.sendDelayedStatus("immersive.status=apps");
                        return;
                    } else if (i == 3) {
                        activity.statusText.setText("下面已勾选的除外");
                        activity.secondaryLayout.setVisibility(0);
                        activity.appList.setVisibility(0);
                        activity.sendDelayedStatus("immersive.navigation=apps");
                        return;
                    } else {
                        // Any other mode hides secondaryLayout and sends "null"; the app list
                        // stays visible except in mode 0.
                        activity.secondaryLayout.setVisibility(8);
                        activity.sendDelayedStatus("null");
                        // modeIndex equals i here because of the assignment above.
                        if (activity.modeIndex == 0) {
                            activity.statusText.setText("简要说明：");
                            activity.appList.setVisibility(8);
                            return;
                        }
                        activity.statusText.setText("下面点击应用进行单独设置模式");
                        activity.appList.setVisibility(0);
                        return;
                    }
                }
                return;
            default:
                int currentScope = activity.scopeIndex;
                // Same guard as the mode list: reselecting the current scope is ignored.
                if (currentScope != i) {
                    ((FileItem) ListUtils.get(currentScope, activity.scopeAdapter.d)).checked = false;
                    activity.scopeAdapter.d(activity.scopeIndex);
                    activity.scopeIndex = i;
                    ((FileItem) ListUtils.get(i, activity.scopeAdapter.d)).checked = true;
                    activity.scopeAdapter.d(activity.scopeIndex);
                    Iterator iterator4 = activity.appItems.iterator();
                    while (iterator4.hasNext()) {
                        PendingItem item4 = (PendingItem) iterator4.next();
                        item4.selected = false;
                        item4.position = 0;
                    }
                    activity.appAdapter.A(activity.appItems);
                    String modeName = "";
                    int selectedMode = activity.modeIndex;
                    // modeName follows modeIndex: 1 full, 2 status, 3 navigation, and empty
                    // otherwise.
                    if (selectedMode != 1) {
                        if (selectedMode != 2) {
                            if (selectedMode == 3) {
                                modeName = "navigation";
                            }
                        } else {
                            modeName = "status";
                        }
                    } else {
                        modeName = "full";
                    }
                    // Scope 0 sends "=apps", scope 1 sends "=*", and any other scope sends nothing
                    // after "=", which app-list clicks then fill; e.g. mode 1 with scope 1 sends
                    // "immersive.full=*".
                    if (i == 0) {
                        activity.statusText.setText("下面已勾选的除外");
                        activity.sendDelayedStatus("immersive." + modeName + "=apps");
                        return;
                    } else if (i == 1) {
                        activity.statusText.setText("下面已勾选的除外");
                        activity.sendDelayedStatus("immersive." + modeName + "=*");
                        return;
                    } else {
                        activity.statusText.setText("在下面选中要实行此模式的应用");
                        activity.sendDelayedStatus("immersive." + modeName + "=");
                        return;
                    }
                }
                return;
        }
    }
}
