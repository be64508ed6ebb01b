package app.dialog2;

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
		androidx.recyclerview.widget.DividerItemDecoration divider = new androidx.recyclerview.widget.DividerItemDecoration(baseContext, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
		divider.setDrawable(androidx.core.content.ContextCompat.getDrawable(baseContext, R.drawable.divider));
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

		adapter.listener = new androidx.fragment.app.a1_2(3, this);
		list.setOnInBorderKeyEventListener(new MainBorderKeyListener());
	}
}
