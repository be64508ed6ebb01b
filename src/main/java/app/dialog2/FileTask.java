package app.dialog2;

import com.weltatro.appmanage.db.MyDb;

import java.io.File;

/**
 * Runs one database action for a file: kind 0 stores its path as given, and other kinds pass its
 * absolute path to handleExcludedPath.
 */
public final class FileTask implements Runnable {
	public final int kind;
	public final File file;

	public FileTask(File file, int kind) {
		this.kind = kind;
		this.file = file;
	}

	@Override
	public final void run() {
		switch(kind) {
			case 0: {
				MyDb.instance.insertFileInfo(file.getPath());
				break;
			}
			case 1: {
				MyDb.instance.getClass();
				MyDb.handleExcludedPath(file.getAbsolutePath());
				break;
			}
			default: {
				MyDb.instance.getClass();
				MyDb.handleExcludedPath(file.getAbsolutePath());
			}
		}
	}
}
