package roomdb;

import com.weltatro.appmanage.db.MyDb;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sqliteimpl.SqliteRefCache;

/**
 * Tracks which tables changed so observers can be told. Nothing in the app observes a table, so
 * there are no triggers to keep in sync and a refresh only clears the pending flag.
 */
public final class InvalidationTracker {
    public final MyDb database;
    public final String[] tableNames;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    public final Runnable refreshRunnable = () -> pendingRefresh.set(false);

    public InvalidationTracker(MyDb database, Map shadowTablesMap, Map viewTables, String... tableNames) {
        this.database = database;
        this.tableNames = tableNames;
    }

    public void syncTriggers(SqliteRefCache db) {
    }
}
