package app.dialog2;

import app.util.CommandResult2;
import com.hjq.toast.Toaster;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import java.util.ArrayList;
import java.util.List;

import collection.ListUtils;
import app.filemanager.ServiceAdapter;
import app.filemanager.ServiceItem;
import app.res.DrawableUtils;

/**
 * Lists either accessibility services or device admins, depending on whether the accessibility
 * list passed in is non-null.
 */
public final class ServiceListDialog extends BaseDialog2 {
	public TvRecyclerView list;
	public ServiceAdapter adapter;
	public String headerText = "";
	public final ArrayList<ServiceItem> items = new ArrayList<>();
	public boolean isDeviceManager = false;
	public final Context baseContext;

	/**
	 * When accessibility is null, deviceAdmins must be non-null, or the loop throws.
	 */
	public ServiceListDialog(Activity owner, Context ctx, List<AccessibilityServiceInfo> accessibility, List<ResolveInfo> deviceAdmins) {
		super(owner, ctx);
		setContentView(R.layout.dialog_list_vertical);
		baseContext = ctx;
		
		if (accessibility != null) {
			headerText = "已安装的无障碍服务(开启/关闭)";
			for (int i = 0; i < accessibility.size(); i++) {
				items.add(new ServiceItem(accessibility.get(i)));
			}
		} else {
			isDeviceManager = true;
			headerText = "设备管理器(开启/关闭)";
			for (int i = 0; i < deviceAdmins.size(); i++) {
				items.add(new ServiceItem(deviceAdmins.get(i)));
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView title = (TextView)findViewById(R.id.v_text);
		title.setText(headerText);
		list = (TvRecyclerView)findViewById(R.id.v_list);
		adapter = new ServiceAdapter();
		list.setLayoutManager(new V7LinearLayoutManager(baseContext, 1, false));
		adapter.setItems(items);
		list.setAdapter(adapter);
		androidx.recyclerview.widget.u_2 divider = new androidx.recyclerview.widget.u_2(baseContext);
		divider.d(DrawableUtils.getDrawable(baseContext, R.drawable.divider));
		list.addItemDecoration(divider);
		// Only accessibility entries take their enabled state from system settings, and device
		// admins keep the state ServiceItem gives them.
		if (!isDeviceManager) {
			ContentResolver resolver = baseContext.getContentResolver();
			String enabledAccessibilityServices = Settings.Secure.getString(resolver, "enabled_accessibility_services");
			// An unset setting counts as empty, so no service is marked enabled.
			if (enabledAccessibilityServices == null) {
				enabledAccessibilityServices = "";
			}

			for (int i = 0; i < adapter.getItemCount(); i++) {
				String id = ((ServiceItem)ListUtils.get(i, adapter.items)).info.getId();
				if (id == null) {
					Log.e("出错了2", "这里出错拉");
				} else {
					// The settings may hold the short ("pkg/.Cls") or the full ("pkg/pkg.Cls") form, so match both
					String altId;
					// Example: "com.a/.Svc" also yields "com.a/com.a.Svc". Both branches need a
					// '/' in the id, or the substring call throws.
					if (id.contains("/.")) {
						altId = "/" + id.substring(0, id.indexOf("/")) + ".";
						altId = id.replace("/.", altId);
					} else {
						altId = "/" + id.substring(0, id.indexOf("/"));
						altId = id.replace(altId, "/.");
					}

					if (enabledAccessibilityServices.contains(id) || enabledAccessibilityServices.contains(altId)) {
						ServiceItem newItem = (ServiceItem)ListUtils.get(i, adapter.items);
						newItem.enabled = true;
						adapter.updateItem(i, newItem);
					}
				}
			}
		}

		adapter.listener = this::toggle;
		list.setOnInBorderKeyEventListener(new MainBorderKeyListener());
	}

	/**
	 * Switches the service at position on or off. Accessibility services are listed in
	 * enabled_accessibility_services (written directly, or through root/ADB when the app lacks
	 * WRITE_SECURE_SETTINGS); device admins go through dpm, which needs root/ADB.
	 */
	public final void toggle(int position) {
		ServiceItem item = (ServiceItem) ListUtils.get(position, adapter.items);
		String component = item.componentName();
		boolean enable = !item.enabled;
		if (isDeviceManager) {
			if (!androidx.emoji2.text.w_2.x()) {
				Toaster.show("需要 root 或 adb 方可使用此功能");
				return;
			}
			CommandResult2 result = androidx.emoji2.text.w_2.k((enable ? "dpm set-active-admin " : "dpm remove-active-admin ") + component);
			if (result.exitCode != 0) {
				Toaster.show("操作失败：" + result.getOutput());
				return;
			}
		} else {
			ContentResolver resolver = baseContext.getContentResolver();
			String current = Settings.Secure.getString(resolver, "enabled_accessibility_services");
			ArrayList<String> ids = new ArrayList<>();
			if (current != null) {
				for (String id : current.split(":")) {
					if (!id.isEmpty() && !id.equals(component) && !id.equals(item.info.getId())) {
						ids.add(id);
					}
				}
			}
			if (enable) {
				ids.add(component);
			}
			String value = String.join(":", ids);
			try {
				Settings.Secure.putString(resolver, "enabled_accessibility_services", value);
				Settings.Secure.putString(resolver, "accessibility_enabled", "1");
			} catch (Exception e) {
				if (!androidx.emoji2.text.w_2.x()) {
					Toaster.show("需要 root、adb 或修改系统安全设置权限");
					return;
				}
				androidx.emoji2.text.w_2.k("settings put secure enabled_accessibility_services '" + value + "'");
				androidx.emoji2.text.w_2.k("settings put secure accessibility_enabled 1");
			}
		}
		item.enabled = enable;
		adapter.updateItem(position, item);
	}
}
