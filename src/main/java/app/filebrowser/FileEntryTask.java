package app.filebrowser;

import app.filemanager.FileEntry;

/**
 * DbWriteTask under the name DeleteCallback uses: action 0 indexes the entry, any other action
 * drops the index rows under its path.
 */
public final class FileEntryTask implements Runnable {
    public final DbWriteTask task;

    public FileEntryTask(FileEntry entry, int action) {
        this.task = new DbWriteTask(entry, action);
    }

    @Override
    public void run() {
        task.run();
    }
}
