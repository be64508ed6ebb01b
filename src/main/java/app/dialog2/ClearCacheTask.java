/*
 * Runs the file DAO's prepared statement in a database transaction, then queues a FileScanner for
 * the AppUtils helper path and one for each configured temp path on the shared executor.
 */
package app.dialog2;

import app.filedb.CacheHelper;
import app.room.DbHelper;
import sqliteimpl.DbStatement;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.FileScanner;
import app.util.UtilHolder;
import app.util.Formats;
import com.weltatro.appmanage.db.MyDb;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public final class ClearCacheTask implements Runnable {

    @Override
    public final void run() {
        final CacheHelper fileDao = MyDb.instance.createFileDao();
        MyDb roomDatabase = fileDao.database;
        roomDatabase.checkNotSuspended();
        DbHelper dbHelper = fileDao.dbHelper;
        DbStatement acquire = dbHelper.getStatement();
        // The nested finally blocks end the transaction even if execute throws and always hand the
        // statement back to dbHelper; only a normal return from execute marks the transaction
        // successful.
        try {
            roomDatabase.toggleTransaction();
            try {
                acquire.execute();
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransactionAndRefresh();
            }
        } finally {
            dbHelper.releaseStatement(acquire);
        }
        DecimalFormat decimalFormat = Formats.decimalFormat;

        // Scans are submitted but not awaited, so run returns once they are queued; they start
        // only after the database step has finished.
        UtilHolder.instance.executor.submit(new FileScanner(new File(AppUtils.helper.getPath())));

        // The temp list is cast unchecked to ArrayList<String>, and each entry gets its own scan.
        for (String path : (ArrayList<String>) ConfigStore.config.tempList) {
            UtilHolder.instance.executor.submit(new FileScanner(new File(path)));
        }
    }
}
