package app.dialog2;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.filemanager.CheckItemAdapter;
import app.filemanager.CheckableItem;
import app.util.ConfigStore;
import collection.ListUtils;

/**
 * Switch grid of the manager settings (AdbPortDialog). Rows: 0 Home key on car units, 1 start
 * password, 2 Back does not close, 3 no root, 4 no command install. Each flip is saved at once;
 * turning the password on asks for a new one, turning it off clears it.
 */
public final class SettingsClickListener implements ItemClickListener {
    public final AdbPortDialog dialog;
    public final CheckItemAdapter adapter;
    public final TvRecyclerView list;

    public SettingsClickListener(AdbPortDialog dialog, CheckItemAdapter adapter, TvRecyclerView list) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onItemClick(ItemHolder holder, View view, int position) {
        CheckableItem item = (CheckableItem) ListUtils.getOrNull(position, adapter.data);
        ConfigStore config = ConfigStore.config;
        switch (position) {
            case 0:
                item.checked = !item.checked;
                config.showHome = item.checked;
                config.settings.addProperty("mShowHome", item.checked);
                break;
            case 1:
                if (item.checked) {
                    config.setStartPassword("");
                    item.checked = false;
                } else {
                    // The switch turns on only once a password has been set and confirmed.
                    new StartPasswordDialog(dialog.activity, true, isSet -> {
                        item.checked = !config.startPassword.isEmpty();
                        adapter.notifyItemChanged(position);
                    }).show();
                    return;
                }
                break;
            case 2:
                item.checked = !item.checked;
                config.returnKeyNoClose = item.checked;
                config.settings.addProperty("mReturnKeyNoClose", item.checked);
                break;
            case 3:
                item.checked = !item.checked;
                config.doNotUseRoot = item.checked;
                config.settings.addProperty("mDoNotUseRoot", item.checked);
                break;
            default:
                item.checked = !item.checked;
                config.noAdbInstall = item.checked;
                config.settings.addProperty("mNoAdbInstall", item.checked);
                break;
        }
        config.saveConfig();
        adapter.notifyItemChanged(position);
    }
}
