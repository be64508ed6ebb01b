package app.dialog2;

import android.view.View;

import com.hjq.toast.Toaster;

import app.filemanager.FileItem;
import app.drive.task.DriveTask;
import app.filebrowser.DescriptionObserver;
import app.filemanager.RemoteAccount;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.filemanager.CheckItemAdapter;
import app.filemanager.CheckableItem;
import app.util.ConfigStore;
import collection.ListUtils;

/**
 * Holds three objects for several callers; owner's type says which job it does:
 * - AdbPortDialog (list = its CheckItemAdapter, listView = the TvRecyclerView): the switch grid
 *   of the manager settings. Rows: 0 Home key on car units, 1 start password, 2 Back does not
 *   close, 3 no root, 4 no command install. Each flip is saved at once; turning the password on
 *   asks for a new one, turning it off clears it.
 * - DescriptionObserver (list = RemoteAccount, listView = FileItem): the helper of the
 *   description editor; the edited text is saved with DriveTask 0.
 * - AppInfoDialog (list = the apk info JSON, listView = its cache file): read by MessageHandler
 *   kind 17 when the apk's ABI scan ends.
 */
public final class SettingsClickListener implements ItemClickListener, ConfirmListener {
    public final Object owner;
    public final Object list;
    public final Object listView;

    public SettingsClickListener(Object owner, Object list, Object listView) {
        this.owner = owner;
        this.list = list;
        this.listView = listView;
    }

    @Override
    public void onResult(String text, boolean ok) {
        if (!ok || !(owner instanceof DescriptionObserver)) {
            return;
        }
        Observable.create(new DriveTask((RemoteAccount) list, (FileItem) listView, text, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new app.filebrowser.ResultObserver(0));
    }

    @Override
    public void onItemClick(ItemHolder holder, View view, int position) {
        AdbPortDialog dialog = (AdbPortDialog) owner;
        CheckItemAdapter adapter = (CheckItemAdapter) list;
        CheckableItem item = (CheckableItem) ListUtils.getOrNull(position, adapter.items);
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
