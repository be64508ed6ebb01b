package callbacks;

import java.io.FileWriter;

import app.dialog.ActionCallback;
import app.filebrowser.AppListFragment;
import app.filemanager.AppInfo;
import app.util.ConfigStore;
import app.util.ToastUtil;

/**
 * Told by AppLocationDialog which cell the app at position was moved to (移位). The app grid's
 * order is ConfigStore's historyList; the new order is written to the app-order file, one package
 * name a line, and the grid of the AppListFragment held by owner is refilled.
 */
public final class IndexedCallback {
    public final int position;
    public final ActionCallback owner;

    public IndexedCallback(int position, ActionCallback owner) {
        this.position = position;
        this.owner = owner;
    }

    public void onLocationPicked(int newIndex) {
        ConfigStore config = ConfigStore.config;
        if (newIndex == position || position < 0 || position >= config.historyList.size()) {
            return;
        }
        AppInfo app = (AppInfo) config.historyList.remove(position);
        config.historyList.add(Math.min(newIndex, config.historyList.size()), app);
        try {
            FileWriter out = new FileWriter(ToastUtil.writer.file, false);
            for (Object item : config.historyList) {
                out.write(((AppInfo) item).packageName + "\n");
            }
            out.close();
        } catch (Exception e) {
            ToastUtil.showError("保存位置失败", false);
        }
        ((AppListFragment) owner.target).adapter.setItems(config.historyList);
    }
}
