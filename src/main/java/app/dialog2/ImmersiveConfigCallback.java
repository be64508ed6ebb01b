package app.dialog2;

import android.util.Log;

import com.weltatro.appmanage.ui.ImmersiveActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.filemanager.FileItem;
import app.filebrowser.PendingItem;
import app.filemanager.ImmersiveModeAdapter;
import app.util.ToastUtil;
import collection.ListUtils;
import strings.StringUtils;

/**
 * TaskCallback kind 8: applies the immersive-mode setting read from the system (the
 * policy_control text) to ImmersiveActivity's option lists and app list.
 */
public final class ImmersiveConfigCallback {
    private ImmersiveConfigCallback() {
    }

    private static String entryOf(String value, String key) {
        for (String part : value.split(":")) {
            int index = part.indexOf(key);
            if (index >= 0) {
                return part.substring(index + key.length());
            }
        }
        return "";
    }

    public static void apply(Object target, Object data) {
                    // Expected form: one or more "key=pkg,pkg" entries joined by ":", where the
                    // key is immersive.full, immersive.status or immersive.navigation.
                    String config = (String) data;
                    ImmersiveActivity activity = (ImmersiveActivity) target;
                    // A null read is reported, then handled like an empty config, which ends in
                    // the reset branch below.
                    if (config == null) {
                        ToastUtil.showErrorToast("\u8bfb\u53d6\u914d\u7f6e\u5931\u8d25", true);
                        config = "";
                    }
                    String value = config.trim();
                    Log.e("\u6c89\u6d78\u914d\u7f6e", value);
                    boolean empty = value.isEmpty();
                    ArrayList appList = activity.appItems;
                    // A key with nothing after "=" counts as no config, the same as empty text or
                    // the literal "null".
                    if (!empty && !value.equals("null") && !value.equals("immersive.full=") && !value.equals("immersive.status=")
                            && !value.equals("immersive.navigation=") && !value.equals("immersive.preconfirms=")) {
                        // Per-app mode needs a ":" and at least two different keys. Because &&
                        // binds tighter than ||, the ":" test applies to all three pairs.
                        if (value.contains(":") && (value.contains("immersive.full=") && value.contains("immersive.status")
                                || value.contains("immersive.full=") && value.contains("immersive.navigation")
                                || value.contains("immersive.navigation=") && value.contains("immersive.status"))) {
                            // 每个应用单独设置
                            activity.modeIndex = 4;
                            activity.secondaryLayout.setVisibility(8);
                            activity.statusText.setText("\u53ef\u5bf9\u6bcf\u4e2a\u5e94\u7528\u8fdb\u884c\u5355\u72ec\u8bbe\u7f6e");
                            // Modes set per entry are full=1, status=2 and navigation=3. If a
                            // package appears under several keys, the later entry wins.
                            for (String part : new ArrayList<>(Arrays.asList(value.split(":")))) {
                                if (part.startsWith("immersive.full=")) {
                                    // 15 is the length of "immersive.full=". The commas added at
                                    // both ends let contains(",pkg,") match whole names only. For
                                    // example, "com.a,com.ab" becomes ",com.a,com.ab,", and
                                    // "com.a" matches only its own entry.
                                    String packages = StringUtils.concat(",", part.substring(15), ",");
                                    for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                        if (packages.contains("," + app.path + ",")) {
                                            app.position = 1;
                                        }
                                    }
                                    continue;
                                }
                                if (part.startsWith("immersive.status=")) {
                                    // 17 is the length of "immersive.status=".
                                    String packages = StringUtils.concat(",", part.substring(17), ",");
                                    for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                        if (packages.contains("," + app.path + ",")) {
                                            app.position = 2;
                                        }
                                    }
                                    continue;
                                }
                                if (part.startsWith("immersive.navigation=")) {
                                    // 21 is the length of "immersive.navigation=".
                                    String packages = StringUtils.concat(",", part.substring(21), ",");
                                    for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                        if (packages.contains("," + app.path + ",")) {
                                            app.position = 3;
                                        }
                                    }
                                }
                            }
                        } else if (value.contains("immersive.full=")) {
                            // Single-key config. Only the entry of this key is read.
                            activity.modeIndex = 1;
                            String packages = StringUtils.concat(",", entryOf(value, "immersive.full="), ",");
                            // With the marker "apps" (scope 0) or "*" (scope 1), only names
                            // written with a leading "-" are marked selected. In every other case
                            // (scope 2), plain names are marked selected.
                            if (packages.contains(",apps,")) {
                                activity.scopeIndex = 0;
                                for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                    if (packages.contains(",-" + app.path + ",")) {
                                        app.selected = true;
                                    }
                                }
                            } else if (packages.contains(",*,")) {
                                activity.scopeIndex = 1;
                                for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                    if (packages.contains(",-" + app.path + ",")) {
                                        app.selected = true;
                                    }
                                }
                            } else {
                                activity.statusText.setText("\u5728\u4e0b\u9762\u9009\u4e2d\u8981\u5b9e\u884c\u6b64\u6a21\u5f0f\u7684\u5e94\u7528");
                                activity.scopeIndex = 2;
                                for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                    if (packages.contains("," + app.path + ",")) {
                                        app.selected = true;
                                    }
                                }
                            }
                        } else if (value.contains("immersive.status=")) {
                            // Same parsing as the full branch, with mode 2 and a 17-character key.
                            activity.modeIndex = 2;
                            String packages = StringUtils.concat(",", entryOf(value, "immersive.status="), ",");
                            if (packages.contains(",apps,")) {
                                activity.scopeIndex = 0;
                                for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                    if (packages.contains(",-" + app.path + ",")) {
                                        app.selected = true;
                                    }
                                }
                            } else if (packages.contains(",*,")) {
                                activity.scopeIndex = 1;
                                for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                    if (packages.contains(",-" + app.path + ",")) {
                                        app.selected = true;
                                    }
                                }
                            } else {
                                activity.statusText.setText("\u5728\u4e0b\u9762\u9009\u4e2d\u8981\u5b9e\u884c\u6b64\u6a21\u5f0f\u7684\u5e94\u7528");
                                activity.scopeIndex = 2;
                                for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                    if (packages.contains("," + app.path + ",")) {
                                        app.selected = true;
                                    }
                                }
                            }
                        } else if (value.contains("immersive.navigation=")) {
                            // Same parsing as the full branch, with mode 3 and a 21-character key.
                            activity.modeIndex = 3;
                            String packages = StringUtils.concat(",", entryOf(value, "immersive.navigation="), ",");
                            if (packages.contains(",apps,")) {
                                activity.scopeIndex = 0;
                                for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                    if (packages.contains(",-" + app.path + ",")) {
                                        app.selected = true;
                                    }
                                }
                            } else if (packages.contains(",*,")) {
                                activity.scopeIndex = 1;
                                for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                    if (packages.contains(",-" + app.path + ",")) {
                                        app.selected = true;
                                    }
                                }
                            } else {
                                activity.statusText.setText("\u5728\u4e0b\u9762\u9009\u4e2d\u8981\u5b9e\u884c\u6b64\u6a21\u5f0f\u7684\u5e94\u7528");
                                activity.scopeIndex = 2;
                                for (PendingItem app : (ArrayList<PendingItem>) appList) {
                                    if (packages.contains("," + app.path + ",")) {
                                        app.selected = true;
                                    }
                                }
                            }
                        } else {
                            // Text that holds none of the keys is overwritten in storage with
                            // "null", so the next read takes the early reset path.
                            activity.sendDelayedStatus("null");
                            activity.modeIndex = 0;
                            activity.scopeIndex = 0;
                            activity.secondaryLayout.setVisibility(8);
                            activity.statusText.setText("\u7b80\u8981\u8bf4\u660e\uff1a");
                            activity.appList.setVisibility(8);
                        }
                    } else {
                        activity.modeIndex = 0;
                        activity.scopeIndex = 0;
                        activity.secondaryLayout.setVisibility(8);
                        activity.statusText.setText("\u7b80\u8981\u8bf4\u660e\uff1a");
                        activity.appList.setVisibility(8);
                    }
                    // mode (0..4) and scope (0..2) are used directly as positions in the option
                    // lists and views below.
                    activity.appAdapter.setItems(appList);
                    ImmersiveModeAdapter modeAdapter = activity.modeAdapter;
                    ((FileItem) ListUtils.get(activity.modeIndex, modeAdapter.items)).checked = true;
                    activity.modeAdapter.notifyItemChanged(activity.modeIndex);
                    ImmersiveModeAdapter scopeAdapter = activity.scopeAdapter;
                    ((FileItem) ListUtils.get(activity.scopeIndex, scopeAdapter.items)).checked = true;
                    activity.scopeAdapter.notifyItemChanged(activity.scopeIndex);
                    activity.modeList.setSelection(activity.modeIndex);
                    activity.scopeList.setSelectedPosition(activity.scopeIndex);
                    return;
    }
}
