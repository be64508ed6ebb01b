/*
 * Builds the list of permissions one package requests, plus its notification-listener services,
 * for a dialog with two tab layouts. onCreate first loads a raw text resource of name/description
 * pairs and the system's enabled notification listeners. It then turns each requested permission
 * into a PermissionItem through loadPermissionInfo, which fills in the title, description, risk
 * label, level index and checked flag from the system's PermissionInfo. Listener services and
 * checked items end up at the top, and the rest follow in request order. packageManager and
 * knownPermissions are filled in onCreate, so loadPermissionInfo depends on that having run.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.u_2;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.filemanager.PermissionAdapter;
import app.filemanager.PermissionItem;
import app.core.ModeHandler;
import app.util.ToastUtil;

//权限详情对话框
public final class PermissionListDialog extends BaseDialog2 {

    public LinearLayout firstLayout;
    public LinearLayout secondLayout;
    //权限列表
    public TvRecyclerView permissionList;
    public PermissionAdapter permissionAdapter;
    // PermissionController reads the adapter and the second tab (whose activation marks the
    // appops list) under these names.
    public PermissionAdapter adapter;
    public LinearLayout toggle;
    public final ArrayList<PermissionItem> permissionItems = new ArrayList<>();

    public final ArrayList<PermissionItem> pendingItems = new ArrayList<>();
    //权限说明资源：每个权限名后面一行是它的说明
    public final ArrayList<String> knownPermissions = new ArrayList<>();
    //已开通知权限的列表
    public final ArrayList<String> enabledListeners = new ArrayList<>();
    public final String packageName;
    public final PackageInfo packageInfo;


    public PermissionListDialog(Activity activity, Context appContext, PackageInfo packageInfo) {
        super(activity, appContext);
        this.setContentView(R.layout.dialog_permission);
        context = appContext;
        packageName = packageInfo.packageName;
        this.packageInfo = packageInfo;
    }


    public PackageManager packageManager;
    public final Context context;

    /**
     * Throws NameNotFoundException when the system does not define the permission; onCreate
     * catches it and leaves that item out.
     */
    public final void loadPermissionInfo(PermissionItem item) throws PackageManager.NameNotFoundException {
        PermissionInfo pinfo = packageManager.getPermissionInfo(item.permission, 0);
        String title0 = "";
        // Appending "" turns a null label or description into the text "null", which is why the
        // checks further down compare against "null".
        item.title = pinfo.loadLabel(packageManager) + "";
        //权限提示
        item.description = pinfo.loadDescription(packageManager) + "";
        int level = pinfo.protectionLevel;


        // The base type is the low four bits. Dangerous and signature are matched exactly; the
        // third test only asks whether either of the two lowest bits is set, and 4 is tested as a
        // single bit after that.
        if ((level & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) { //能够访问私人数据或者对设备安全性有潜在影响
            item.index = PermissionInfo.PROTECTION_DANGEROUS;
            item.riskLabel = "危险权限(1)";
        } else if ((level & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_SIGNATURE) { //只有应用程序使用相同的证书进行签名才给予权限
            item.index = PermissionInfo.PROTECTION_SIGNATURE;
            item.riskLabel = "系统权限(2)";
        } else if ((level & PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM) != 0) { //只有系统应用或者与应用程序使用相同的证书进行签名才给予权限
            item.index = PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM;
            item.riskLabel = "系统权限(3)";
        } else if ((level & 4) != 0) {
            item.index = 4;
            item.riskLabel = "普通权限(4)";
        } else {
            item.index = 0;
            item.riskLabel = "普通权限(0)";
        }

        // Subtracting the index leaves the flag bits above the base type. Example: level 18 has
        // base 2, so index is 2 and have is 16, and the flag tests below run. A plain dangerous
        // level of 1 gives have 0 and is pre-checked.
        int have = level - item.index;
        if (have == 0 && item.index == PermissionInfo.PROTECTION_DANGEROUS) {
            item.checked = true;
        }

        if (have != 0) {


            // Several bits can be set at once, so every test runs and the labels pile up in this
            // fixed order, for example 系统权限(2)、特权、开发者.
            if ((level & PermissionInfo.PROTECTION_FLAG_PRIVILEGED) != 0) {
                item.riskLabel += "、特权";
            }

            // 开发者签名
            if ((pinfo.protectionLevel & PermissionInfo.PROTECTION_FLAG_DEVELOPMENT) != 0) {
                item.riskLabel += "、开发者";
            }

            if ((pinfo.protectionLevel & PermissionInfo.PROTECTION_FLAG_APPOP) != 0) {
                item.riskLabel += "、APPOPS";

            }


            if ((pinfo.protectionLevel & PermissionInfo.PROTECTION_FLAG_PRE23) != 0) {
                item.riskLabel += "、PRE23";
            }

            if ((pinfo.protectionLevel & PermissionInfo.PROTECTION_FLAG_INSTALLER) != 0) {
                item.riskLabel += "、安装时";
            }
            if ((pinfo.protectionLevel & PermissionInfo.PROTECTION_FLAG_VERIFIER) != 0) {
                item.riskLabel += "、验证器";
            }
            if ((pinfo.protectionLevel & PermissionInfo.PROTECTION_FLAG_PREINSTALLED) != 0) {
                item.riskLabel += "、预装";
            }

            if ((pinfo.protectionLevel & PermissionInfo.PROTECTION_FLAG_SETUP) != 0) {
                item.riskLabel += "、设置";
            }

            if ((pinfo.protectionLevel & PermissionInfo.PROTECTION_FLAG_INSTANT) != 0) {
                item.riskLabel += "、即时";
            }

            if ((pinfo.protectionLevel & PermissionInfo.PROTECTION_FLAG_RUNTIME_ONLY) != 0) {
                item.riskLabel += "、运行时";
            }

            if ((pinfo.protectionLevel & 16384) != 0) {
                item.riskLabel += "、OEM";
            }

            if ((pinfo.protectionLevel & 32768) != 0) {
                item.riskLabel += "、供应商特享";
            }

            if ((pinfo.protectionLevel & 65536) != 0) {
                item.riskLabel += "、系统文本分类器";
            }

            if ((pinfo.protectionLevel & 524288) != 0) {
                item.riskLabel += "、配置器";
            }

            if ((pinfo.protectionLevel & 1048576) != 0) {
                item.riskLabel += "、事件报告审批人";
            }

            if ((pinfo.protectionLevel & 2097152) != 0) {
                item.riskLabel += "、APP预测";
            }

            if ((pinfo.protectionLevel & 8388608) != 0) {
                item.riskLabel += "、同伴";
            }

            if ((pinfo.protectionLevel & 16777216) != 0) {
                item.riskLabel += "、零售演示";
            }

            if ((pinfo.protectionLevel & 33554432) != 0) {
                item.riskLabel += "、最近";
            }

            if ((pinfo.protectionLevel & 67108864) != 0) {
                item.riskLabel += ("、角色");
            }

            if ((pinfo.protectionLevel & 134217728) != 0) {
                item.riskLabel += "、已知的签名者";
            }

            if ((pinfo.protectionLevel & 4194304) != 0) {
                item.riskLabel += "、模块";
            }

        }

        // The fallbacks below apply only when the system gives no description. Permissions named
        // under the package itself, the two specific system ones and Shizuku's get fixed texts;
        // all others use the raw resource.
        if (item.description == null || item.description.equals("null") || item.description.isEmpty()) {
            if (item.permission.startsWith(packageName)) {
                item.title = "应用自身权限";
                item.description = "此应用自己定义的权限（可放心授权）";
            } else if (item.permission.equals("android.permission.WRITE_SECURE_SETTINGS")) {
                item.title = "修改系统安全设置";
                item.description = "允许修改系统安全设置";
            } else if (item.permission.equals("android.permission.GET_APP_OPS_STATS")) {
                item.title = "APPOPS权限管理";
                item.description = "允许应用使用APPOPS管理权限";
            } else if (item.permission.contains("moe.shizuku.manager.permission")) {
                item.title = "调用Shizuku";
                item.description = "允许调用Shizuku功能";
            } else {

                if (item.permission.startsWith("android.permission.")) {
                    // 19 is the length of "android.permission.", so android.permission.CAMERA
                    // yields CAMERA. That short name becomes the title when the system label is
                    // missing or just repeats the full permission name.
                    title0 = item.permission.substring(19);
                    if (item.title.isEmpty() || item.title.equals("null") || item.title.startsWith("android.permission.")) {
                        item.title = title0;
                    }
                } else {
                    if (item.title.isEmpty() || item.title.equals("null")) {
                        // A permission from another namespace with no label shows its name and the
                        // package that declares it.
                        item.title = "调用" + pinfo.name + "(" + pinfo.packageName + ")";
                    }
                }

                // knownPermissions alternates name and description, so the line after a match is
                // the description. The full name is tried first, then the short name. Example:
                // lines CAMERA and Take pictures give ix 0 and the description Take pictures. A
                // match on the last line has nothing after it, so the description is left
                // unchanged.
                int ix = knownPermissions.indexOf(item.permission);

                if (ix == -1) {
                    if (!title0.isEmpty()) {
                        ix = knownPermissions.indexOf(title0);
                    }
                }
                if (ix != -1) {
                    if (ix + 1 < knownPermissions.size()) {
                        item.description = knownPermissions.get(ix + 1);
                    }
                }
            }
        }
    }


    @Override
    public final void onBackPressed() {
        if (permissionList.hasFocus()) {
            if (firstLayout.isActivated()) {
                firstLayout.requestFocus();
            } else {
                secondLayout.requestFocus();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        packageManager = this.context.getPackageManager();

        //读取所有的权限资源
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.permission);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    knownPermissions.add(line);
                }
            }
            reader.close();
            inputStream.close();
        } catch (Exception ignored) {
        }
        firstLayout = ((LinearLayout) findViewById(R.id.v_lay1));

        secondLayout = ((LinearLayout) findViewById(R.id.v_lay2));
        toggle = firstLayout;

        firstLayout.setActivated(true);
        firstLayout.setOnClickListener(new ButtonClickListener(this, 0));

        secondLayout.setOnClickListener(new ButtonClickListener(this, 1));

        permissionList = findViewById(R.id.v_list);

        permissionList.setLayoutManager(new V7LinearLayoutManager(context, V7LinearLayoutManager.VERTICAL, false));

        permissionAdapter = new PermissionAdapter();
        adapter = permissionAdapter;
        permissionList.setAdapter(permissionAdapter);

        u_2 itemDecoration = new u_2(context);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        permissionList.addItemDecoration(itemDecoration);

        permissionAdapter.onItemClickListener = new PermissionController(this);

        permissionList.setOnInBorderKeyEventListener(new ModeHandler(4));


        //准备数据

        PackageInfo pkgInfo = packageInfo;
        ArrayList<String> listeners = enabledListeners;

        ArrayList<PermissionItem> items = permissionItems;

        // The list is cleared and bound while empty first, so the dialog shows no old rows until
        // the items below are set.
        items.clear();
        permissionAdapter.setItems(items);


        //读取通知列表
        try {
            // The setting holds colon-separated component names; the lookups below expect entries
            // in the form package/class. A missing or empty setting leaves the list empty.
            String enabledListenersStr = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            if (enabledListenersStr != null && !enabledListenersStr.isEmpty()) {
                String[] names = enabledListenersStr.split(":");
                for (String name : names) {
                    listeners.add(name);
                }
            }
            Log.e("通知使用权已授权" + listeners.size(), enabledListenersStr);
        } catch (Exception e) {
        }


        String packageName = this.packageName;

            try {
                if (pkgInfo.requestedPermissions != null) {
                    for (String permission : pkgInfo.requestedPermissions) {
                        // Listener services are listed below as separate rows with their enabled
                        // state, so this permission is not shown as an ordinary entry.
                        if (permission.equals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
                            continue;
                        }

                        PermissionItem item = new PermissionItem();
                        // granted is the system's current grant to the package, separate from the
                        // risk classification that sets checked.
                        item.granted = (packageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED);
                        item.permission = permission;
                        try {
                            loadPermissionInfo(item);

                            // Beyond plain dangerous permissions, dangerous or signature ones with
                            // the development flag and dangerous ones with the instant flag are
                            // also marked. This works by searching the labels loadPermissionInfo
                            // appended.
                            if (!item.checked) {
                                if (item.index == PermissionInfo.PROTECTION_DANGEROUS && item.riskLabel.contains("开发者")) {
                                    item.checked = true;
                                } else if (item.index == PermissionInfo.PROTECTION_SIGNATURE && item.riskLabel.contains("开发者")) {
                                    item.checked = true;
                                } else if (item.index == PermissionInfo.PROTECTION_DANGEROUS && item.riskLabel.contains("即时")) {
                                    item.checked = true;
                                }
                            }

                            // Checked items are pushed to the front, so among them the last one
                            // requested ends up first; unchecked items keep request order.
                            if (item.checked) {
                                items.add(0, item);
                            } else {
                                items.add(item);
                            }
                        } catch (Exception pnE) {
                            Log.d("Permission", "此系统没有此权限：" + item.permission);
                        }
                    }
                }

                //加载通知列表权限（NotificationListenerService）
                try {
                    // When the package reports no services the array is null. The loop's exception
                    // is then caught below, and no listener rows are added.
                    ServiceInfo[] services = pkgInfo.services;

                    String name;
                    String show;
                    for (ServiceInfo service : services) {

                        if (service.permission != null && service.permission.equals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
                            name = service.name;
                            // Service names can be relative. Example: in package com.x, .Listener
                            // becomes com.x.Listener with show .Listener. com.x.Listener gives
                            // show .Listener. A class in another package keeps its full name for
                            // both.
                            if (name.startsWith(".")) {
                                show = name;
                                name = packageName + name;
                            } else {
                                if (name.startsWith(packageName)) {
                                    show = name.substring(packageName.length());
                                } else {
                                    show = name;
                                }
                            }

                            boolean hasEn;
                            // The setting may hold either the full or the short class form, so
                            // both com.x/com.x.Listener and com.x/.Listener count as enabled.
                            hasEn = listeners.contains(packageName + "/" + name);
                            if (!hasEn) {
                                hasEn = listeners.contains(packageName + "/" + show);
                            }
                            PermissionItem item = new PermissionItem(name, hasEn);
                            // Listener rows are inserted at index 0 after all permissions are in,
                            // so they appear above the checked permissions.
                            items.add(0, item);
                        }
                    }
                } catch (Exception e) {

                }


                // An empty result only shows a toast; the adapter keeps the empty list bound
                // earlier.
                if (items.isEmpty()) {
                    ToastUtil.showToast("此应用没有申请权限", true);
                } else {
                    permissionAdapter.setItems(items);
                }

            } catch (Exception e) {
                // An exception that gets past the inner handlers shows a toast and closes the
                // dialog, so no partial list remains on screen.
                ToastUtil.showToast("获取权限报错", true);
                this.dismiss();
            }

    }
}
