/*
 * Settings dialog that edits the ADB port along with app-wide display options: an app-background
 * choice, a bar mode and five on/off flags, all read from ConfigStore.config in onCreate. onCreate
 * fills the views and registers with EventBus. dismiss writes back only the port, saving it and
 * reconnecting ADB when it differs, and then unregisters. Clicks on the two option lists go to
 * ModeChangeListener and clicks on the flag grid go to SettingsClickListener. dismiss writes none
 * of those other settings.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.ItemHolder;
import app.api.FocusChangeListener;
import app.filemanager.CheckItemAdapter;
import app.filemanager.CheckableItem;
import app.filemanager.SelectableItem;
import app.filemanager.SetItemAdapter;
import app.util.AdbHolder;
import app.util.ConfigStore;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import collection.ListUtils;

public final class AdbPortDialog extends BaseDialog2 {

    public final Context context;
    public EditText portEdit;
    public final Activity activity;
    public final Window window;
    /**
     * Both selection fields are loaded from ConfigStore in onCreate. selectedOptionB keeps its
     * default of 0 below Lollipop, because its list is hidden there.
     */
    public int selectedOptionB;
    public int selectedOptionA;

    public AdbPortDialog(Activity activity, Context context) {
        super(activity, context, 0, 1);
        setContentView(R.layout.dialog_set);
        this.context = context;
        this.activity = activity;
        this.window = activity.getWindow();
    }

    @Override
    public final void dismiss() {
        // Example: with a stored port of 5556, an empty entry becomes 5555, which differs, so the
        // port is saved and ADB reconnects. The entry "abc" keeps the stored port, so nothing is
        // saved or reconnected.
        String v = portEdit.getText().toString().trim();
        if (v.isEmpty())
            v = "5555";
        ConfigStore configStore = ConfigStore.config;
        // Input that is not a number leaves the stored port as it is.
        int port;
        try {
            port = Integer.parseInt(v);
        } catch (NumberFormatException e) {
            port = configStore.adbPort;
        }
        if (configStore.adbPort != port) {
            try {
                configStore.adbPort = port;
                // Failures in either the settings write or saveConfig are ignored, and AdbHolder
                // still gets the new port and reconnects.
                try {
                    configStore.settings.addProperty("mAdbPort", configStore.adbPort);
                } catch (Exception e) {
                }
                configStore.saveConfig();
            } catch (Exception e) {
            }
            AdbHolder.adb.port = port;
            AdbHolder.adb.reconnect(null);
        }
        // Unregistering runs on every dismiss and pairs with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard prevents a second registration if onCreate runs again, since greenrobot
        // EventBus throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.portEdit = (EditText)this.findViewById(R.id.et_adbPort);
        ConfigStore configStore = ConfigStore.config;
        // The stored port is shown as text, and dismiss parses whatever is left in this field.
        this.portEdit.setText("" + configStore.adbPort);
        this.portEdit.setOnFocusChangeListener(new FocusChangeListener(1, this.context));
        this.portEdit.setOnKeyListener(new KeyNavigationListener(2, this));

        TvRecyclerView list1 = (TvRecyclerView)this.findViewById(R.id.v_list1);
        list1.setLayoutManager(new V7LinearLayoutManager(context, 0, false));
        SetItemAdapter adapter1 = new SetItemAdapter();
        list1.setAdapter(adapter1);
        adapter1.addData(new SelectableItem("一"));
        adapter1.addData(new SelectableItem("二"));
        adapter1.addData(new SelectableItem("三"));
        adapter1.addData(new SelectableItem("四"));
        adapter1.addData(new SelectableItem("五"));
        // appBackground is used directly as an index into the five items, so it is expected to be
        // within 0..4. The matching item is flagged selected and put back with setData at that
        // index.
        this.selectedOptionA = configStore.appBackground;
        SelectableItem i1 = (SelectableItem) ListUtils.getOrNull(this.selectedOptionA, adapter1.data);
        i1.selected = true;
        adapter1.setData(this.selectedOptionA, i1);
        adapter1.onItemClickListener = new ModeChangeListener(this, adapter1, 1);

        TvRecyclerView list2 = (TvRecyclerView)this.findViewById(R.id.v_list2);
        // Below Lollipop, the bar-mode list and the view v_ts_dhl are hidden (8 is View.GONE), and
        // no adapter is built for the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            list2.setVisibility(8);
            this.findViewById(R.id.v_ts_dhl).setVisibility(8);
        } else {
            list2.setLayoutManager(new V7LinearLayoutManager(context, 0, false));
            SetItemAdapter adapter2 = new SetItemAdapter();
            list2.setAdapter(adapter2);
            adapter2.addData(new SelectableItem("全屏"));
            adapter2.addData(new SelectableItem("半透"));
            adapter2.addData(new SelectableItem("全透"));
            adapter2.addData(new SelectableItem("无状态"));
            adapter2.addData(new SelectableItem("全透2"));
            // barMode indexes the five mode items the same way and is expected to be within 0..4.
            this.selectedOptionB = configStore.barMode;
            SelectableItem i2 = (SelectableItem) ListUtils.getOrNull(selectedOptionB, adapter2.data);
            i2.selected = true;
            adapter2.setData(this.selectedOptionB, i2);
            adapter2.onItemClickListener = new ModeChangeListener(this, adapter2, 0);
        }

        TvRecyclerView checkList = (TvRecyclerView)this.findViewById(R.id.v_list_check);
        checkList.setLayoutManager(new V7GridLayoutManager(context, 3));
        CheckItemAdapter checkAdapter = new CheckItemAdapter();
        checkList.setAdapter(checkAdapter);
        checkAdapter.addData(new CheckableItem("车机显示主页键", configStore.showHome));
        // Password verification counts as on whenever startPassword is non-empty. The other four
        // flags map straight to ConfigStore booleans.
        checkAdapter.addData(new CheckableItem("使用需密码验证", !configStore.startPassword.isEmpty()));
        checkAdapter.addData(new CheckableItem("按返回键不关闭", configStore.returnKeyNoClose));
        checkAdapter.addData(new CheckableItem("不使用root模式", configStore.doNotUseRoot));
        checkAdapter.addData(new CheckableItem("禁用命令式安装", configStore.noAdbInstall));
        checkAdapter.onItemClickListener = new SettingsClickListener(this, checkAdapter, checkList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String msg) {
    }
}
