package app.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import app.filemanager.AppInfo;

/**
 * The saved order of the home grid: file holds one package name a line, in the order of
 * ConfigStore's historyList (AppUtils.refreshAppList reads it back). update() and refresh() write
 * the current order.
 */
public final class AppListWriter {

    public File file;

    public AppListWriter(File file) {
        this.file = file;
    }

    public synchronized void update() {
        if (file == null) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            for (Object item : ConfigStore.config.historyList) {
                String packageName = ((AppInfo) item).packageName;
                if (packageName != null && !packageName.isEmpty()) {
                    writer.write(packageName);
                    writer.write("\n");
                }
            }
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        update();
    }
}
